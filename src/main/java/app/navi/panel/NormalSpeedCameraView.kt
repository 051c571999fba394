/*
 * Draws a normal speed camera badge: a red shape with larger bottom corners, the camera label on
 * top, and a white disc below. The disc shows the camera's speed limit, in red digits for large
 * cameras and black otherwise. When camera.isAnimated is set, an endless 2000 ms linear transition
 * from 0 to 1 switches the disc between the number and the icon for the camera type.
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
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navigation.CameraType
import app.navi.ext.CameraTypeIcons
import app.theme.AppTypographyMetrics

@Composable
fun NormalSpeedCameraView(modifier: Modifier, camera: CameraType.Normal) {
    // The value is numeric, not text: it is compared against 100 here and only converted to a
    // string when it is displayed.
    val cameraSpeedText = camera.speedLimit
    // A limit of 80 gets shortNumberFontSize, while 120 gets longNumberFontSize.
    val textFontSize = if (cameraSpeedText >= 100) AppTypographyMetrics.longNumberFontSize else AppTypographyMetrics.shortNumberFontSize

    val textColor = if (camera.isLarge) Color.Red else Color.Black

    // initializing the infinite transition
    val infiniteTransition = rememberInfiniteTransition(label = "speedCameraTransition")
    // The transition is created and keeps running even when camera.isAnimated is false. In that
    // case its value is simply ignored, because the visibility check below short-circuits to true.
    val infinitelyAnimatedTextSwitch by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        // animating the value of visibility
        animationSpec = infiniteRepeatable(
            // animating from 0f to 1f, then restarting from 0f
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "speedCameraAnimation"
    )

    // animating the visibility of composable
    val isTextVisible = !camera.isAnimated || infinitelyAnimatedTextSwitch < 0.5f

    // The clip comes before the background, so the red fill follows the rounded shape, with 16 dp
    // corners on top and 38 dp corners on the bottom.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 38.dp, bottomStart = 38.dp))
            .background(color = Color.Red),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The camera's label is drawn in white across the top of the red shape.
        Text(
            text = camera.label,
            color = Color.White,
            fontSize = AppTypographyMetrics.labelFontSize
        )

        // This box only adds spacing around the disc and a minimum height of 54 dp; the disc
        // itself is drawn by the inner box.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .padding(start = 6.dp, top = 8.dp, end = 6.dp, bottom = 6.dp)
                .defaultMinSize(minHeight = 54.dp)
        ) {
            // aspectRatio(1f) keeps the disc square so that CircleShape renders a circle.
            // contentAlignment centres whichever child is shown, either the number or the icon.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .aspectRatio(1f)
                    .background(color = Color.White),
                contentAlignment = Alignment.Center
            ) {
                // With animation, the number shows while the value is below 0.5 (the first 1000 ms
                // of each 2000 ms cycle) and the icon shows for the rest. Without animation, the
                // number always shows.
                if (isTextVisible) {
                    Text(
                        text = cameraSpeedText.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = textColor,
                        fontSize = textFontSize
                    )
                } else {
                    // The icon resource is looked up from camera.cameraType through
                    // CameraTypeIcons, and the content description is the same for every type.
                    Image(
                        painter = painterResource(CameraTypeIcons.getIcon(camera.cameraType)),
                        contentDescription = "Speed Camera Image Icon"
                    )
                }
            }
        }
    }
}
