/*
 * Supplies reusable row-scoped button bodies for demo screens, each a composable lambda that a
 * Button's content slot can take directly.
 */
package app.demo.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable

internal object DemoComposables {

    val gradientShadowButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "GradientShadowButton",
            color = Color.White,
        )
    }

    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Test Round",
        )
    }

}
