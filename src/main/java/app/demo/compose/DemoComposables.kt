package app.demo.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object DemoComposables {

    /**
     * Row content slots, built once per object and shared by every button that uses them.
     */
    val gradientShadowButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "GradientShadowButton",
            color = m1.i1_2.b.j(),
        )
    }

    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Test Round",
        )
    }

}
