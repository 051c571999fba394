/*
 * Holds prebuilt composable lambdas for route screens: two arrow images drawn from drawable
 * resources and a yellow text label.
 */
package app.route

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.tortafen.naviking.telemetrics.R

/**
 * Because this is an object, each lambda is created once and shared by every caller.
 */
internal object RouteComposableSingletons {
    internal val leftArrowIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.cctv_arrow_left),
            contentDescription = "Left Arrow",
        )
    }

    internal val rightArrowIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.cctv_arrow_right),
            contentDescription = "Right Arrow",
        )
    }

    /**
     * The RowScope receiver lets this label fill content slots that lay out their children in a
     * row.
     */
    internal val avoidButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "迴避",
            color = Color.Yellow
        )
    }
}
