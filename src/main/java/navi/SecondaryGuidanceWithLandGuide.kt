package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navi.guidance.ContentState

/** The next-turn bar with the lane (land guide) images under it, when there are any. */
@Composable
fun secondaryGuidanceWithLandGuide(modifier: Modifier, state: ContentState.LandImageState) {
    Column(modifier = modifier) {
        SecondGuidanceRoadBar(Modifier, state.landImage)
        if (state.hasLandImages) {
            Row(modifier = Modifier.padding(horizontal = 4.dp)) {
                state.landImageResList.forEach { resId ->
                    Image(painter = painterResource(resId), contentDescription = null)
                }
            }
        }
    }
}
