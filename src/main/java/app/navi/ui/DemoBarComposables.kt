package app.navi.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R

object DemoBarComposables {
    /**
     * A null contentDescription leaves this arrow unannounced by accessibility services, so any
     * meaning must come from nearby content.
     */
    val arrowIcon: @Composable (t0.o_2) -> Unit = {
        t0.d_2.a(
            painter = painterResource(R.drawable.navi_sim_arrow),
            contentDescription = null,
            modifier = e0.c1_2.x(Modifier, 24.dp),
            tint = Color.White,
        )
    }
}
