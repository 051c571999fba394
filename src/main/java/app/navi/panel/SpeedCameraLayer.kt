/*
 * Chooses which camera view to draw from the UI state: nothing when no type is set, otherwise a
 * transparent box holding the view for that camera subtype.
 */
package app.navi.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.navigation.CameraType
import com.tortafen.model.SpeedCameraUiState

@Composable
fun SpeedCameraLayer(modifier: Modifier, uiState: SpeedCameraUiState) {
    uiState.type?.let { cameraType ->
        Box(
            modifier = modifier.background(color = Color.Transparent)
        ) {
            // Each subtype gets its own view and a fresh Modifier, so the caller's size and
            // position apply only to the outer box.
            when (cameraType) {
                is CameraType.Normal -> NormalSpeedCameraView(modifier = Modifier, camera = cameraType)
                is CameraType.Speed -> SpeedCameraContent(modifier = Modifier, camera = cameraType)
                is CameraType.Tunnel -> TunnelCameraContent(modifier = Modifier, camera = cameraType)
            }
        }
    }
}
