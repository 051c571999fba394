package app.navi.panel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.CameraType

/** A section camera drawn from its state. */
@Composable
fun SpeedCameraContent(modifier: Modifier, camera: CameraType.Speed) {
    SectionCameraView(modifier = modifier, camera = camera.state)
}

/** A tunnel section camera drawn from its state. */
@Composable
fun TunnelCameraContent(modifier: Modifier, camera: CameraType.Tunnel) {
    SectionInTunnelCameraView(modifier = modifier, camera = camera.state)
}
