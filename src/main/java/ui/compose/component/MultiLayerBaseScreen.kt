package ui.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme2.AppColors

@Composable
fun MultiLayerBaseScreen(
    modifier: Modifier = Modifier,
    startContent: (@Composable () -> Unit)? = null,
    topContent: (@Composable () -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    centerContent: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        // Five refs are created, but endRef only gets constraints when onClick is non-null.
        val (startRef, topRef, bottomRef, centerRef, endRef) = createRefs()
        // Built on the caller's modifier, so the boxes using it carry the caller's modifier chain
        // plus the green background.
        val background = modifier.background(AppColors.successGreen)

        // Start section, pinned to the parent's top
        Box(
            modifier = modifier.constrainAs(startRef, ParentConstraints)
        ) {
            // A null slot still places an empty Box, so sections anchored to this ref keep a valid
            // target.
            startContent?.invoke()
        }

        // Section placed right below the start section
        Box(
            modifier = background.constrainAs(topRef, AnchorStartConstraints(startRef)),
        ) {
            topContent?.invoke()
        }

        // Section pinned to the parent's bottom
        Box(
            modifier = background.constrainAs(centerRef, ParentTopConstraints)
        ) {
            // This box is the end anchor for both the fill section and the button, so its height
            // sets how much room those get.
            centerContent?.invoke()
        }

        // Section filling the space between the second section and the end section
        Box(
            modifier = background.constrainAs(bottomRef, BetweenAnchorsConstraints(
                startAnchor = topRef,
                endAnchor = centerRef,
            ))
        ) {
            bottomContent?.invoke()
        }

        // Floating button only if onClick is not null, placed above the end section
        if (onClick != null) {
            // Uses a fresh Modifier, so the caller's modifier and the background are not applied;
            // the padding keeps 16dp between the button and its anchors.
            FloatingActionButton(
                onClick = onClick,
                modifier = Modifier
                    .padding(16.dp)
                    .constrainAs(endRef, AnchorEndConstraints(centerRef)),
                content = {
                    Icon(
                        Icons.Rounded.Add,
                        "Group add icon",
                    )
                }
            )
        }
    }
}
