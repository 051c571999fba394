/*
 * Draws the tunnel interval-camera panel from a TunnelCameraState, with isPassed choosing between
 * two modes. Before passing, the background uses the red resource, and a countdown of remaining
 * seconds sits on top of a circular progress bar built from the state's angle. After passing, the
 * background turns blue, the heading changes, and a passed drawable takes the countdown's place.
 * The countdown and the passed image are both always composed in the same Box and toggled only by
 * alpha, so the Box keeps one size in both modes. The lower badge uses the same two-second
 * limit/icon alternation as the speed-camera panel.
 */
package app.navi.panel

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R
import app.navigation.TunnelCameraState
import app.theme.AppTypographyMetrics
import ui.compose.component.TunnelAngle
import ui.compose.component.ComposeCircularProgressBar

@Composable
fun SectionInTunnelCameraView(modifier: Modifier, camera: TunnelCameraState) {
    val limitColor = if (camera.isOverSpeed) Color.Red else Color.Black
    // entry holds isPassed. When it is true, the after-passing colors, heading and image are
    // selected.
    val entry = camera.isPassed
    val remainingSeconds = camera.remainingSeconds
    val valueColor = Color.White
    // This uses the same two-digit threshold as the speed panel: under 100 gets spacing34, while
    // 100 and above gets spacing28.
    val fontSize: TextUnit = if (camera.speedLimit < 100) AppTypographyMetrics.spacing34 else
        AppTypographyMetrics.spacing28

    // 獲取指定顏色
    val bgColor = Color(
        LocalContext.current.resources.getColor(
            if (!entry) R.color.alp_red
            else R.color.alp_blue,
            null
        )
    )

    // The transition is remembered, so the badge cycle survives recompositions caused by countdown
    // updates.
    val infiniteTransition =
        rememberInfiniteTransition(label = "speedCameraTransition")

    // The value goes from 0 to 1 linearly every 2000 ms and restarts at 0, giving one second of
    // limit and one second of icon.
    val animatedProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2 * 1000, // 2秒
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "speedCameraAnimation"
    )

    val showDistance = animatedProgress < 0.5f // 前半段顯示速限，後半段顯示圖片

    // 未通過時顯示倒數秒數，通過後顯示通過圖示
    val countdownAlpha = if (!entry) 1f else 0f
    // The two alphas are always opposite, so exactly one of the countdown and the passed image is
    // visible.
    val passedAlpha = if (entry) 1f else 0f

    // The clip comes before the background so the red or blue fill takes the 8dp top and 38dp
    // bottom rounded corners.
    Column(
        modifier = modifier.clip(RoundedCornerShape(8.dp, 8.dp, 38.dp, 38.dp))
            .background(bgColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            Modifier.align(Alignment.CenterHorizontally)
        ) {
            // The heading text follows entry, switching from the countdown label to the passed
            // label.
            Text(
                text = if (!entry) "剩餘秒數" else "順利通過",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 4.dp),
                color = valueColor
            )

            // The Box stacks its children centered on one another, and later children draw over
            // earlier ones, so the text and image sit above the progress bar.
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Arguments are positional: the bar is 59.4dp (54dp times 1.1), gets the state's
                // angle wrapped in TunnelAngle, and gets white for both color parameters.
                ComposeCircularProgressBar(
                    Modifier
                        .padding(0.dp)
                        .size(54.dp * 1.1f),
                    TunnelAngle(camera.angle),
                    valueColor,
                    valueColor
                )

                // Counts of 100 or more use countdownFontSmall, so 120 uses the small font and 45
                // uses the large one. An alpha of 0 hides the text but still reserves its space.
                Text(
                    text = "$remainingSeconds",
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 0.dp)
                        .alpha(countdownAlpha),
                    color = Color.Black,
                    fontSize = if (remainingSeconds >= 100) AppTypographyMetrics.countdownFontSmall
                    else AppTypographyMetrics.countdownFontLarge,
                    textAlign = TextAlign.Center
                )

                // This image is drawn above the countdown and is visible only after passing.
                Image(
                    painter = painterResource(id = R.drawable.camera_interval_passed),
                    contentDescription = "",
                    modifier = Modifier.alpha(passedAlpha)
                )
            }
        }

        //警示圖示
        Box(
            modifier = Modifier
                .padding(4.dp, 4.dp, 4.dp, 8.dp)
                .clip(CircleShape)
                .width(54.dp)
                .aspectRatio(1f)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            //速度限制
            if (showDistance)
                // The badge here is 54dp wide, smaller than the ring above. limitColor turns the
                // digits red when the state reports over-speed.
                Text(text = "${camera.speedLimit}", color = limitColor, fontSize = fontSize)
            else
                Image(
                    painter = painterResource(id = R.drawable.camera_type_interval),
                    contentDescription = "Speed Camera Image Icon"
                )
        }
    }
}
