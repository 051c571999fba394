/*
 * Holds two fixed row-scoped label composables that draw white text; as object properties, they
 * are created once and reused by every caller.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Label contents for the navigation buttons of ViewRouteByEvent. */
internal object ViewRouteByEventSingletons {
    val avoidLambda: @Composable RowScope.() -> Unit = {
        Text("\u8ff4\u907f", color = Color.White)
    }

    val ignoreLambda: @Composable RowScope.() -> Unit = {
        Text("\u5ffd\u7565", color = Color.White)
    }
}
