/*
 * Hosts a map's Android View inside Compose and makes the whole area clickable. When no view
 * provider is given, it shows placeholder text instead.
 */
package navi

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun KwMapView(modifier: Modifier, viewProvider: (() -> View)?, onUpdate: () -> Unit, onMapClick: () -> Unit) {
    Box(
        modifier = modifier.clickable { onMapClick() },
    ) {
        // A null provider falls through to the placeholder, and the factory hands back the view
        // the provider just returned.
        viewProvider?.invoke()?.let { view ->
            AndroidView(
                factory = { view },
                modifier = Modifier.fillMaxSize(),
                update = {
                    onUpdate()
                },
            )
        } ?: run {
            // Placeholder shown when viewProvider is null.
            Text(text = "In EditMode", )
        }
    }
}
