package app.navi.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import app.main.EtaUiState
import app.main.MapViewUiState
import app.navi.panel.SpeedCameraLayer
import com.tortafen.naviking.telemetrics.R
import navi.CompassView
import navi.MapControlListener
import navi.NavigationLayer
import ui.compose.component.IconText

/**
 * The guidance layout of the map screen in portrait: top guidance and extra panel across the top,
 * speed cameras at the start edge, the map's side buttons at the end edge over the simulation bar, what
 * is left of the route and the map's bottom bar at the bottom. The map surface's size is reported on every change.
 */
object MapViewPortrait {
    @Composable
    fun Content(
        uiState: MapViewUiState,
        onSurfaceSizeChanged: (Size) -> Unit,
        onControlEvent: MapControlListener,
        onMapEvent: MapViewEvent,
        onDemoBarEvent: DemoBarEvent,
        onBottomBarEvent: NaviTopBarListener?,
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
            }
            uiState.speedCameraUiState?.let { SpeedCameraLayer(Modifier.align(Alignment.CenterStart), it) }
            // The side buttons stand on the simulation and bottom bars, so these never cover the stop.
            Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                onBottomBarEvent?.let { MapSideBar(Modifier.align(Alignment.End), uiState, it) }
                if (inNavi != null) SimulationBar(false, inNavi.demoBarState, onDemoBarEvent)
                inNavi?.etaUiState?.let { EtaBar(it) }
                onBottomBarEvent?.let { MapBottomBar(Modifier, it) }
            }
        }
    }
}

/**
 * The landscape layout: the guidance column takes the half that isLandStartFromLeft names (so the next
 * turn's distance and unit read whole) and a collapsed panel shows only the top guidance.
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
        onBottomBarEvent: NaviTopBarListener?,
        onDismissMessageCenterEvent: () -> Unit,
        onCollapsePanel: (String) -> Unit,
    ) {
        val inNavi = uiState.inNaviUiState
        val side = if (uiState.isLandStartFromLeft) Alignment.TopStart else Alignment.TopEnd
        Box(modifier = Modifier.fillMaxSize().onSizeChanged { onSurfaceSizeChanged(it.toSize()) }) {
            if (inNavi != null) {
                NavigationLayer(
                    modifier = Modifier.align(side).fillMaxHeight().fillMaxWidth(0.5f),
                    topGuidance = inNavi.topGuidanceUiState,
                    isOpen = !isCollapsed,
                    type = inNavi.extraPanelType,
                    listener = onControlEvent,
                )
            }
            uiState.speedCameraUiState?.let { SpeedCameraLayer(Modifier.align(Alignment.CenterEnd), it) }
            // The map buttons take the top of the side that the guidance column leaves free; the simulation and
            // bottom bars stand beside them, as the three can't stack in a landscape screen's height.
            val fromLeft = uiState.isLandStartFromLeft
            val sideBar = @Composable { onBottomBarEvent?.let { MapSideBar(Modifier, uiState, it) } }
            Row(Modifier.align(if (fromLeft) Alignment.TopEnd else Alignment.TopStart).fillMaxHeight()) {
                if (!fromLeft) sideBar()
                Column(Modifier.align(Alignment.Bottom), horizontalAlignment = if (fromLeft) Alignment.End else Alignment.Start) {
                    if (inNavi != null) SimulationBar(true, inNavi.demoBarState, onDemoBarEvent)
                    inNavi?.etaUiState?.let { EtaBar(it) }
                    onBottomBarEvent?.let { MapBottomBar(Modifier, it) }
                }
                if (fromLeft) sideBar()
            }
        }
    }
}

/** A map button: its icon over its word, on the bars' dark ground so the white word stays readable. */
@Composable
private fun MapButton(icon: Int, text: Int, onClick: () -> Unit) =
    IconText(icon, "", text, Modifier.clickable(onClick = onClick).padding(horizontal = 6.dp, vertical = 4.dp))

/**
 * The simulation bar: its hide button folds it to its show button, which unfolds it (the engine's state carries no
 * hidden flag); the screen's listener hears both.
 */
@Composable
private fun SimulationBar(land: Boolean, state: DemoBarState?, listener: DemoBarEvent) {
    var hidden by rememberSaveable { mutableStateOf(false) }
    val folding = object : DemoBarEvent by listener {
        override fun setVisible(visible: Boolean) = listener.setVisible(visible).also { hidden = !visible }
    }
    if (land) DemoBarLand(Modifier, state?.copy(isHidden = hidden), folding) else DemoBarPort(Modifier, state?.copy(isHidden = hidden), folding)
}

/** What is left of the route (the engine's remain info): its distance, the time and the clock time at arrival. */
@Composable
private fun EtaBar(eta: EtaUiState) = Text(
    "${eta.remindDistance.trim()}  ${eta.remindTravelTime.format()}  ${eta.remindArrivedTime}",
    Modifier.background(Color(0xCC202020)).padding(horizontal = 8.dp, vertical = 2.dp), Color.White,
)

/** The map's bottom bar (MapViewScreenRoute's top bar listener): search, voice, route overview, settings and exit. */
@Composable
private fun MapBottomBar(modifier: Modifier, listener: NaviTopBarListener) {
    Row(modifier.background(Color(0xCC202020)), horizontalArrangement = Arrangement.Center) {
        MapButton(R.drawable.bottom_bar_icon_search_off, R.string.map_button_search, listener::onSearchClick)
        MapButton(R.drawable.voice_session_mic_off, R.string.map_button_voice, listener::onVoiceClick)
        MapButton(R.drawable.icon_route, R.string.map_button_route_overview, listener::onRouteOverviewClick)
        MapButton(R.drawable.map_setting, R.string.map_button_setting, listener::onSettingClick)
        MapButton(R.drawable.map_back_off, R.string.map_button_exit, listener::onExitClick)
    }
}

/**
 * The map's side buttons: the compass (turned as the map is), locate, the guidance voice on or off,
 * and stop while guidance runs.
 */
@Composable
private fun MapSideBar(modifier: Modifier, uiState: MapViewUiState, listener: NaviTopBarListener) {
    Column(modifier.background(Color(0xCC202020)), horizontalAlignment = Alignment.CenterHorizontally) {
        CompassView(Modifier.padding(4.dp), uiState.rotateAngleFor360, listener::onCompassClick)
        MapButton(R.drawable.carplay_icon_location, R.string.map_button_locate, listener::onLocateClick)
        if (uiState.isGuideVoiceSound) MapButton(R.drawable.carplay_icon_voiceon_off, R.string.map_button_mute, listener::onMuteClick)
        else MapButton(R.drawable.carplay_icon_voiceoff_off, R.string.map_button_unmute, listener::onMuteClick)
        if (uiState.showStopButton) MapButton(R.drawable.btn_stop_normal, R.string.map_button_stop, listener::onStop)
    }
}
