/*
 * Draws the compass drawable turned by the caller's rotation in degrees and forwards taps to
 * onClick. It keeps no state, so each new heading must be passed in again.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.tortafen.naviking.telemetrics.R

@Composable
fun CompassView(modifier: Modifier = Modifier, rotation: Float, onClick:() -> Unit) = Image(
    painter = painterResource(R.drawable.map_icon_compass),
    contentDescription = "compass",
    modifier = modifier
        .rotate(rotation)
        .clickable {
            onClick()
        }
)
