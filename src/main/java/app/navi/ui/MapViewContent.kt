package app.navi.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize
import app.main.MapViewUiState
import app.navi.panel.SpeedCameraLayer
import navi.MapControlListener
import navi.NavigationLayer

/**
 * The guidance layout of the map screen in portrait: top guidance and extra panel across the top,
 * speed cameras at the start edge, the simulation bar at the bottom. The map surface's size is
 * reported on every change.
 */
object MapViewPortrait {
    @Composable
    fun Content(
        uiState: MapViewUiState,
        onSurfaceSizeChanged: (Size) -> Unit,
        onControlEvent: MapControlListener,
        onMapEvent: MapViewEvent,
        onDemoBarEvent: DemoBarEvent,
        onBottomBarEvent: MapOverlayEvent?,
        onShowExitDialog: () -> Unit,
        onDismissMessageCenterEvent: () -> Unit,
        onCollapsePanel: (String) -> Unit,
    ) {
        val inNavi = uiState.inNaviUiState
        Box(modifier = Modifier.fillMaxSize().onSizeChanged { onSurfaceSizeChanged(it.toSize()) }) {
            if (inNavi != null) {
                NavigationLayer(
                    modifier = Modifier.fillMaxWidth(),
                    topGuidance = inNavi.topGuidanceUiState,
                    type = inNavi.extraPanelType,
                    listener = onControlEvent,
                )
                DemoBarPort(Modifier.align(Alignment.BottomCenter), inNavi.demoBarState, onDemoBarEvent)
            }
            uiState.speedCameraUiState?.let { SpeedCameraLayer(Modifier.align(Alignment.CenterStart), it) }
        }
    }
}

/**
 * The landscape layout: the guidance column takes the side isLandStartFromLeft names and a
 * collapsed panel shows only the top guidance.
 */
object MapViewLandscape {
    @Composable
    fun Content(
        uiState: MapViewUiState,
        isCollapsed: Boolean,
        onSurfaceSizeChanged: (Size) -> Unit,
        onControlEvent: MapControlListener,
        onMapEvent: MapViewEvent,
        onDemoBarEvent: DemoBarEvent,
        onShowExitDialog: () -> Unit,
        onBottomBarEvent: MapOverlayEvent?,
        onDismissMessageCenterEvent: () -> Unit,
        onCollapsePanel: (String) -> Unit,
    ) {
        val inNavi = uiState.inNaviUiState
        val side = if (uiState.isLandStartFromLeft) Alignment.TopStart else Alignment.TopEnd
        Box(modifier = Modifier.fillMaxSize().onSizeChanged { onSurfaceSizeChanged(it.toSize()) }) {
            if (inNavi != null) {
                NavigationLayer(
                    modifier = Modifier.align(side).fillMaxHeight().fillMaxWidth(0.4f),
                    topGuidance = inNavi.topGuidanceUiState,
                    isOpen = !isCollapsed,
                    type = inNavi.extraPanelType,
                    listener = onControlEvent,
                )
                DemoBarLand(Modifier.align(Alignment.BottomCenter), inNavi.demoBarState, onDemoBarEvent)
            }
            uiState.speedCameraUiState?.let { SpeedCameraLayer(Modifier.align(Alignment.CenterEnd), it) }
        }
    }
}
