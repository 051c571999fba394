package app.navi.panel

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.navigation.LargeSpeedCamera
import app.theme.AppTextStyles
import app.theme2.borderWidth

import com.tortafen.naviking.telemetrics.R

/**
 * Draws an animated panel with a suggestion line, the speed value and "km/h". A null state draws
 * nothing.
 */
@Composable
fun LargeSpeedLimit(modifier: Modifier = Modifier, largeSpeedCameraState: LargeSpeedCamera?) {
    if (largeSpeedCameraState == null) return
    // In a speed section the advisory speed replaces the camera limit
    val speedLimit = if (largeSpeedCameraState.isSectionSpeeding) largeSpeedCameraState.sectionAdvisorySpeed else largeSpeedCameraState.camLimit
    val transition = rememberInfiniteTransition("LargeSpeedCameraTransition")
    val animatedAlpha = transition.animateFloat(
        0.9f, 0.0f,
        infiniteRepeatable(tween(1000, 1000, FastOutLinearInEasing), RepeatMode.Restart),
        "LargeSpeedCameraAlphaAnimation"
    )
    Column(
        modifier.background(Color.Transparent).alpha(animatedAlpha.value),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier.clip(CircleShape).border(borderWidth, Color.Red, CircleShape)
                .graphicsLayer(clip = true).background(Color.White).aspectRatio(1.0f)
        ) {
            Column(Modifier.align(Alignment.Center)) {
                Text(
                    stringResource(R.string.suggest_down_speed_to),
                    Modifier.align(Alignment.CenterHorizontally).padding(top = 16.dp),
                    Color.Black, 22.sp
                )
                // speedLimit is printed as a plain int, so zero or a negative value is shown
                // unchanged.
                Text(
                    speedLimit.toString(), Modifier.align(Alignment.CenterHorizontally), Color.Black,
                    style = AppTextStyles.textStyle108Display
                )
                Text("km/h", Modifier.align(Alignment.CenterHorizontally), Color.Black, 22.sp)
            }
        }
    }
}
