/*
 * Draws a fixed-height, full-width top bar that uses ConstraintLayout to place three slots. A
 * clickable back icon with a one-line title sits at the start, optional leading content is centred
 * across the whole bar, and optional trailing content sits at the end. The start row stretches
 * only up to the trailing slot's start edge, so a long title ellipsizes instead of running under
 * trailing content. The centred slot is not constrained against the other two and can overlap
 * them. When visible is false, only the back row is hidden, and both content slots are still
 * composed.
 */
package ui.compose.component

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import core.R
import util.dpToSp
import util.findActivity

@Composable
fun TopActionBar(
    visible: Boolean = true,
    title: String = "",
    onBackClick: (() -> Unit)? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The bar's height is this icon dimension, so slot content is laid out inside a bar exactly
    // that tall.
    val iconSize = dimensionResource(R.dimen.icon_size)
    // Reused as the title font size through dpToSp, so the title text scales with this dimension
    // resource.
    val altIconSize = dimensionResource(R.dimen.alt_icon_size)
    // This is only needed for the default back action, but it is looked up on every composition
    // before knowing whether onBackClick is null.
    val activity: Activity = findActivity(LocalContext.current)

    val constraintModifier = Modifier
        .height(iconSize)
        .background(colorResource(R.color.top_action_bar_background))
        .fillMaxWidth()

    ConstraintLayout(
        modifier = constraintModifier
    ) {
        // All three references are created even when visible is false. In that case the start row
        // is not composed, and endRef then only positions the trailing box.
        val (startRef, centerRef, endRef) = createRefs()
        if (visible) {
            // Back icon and title; tapping falls back to closing the activity when no handler is given
            Row(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .constrainAs(startRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(endRef.start)
                        // fillToConstraints makes the row exactly as wide as the space between the
                        // parent's start and the trailing slot's start. This is what lets the
                        // single-line title ellipsize.
                        width = Dimension.fillToConstraints
                    }
                    .clickable {
                        if (onBackClick == null) activity.finish() else onBackClick()
                    }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 4.dp, end = 4.dp)
                )
                Text(
                    text = title,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    fontSize = dpToSp(altIconSize),
                    maxLines = 1
                )
            }
        }

        Box(
            modifier = Modifier.constrainAs(centerRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        ) {
            leadingContent?.invoke()
        }

        Box(
            modifier = Modifier
                .padding(end = 8.dp)
                .constrainAs(endRef) {
                    // There is no start link, so the box wraps its content at the end edge, and
                    // its start edge becomes the limit for the back row.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            trailingContent?.invoke()
        }
    }
}
