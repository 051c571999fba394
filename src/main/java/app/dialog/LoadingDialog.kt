/*
 * Shows a modal dialog that back presses and outside taps cannot close, holding a label whose
 * trailing dots animate. LoadingDialog hosts progress, which applies an 18 sp centred style to a
 * fixed label. AnimateDottedText drives an infinite integer animation and appends that many dots
 * to the text on each recomposition.
 */
package app.dialog

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.takeOrElse
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun LoadingDialog() {

    // The dismiss callback is empty and both dismiss flags are false, so the dialog stays until
    // the caller stops composing LoadingDialog.
    Dialog(
        onDismissRequest = {  },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        progress("Търси се")
    }
}

@Composable
private fun progress(text: String) {
    AnimateDottedText(
        text = text,
        textStyle = TextStyle(
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        ),
    )
}

@Composable
fun AnimateDottedText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    durationMillis: Int = 1000,
) {
    // dotCount runs linearly from 0 toward 4 over durationMillis and then restarts, so with the
    // default 1000 ms the label passes through its dot counts about once a second.
    val infiniteTransition = rememberInfiniteTransition()

    // Cycles through 0..3 trailing dots
    val dotCount by infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = 4,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
    )

    Text(
        text = text + ".".repeat(dotCount),
        modifier = modifier.padding(start = 8.dp),
        fontSize = textStyle.fontSize.takeOrElse { 24.sp },
        style = textStyle,
    )
}
