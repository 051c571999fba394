/*
 * Draws a text button with a drawable painted behind it, and swaps that drawable from raw touch
 * events instead of the button's own click handling. The drawable is kept in remembered state. The
 * touch lambda replaces it on press, release and cancel, and drawBehind repaints it stretched to
 * the button's size. The caller's onClick runs from the touch lambda on release.
 */
package ui.compose.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import app.button.ButtonState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonWith9Png(
    modifier: Modifier = Modifier,
    buttonState: ButtonState,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // Enabled buttons start on the default background. Disabled ones start on the disabled
    // background, or on the pressed one when buttonState has no disabled background.
    val initialDrawable: Drawable? = ContextCompat.getDrawable(
        context, if (enabled) {
            buttonState.defaultBackground
        } else {
            buttonState.disableStateBackground ?: buttonState.pressStateBackground
        }
    )
    // This remember has no keys, so only the first composition's drawable is stored and a later
    // change of enabled does not replace it. After that, only the touch lambda writes this state.
    val drawable = remember {
        mutableStateOf(initialDrawable)
    }

    // Swaps the background on press and release; the result tells whether the event is consumed.
    val onTouch = remember(context, buttonState, onClick, enabled) {
        { motionEvent: MotionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    drawable.value = ContextCompat.getDrawable(context, buttonState.pressStateBackground)
                    enabled
                }

                MotionEvent.ACTION_UP -> {
                    drawable.value = ContextCompat.getDrawable(context, buttonState.defaultBackground)
                    // The click is raised here because TextButton gets an empty onClick. It fires
                    // on every release, after the background goes back to default.
                    onClick.invoke()
                    enabled
                }

                // A cancelled gesture restores the default background without a click.
                MotionEvent.ACTION_CANCEL -> {
                    drawable.value = ContextCompat.getDrawable(context, buttonState.defaultBackground)
                    enabled
                }

                else -> {
                    enabled
                }
            }
        }
    }

    TextButton(
        modifier = modifier.drawBehind {
            // Bounds are reset on every draw so the drawable fills the button's current size.
            drawable.value?.let { background ->
                background.updateBounds(
                    0, 0, size.width.toInt(), size.height.toInt()
                )
                background.draw(drawContext.canvas.nativeCanvas)
            }
        }.pointerInteropFilter(onTouchEvent = onTouch),
        onClick = {},
        enabled = enabled,
        content = { content() }
    )
}
