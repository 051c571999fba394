/*
 * Shows a modal dialog whose title, content and two button slots are supplied by the caller.
 * ShowCustomDialog opens a Compose Dialog and hands the slots to DialogContainer. DialogContainer
 * sizes a rounded Surface from the current screen configuration. DialogConstraintLayout then
 * places the title at the top left, the content below it, and the confirm and dismiss buttons
 * along the bottom right.
 */
package ui.compose.component

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout

object CustomDialog {

    @Composable
    fun ShowCustomDialog(
        title: @Composable (() -> Unit)? = null,
        content: @Composable () -> Unit,
        dismissButton: @Composable () -> Unit,
        confirmButton: @Composable () -> Unit,
        onDismiss: () -> Unit,
    ) {
        // onDismissRequest fires only when the user tries to leave the dialog, such as by a back
        // press or an outside tap. The button slots get no dismiss callback, so callers must close
        // the dialog from inside their own button lambdas.
        Dialog(onDismissRequest = onDismiss) {
            DialogContainer(
                title = title,
                content = content,
                dismissButton = dismissButton,
                confirmButton = confirmButton,
            )
        }
    }

    @Composable
    private fun DialogContainer(
        title: @Composable (() -> Unit)?,
        content: @Composable () -> Unit,
        confirmButton: @Composable () -> Unit,
        dismissButton: @Composable () -> Unit,
    ) {
        val configuration = LocalConfiguration.current
        // Both dimensions come from the current configuration in dp, so the sizes below are
        // computed again when the configuration changes, for example after a rotation.
        val screenWidth = configuration.screenWidthDp.dp
        val screenHeight = configuration.screenHeightDp.dp

        // Narrower dialog in landscape
        val dialogWidth =
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // For example, a 400dp-wide portrait screen gives a 360dp dialog, while an
                // 800dp-wide landscape screen gives a 440dp dialog.
                screenWidth * 0.9f
            } else {
                screenWidth * 0.55f
            }

        // wrapContentHeight lets the height follow the laid-out children, so the only vertical
        // limit is the cap on the content box.
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .wrapContentHeight()
                .width(dialogWidth),
            shape = MaterialTheme.shapes.medium
        ) {
            // The full screen height is passed in, and only 40% of it is used, as the maximum
            // height of the content.
            DialogConstraintLayout(
                dialogHeight = screenHeight,
                title = title,
                content = content,
                confirmButton = confirmButton,
                dismissButton = dismissButton,
            )
        }
    }

    @Composable
    private fun DialogConstraintLayout(
        dialogHeight: Dp,
        title: @Composable (() -> Unit)?,
        content: @Composable () -> Unit,
        confirmButton: @Composable () -> Unit,
        dismissButton: @Composable () -> Unit,
    ) {
        ConstraintLayout {
            val (titleRef, contentRef, confirmRef, dismissRef) = createRefs()

            Box(
                modifier = Modifier
                    .constrainAs(titleRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
            ) {
                // With a null title the Box stays empty, but its padding still takes 16dp of width
                // and 32dp of height, so the content starts 32dp below the top.
                title?.invoke()
            }

            Box(
                modifier = Modifier
                    .constrainAs(contentRef) {
                        top.linkTo(titleRef.bottom)
                        start.linkTo(titleRef.start)
                        // Linking the content's bottom to the confirm button's top keeps the
                        // content above the button row.
                        bottom.linkTo(confirmRef.top)
                    }
                    .padding(start = 16.dp, end = 16.dp)
                    .heightIn(max = dialogHeight * 0.4f)
            ) {
                content()
            }

            Box(
                modifier = Modifier
                    .constrainAs(confirmRef) {
                        end.linkTo(parent.end)
                        // The confirm button fixes the bottom-right corner, and the layout's
                        // bottom edge follows from it.
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(8.dp)
            ) {
                confirmButton()
            }

            // Dismiss button sits to the left of the confirm button
            Box(
                modifier = Modifier.constrainAs(dismissRef) {
                    top.linkTo(confirmRef.top)
                    // The end-to-start link puts this button to the left of the confirm button.
                    // Linking it to both the top and bottom of the confirm button centres it
                    // vertically. It has no padding of its own.
                    end.linkTo(confirmRef.start)
                    bottom.linkTo(confirmRef.bottom)
                }
            ) {
                dismissButton()
            }
        }
    }
}
