package app.navi.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import app.compose.currentActivity
import app.main.MapViewUiState
import app.navi.panel.LargeSpeedLimit
import app.window.applyWindowSettings
import navi.KwMapView
import navi.MapControlListener
import navi.MapMoveLayerContent
import navi.SimpleActionListener
import navi.TripActionListener

private val defaultMapHeight = 280.dp

/**
 * Builds the map screen: an optional map view, then either the map-move overlay or the normal
 * navigation overlays, and a dialog layer whose route popup is opened from the overlay and closed
 * by dismissal or a navigation state change.
 */
@Composable
fun MapViewScreen(
    uiState: MapViewUiState,
    isMapMoveEnabled: Boolean,
    isRouteScreenVisible: Boolean,
    DialogLayer: Boolean = true,
    state: NaviTopBarListener? = null,
    onBackToNavi: (() -> Unit)?,
    onUpdateListToMap: () -> Unit,
    onMapClick: () -> Unit,
    onMapMoveMode: () -> Unit,
    onViewToMeterWidth: (Float) -> Unit,
    onSizeChanged: (Size) -> Unit,
    poiMoveAction: TripActionListener,
    extraPanelEvent: MapControlListener,
    mapViewEvent: MapViewEvent,
    mapMoveAction: SimpleActionListener,
    demoBarEvent: DemoBarEvent,
    onExitNavi: () -> Unit = {},
    onRouteRequest: (String) -> Unit = {}
) {
    val inNaviUiState = uiState.inNaviUiState
    val isMapMoveMode = uiState.showMapMoveMode
    // Runs on every recomposition of this screen, not just once.
    applyWindowSettings(currentActivity())
    // Keyed on the current ipcState, so the derived state is rebuilt whenever it changes and its
    // value always matches inNaviUiState?.ipcState.
    val ipcUiStateFlow = remember(inNaviUiState?.ipcState) {
        derivedStateOf { inNaviUiState?.ipcState }
    }

    // Starts at Size.Zero, so a first reported non-zero size always counts as a change.
    var mapSize by remember { mutableStateOf(Size.Zero) }

    //Popup 狀態
    var showRoutePopup by rememberSaveable { mutableStateOf(false) }

    // Used only by the map-move layer.
    val mapScale = uiState.mapScale

    // 導航狀態改變 關閉菜單
    LaunchedEffect(ipcUiStateFlow.value) {
        // Closes the popup only when the navigation state exists but its ipcState became null; if
        // inNaviUiState is null the popup is left as it is.
        if (ipcUiStateFlow.value == null && inNaviUiState != null) {
            showRoutePopup = false
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (isMapMoveEnabled) {
            // Only when map moving is enabled; system bar padding is applied only while the route
            // screen is visible.
            KwMapView(
                if (isRouteScreenVisible) Modifier.fillMaxSize().systemBarsPadding() else Modifier.fillMaxSize(),
                // The map view is the activity's own; this layer provides none.
                null,
                onUpdateListToMap,
                onMapClick
            )
        }

        // 地圖尺寸有變動才通知
        val onMapSizeChanged = { size: Size ->
            if (mapSize != size) {
                // Stored before the callback, so reporting the same size twice, say 1080×600 then
                // 1080×600, calls onSizeChanged once.
                mapSize = size
                onSizeChanged(size)
            }
        }

        // Overlays are inset by the system bars, unlike the unpadded map.
        Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
            // Driven by uiState.showMapMoveMode, not by the isMapMoveEnabled parameter; this mode
            // replaces the normal layer, speed limit and service-area panel.
            if (isMapMoveMode) {
                // 地圖移動模式
                MapMoveLayerContent(
                    Modifier.fillMaxSize().padding(start = 8.dp, end = 8.dp),
                    isRouteScreenVisible,
                    mapScale,
                    DialogLayer,
                    uiState.mapMoveCenter,
                    onViewToMeterWidth,
                    uiState.mapPoiBarInfo,
                    poiMoveAction,
                    mapMoveAction,
                    state
                )
            } else {
                // The last lambda opens the route popup shown by MapViewDialogLayer below.
                MapViewLayerContent(
                    isRouteScreenVisible,
                    uiState,
                    DialogLayer,
                    onMapSizeChanged,
                    extraPanelEvent,
                    mapViewEvent,
                    demoBarEvent,
                    state,
                    onExitNavi,
                    onRouteRequest,
                    { showRoutePopup = true }
                )

                val largeSpeedCamera = uiState.speedCameraUiState?.largeSpeedCamera
                if (largeSpeedCamera != null) {
                    // Centered over the whole overlay at a fixed 280dp height, drawn above the
                    // normal layer.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        LargeSpeedLimit(Modifier.height(defaultMapHeight), largeSpeedCamera)
                    }
                }

                // Expand and collapse are forwarded to mapViewEvent.
                ServiceAreasPanel(
                    uiState.serviceArea,
                    { mapViewEvent.onPanelExpand() },
                    { mapViewEvent.onPanelCollapse() }
                )
            }
        }
    }

    // Composed outside the map box in both modes; its dismiss lambda resets the popup flag.
    MapViewDialogLayer(
        showRoutePopup,
        mapViewEvent,
        ipcUiStateFlow.value,
        { showRoutePopup = false }
    )
}
