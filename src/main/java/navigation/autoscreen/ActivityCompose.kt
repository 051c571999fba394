/*
 * Sets Compose content into the activity's compose_view; if the current layout lacks that view,
 * findViewById returns null and !! throws.
 */
package navigation.autoscreen

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.tortafen.naviking.telemetrics.R

fun ComponentActivity.setComposeContent(content: @Composable () -> Unit) {
    findViewById<ComposeView>(R.id.compose_view)!!.setContent(content)
}
