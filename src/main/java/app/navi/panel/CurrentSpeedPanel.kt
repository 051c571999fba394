/*
 * Draws a round speed panel, or nothing when the state is null. Its column holds the current speed
 * in a white disc, the speed limit below it, and a "km/h" unit label. When the vehicle is over the
 * limit, the panel turns red with a white ring; otherwise it is black with a red ring. Each number
 * picks a larger or smaller font from AppTypographyMetrics depending on whether it has three
 * digits.
 */
package app.navi.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTypographyMetrics
import app.theme2.borderWidth
import com.tortafen.model.CurrentSpeedState

@Composable
fun CurrentSpeedPanel(modifier: Modifier, state: CurrentSpeedState?) {
    // With a null state nothing is emitted at all, so the caller's modifier, with its size and
    // position, is never applied and the panel takes no space.
    state?.let { speedState ->
        val backgroundColor = if (speedState.isOverLimit) Color.Red else Color.Black
        // The ring colour is paired with the fill so they always contrast: a red fill gets a white
        // ring, and a black fill gets a red ring.
        val borderColor = if (speedState.isOverLimit) Color.White else Color.Red
        // three-digit values use a different font size
        val currentSpeedFontSize = if (speedState.currentSpeed >= 100) AppTypographyMetrics.longNumberFontSize else AppTypographyMetrics.shortNumberFontSize
        // The limit is checked apart from the current speed, so they can differ: a current speed
        // of 95 gets the short size while a limit of 100 gets the long size.
        val speedLimitFontSize = if (speedState.speedLimit >= 100) AppTypographyMetrics.longNumberFontSize else AppTypographyMetrics.shortNumberFontSize

        // The caller's modifier comes first, so the circular clip and the fill cover whatever size
        // the caller sets.
        Box(
            modifier = modifier
                .clip(shape = CircleShape)
                .graphicsLayer(clip = true)
                .background(color = backgroundColor)
        ) {
            // The column stacks the speed disc, the limit and the unit label from top to bottom,
            // on the same fill colour as the outer circle.
            Column(modifier = Modifier.background(color = backgroundColor)) {
                // Padding is applied before the clip and the border, so the ring sits inside the 8
                // dp margin. aspectRatio(1f) keeps the box square so that CircleShape gives a true
                // circle, and defaultMinSize keeps it at least 54 dp tall.
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
                        .clip(shape = CircleShape)
                        .align(Alignment.CenterHorizontally)
                        .border(width = borderWidth, color = borderColor, shape = CircleShape)
                        .defaultMinSize(minHeight = 54.dp)
                        .graphicsLayer(clip = true)
                        .background(color = Color.White)
                        .aspectRatio(1f)
                ) {
                    // The current speed is always black on the white disc, whatever the over-limit
                    // state.
                    Text(
                        text = speedState.currentSpeed.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Black,
                        fontSize = currentSpeedFontSize
                    )
                }

                // Turning off font padding and trimming line height on both sides drops the extra
                // vertical space, so the limit sits tight between the disc and the unit label.
                Text(
                    text = speedState.speedLimit.toString(),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(0.dp),
                    color = Color.White,
                    style = TextStyle(
                        fontSize = speedLimitFontSize,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.Both
                        )
                    )
                )

                // The unit size is scaled from longNumberFontSize, not from either size chosen
                // above, so it stays the same whether the numbers have two or three digits.
                Text(
                    text = "km/h",
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = AppTypographyMetrics.longNumberFontSize * 0.4f
                )
            }
        }
    }
}
