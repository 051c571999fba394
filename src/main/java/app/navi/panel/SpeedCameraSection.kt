/*
 * Draws a speed-camera panel from a SpeedCameraState. The panel is a rounded column whose
 * background uses the red color resource when the state reports over-speed and the blue one
 * otherwise. It shows remaining distance and average speed as label/value pairs, then a white
 * circular badge underneath. An endless two-second linear animation drives the badge, which
 * alternates between the numeric speed limit and the interval-camera drawable. Color resources are
 * resolved through getColorFromResource, which reads the composition's context and so can only run
 * inside composition.
 */
package app.navi.panel

import androidx.annotation.ColorRes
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.tortafen.naviking.telemetrics.R
import app.navigation.SpeedCameraState
import app.theme.AppTypographyMetrics

@Composable
fun SectionCameraView(modifier: Modifier, camera: SpeedCameraState) {
    // Red limit digits in the white badge flag over-speed; otherwise they are black.
    val limitColor = if (camera.isOverSpeed) Color.Red else Color.Black
    val textColor = Color.White
    // Limits below 100 use spacing34 and limits of 100 and up use spacing28, so 80 gets spacing34
    // and 110 gets spacing28.
    val fontSize: TextUnit = if (camera.speedLimit < 100) AppTypographyMetrics.spacing34 else
        AppTypographyMetrics.spacing28

    // 獲取指定顏色
    val bgColor = getColorFromResource(
        resId = if (camera.isOverSpeed) R.color.alp_red
        else R.color.alp_blue
    )

    // The transition is remembered across recompositions, so the cycle keeps running instead of
    // restarting every time the camera state changes.
    val infiniteTransition =
        rememberInfiniteTransition(label = "speedCameraTransition")

    // The progress rises linearly from 0 to 1 over 2000 ms, then Restart jumps it back to 0. Each
    // frame's new value recomposes this function.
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

    // At 700 ms the progress is 0.35, so the limit is shown. At 1500 ms it is 0.75, so the image
    // is shown. Each half lasts one second.
    val showDistance = animatedProgress < 0.5f // 前半段顯示速限，後半段顯示圖片

    // The clip comes before the background so the fill follows the shape, with 16dp top corners
    // and 38dp bottom corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp, 16.dp, 38.dp, 38.dp))
            .background(bgColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // There is no bottom padding, so the badge sits directly under the value texts.
        Column(
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(8.dp, 8.dp, 8.dp, 0.dp)
        ) {
            //剩餘公里數
            Text(
                text = "剩餘公里",
                color = textColor,
                textAlign = TextAlign.Center,
                style = AppTypographyMetrics.labelTextStyle
            )
            // remainingDistance is passed straight to Text, so it arrives already formatted as a
            // string.
            Text(
                text = camera.remainingDistance,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 0.dp, bottom = 0.dp),
                color = textColor,
                style = AppTypographyMetrics.valueTextStyle
            )

            //平均車速

            Text(
                "平均車速",
                color = textColor,
                textAlign = TextAlign.Center,
                style = AppTypographyMetrics.labelTextStyle
            )
            // averageSpeed is converted with a string template, so any type prints through its
            // toString.
            Text(
                "${camera.averageSpeed}",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 0.dp, bottom = 0.dp),
                color = textColor,
                style = AppTypographyMetrics.valueTextStyle
            )

        }

        //警示圖示

        Box(
            modifier = Modifier
                .size(54.dp * 1.1f)
                .padding(4.dp, 4.dp, 4.dp, 8.dp)
                .clip(CircleShape)
                .aspectRatio(1f)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            //速度限制
            if (showDistance)
                // Only one branch is composed at a time, so the badge content swaps as
                // showDistance flips each second.
                Text(text = "${camera.speedLimit}", color = limitColor, fontSize = fontSize)
            else
                Image(
                    painter = painterResource(id = R.drawable.camera_type_interval),
                    contentDescription = "Speed Camera Image Icon"
                )

        }

    }
}

// Composable 方法來獲取指定顏色
@Composable
fun getColorFromResource(@ColorRes resId: Int): Color {
    val context = LocalContext.current
    // ContextCompat.getColor returns a packed ARGB Int, which Color(Int) turns into a Compose
    // Color.
    return Color(ContextCompat.getColor(context, resId))
}
