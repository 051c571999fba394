/*
 * Hosts a platform View inside a Box. When no view factory is given, it shows a placeholder text
 * instead, so the composable can still render.
 */
package ui.compose.component

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun ComposeMapView(
    modifier: Modifier,
    createView: (() -> View)?,
    onUpdate: () -> Unit
) {
    Box(modifier = modifier) {
        // Without a view factory only a placeholder text is shown.
        if (createView == null) {
            Text(text = "Preview Sample Map")
        } else {
            // The view fills the Box. onUpdate is called from AndroidView's update step and does
            // not receive the view.
            AndroidView(
                factory = { createView.invoke() },
                modifier = Modifier.matchParentSize(),
                update = { onUpdate.invoke() }
            )
        }
    }
}
