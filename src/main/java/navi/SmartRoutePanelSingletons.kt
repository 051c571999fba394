/*
 * Holds two fixed composable contents for RowScope slots: white labels for a go action and a
 * not-now action. As object properties they are the same lambda instances on every use.
 */
package navi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SmartRoutePanelSingletons {
    val navigateLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = "前往",
            color = Color.White
        )
    }
    val skipLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = "暫不需要",
            color = Color.White
        )
    }
}
