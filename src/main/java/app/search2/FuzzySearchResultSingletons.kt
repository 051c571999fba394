/*
 * Holds one shared RowScope composable lambda that draws a fixed text label, created once and
 * reused.
 */
package app.search2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object FuzzySearchResultSingletons {
    val okButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "好的")
    }
}
