/*
 * Shows a cross-road view image cropped to fill the given modifier's area and clipped to
 * PanelShape, with a DistanceIndicator layered on top holding the remaining distance in white
 * text. Nothing is composed when the state or its bitmap is null.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.main.CrossRoadViewUiState
import app.shape.PanelShape
import app.theme.AppTextStyles
import androidx.compose.material.Text

@Composable
fun CrossRoadViewPanel(modifier: Modifier, state: CrossRoadViewUiState?) {
    // The safe call plus Elvis covers both a null state and a null bitmap, returning before the
    // Box is composed.
    val bitmap = state?.bitmap ?: return
    Box(modifier = modifier) {
        // Declared first in the Box, so it is drawn beneath the indicator.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "cross road view background",
            contentScale= ContentScale.Crop,
            modifier = Modifier.clip(PanelShape).fillMaxSize(),
        )
        // The label is the distance's toString with "m" appended, so an Int 250 shows as "250m".
        DistanceIndicator (Modifier, 18.dp, content={
            Text(state.remainingDistanceMeter.toString()+"m",
                color = Color.White,
                style= AppTextStyles.textStyle22Light, modifier = Modifier.padding(start = 8.dp, end = 8.dp))})
    }
}
