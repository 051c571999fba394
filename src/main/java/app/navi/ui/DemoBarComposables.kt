/*
 * Holds a fixed composable lambda that draws a 24 dp white arrow icon, typed to take a SliderState
 * so it fits a Material 3 slider slot.
 */
package app.navi.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R

/**
 * SliderState is an experimental Material 3 API, so the opt-in is needed to name it.
 */
@OptIn(ExperimentalMaterial3Api::class)
object DemoBarComposables {
    /**
     * The SliderState argument is ignored, so the icon looks the same at every slider value.
     */
    val arrowIcon: @Composable (SliderState) -> Unit = {
        Icon(
            painter = painterResource(R.drawable.navi_sim_arrow),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}
