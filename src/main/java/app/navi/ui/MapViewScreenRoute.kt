package app.navi.ui

import android.content.res.Configuration
import android.util.Size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tortafen.model.navi.ViewModeEnum
import app.navi.panel.NaviViewCallbacks
import app.navi.route.RoutingDisplayInfo
import app.navi.route.VehicleType
import app.compose2.getScreenSize
import app.dialog.AvoidanceConfirmDialog
import app.main.MapViewSettingMenuUiState
import app.main.MapViewUiState
import app.main.NaviViewModel
import navi.TripActionListener
import navi.MapControlListener
import navi.SimpleActionListener
import navi.PanelMode
import app.navi.RoutingPanel
import e0.p1_2
import esg.state.EsgUiState
import navigation.esg.EsgArrivalDialog

/**
 * Registers a lifecycle observer on the current owner. The returned result removes that same
 * observer when the effect is disposed, so a changed owner never keeps the old observer attached.
 */
private fun observeLifecycle(
    lifecycleOwner: State<LifecycleOwner>
): DisposableEffectResult {
    // Takes the owner current when the effect starts. The effect is keyed on that owner, so a new
    // owner restarts it.
    val lifecycle = lifecycleOwner.value.lifecycle
    val observer = LifecycleEventObserver { _, event -> handleLifecycleEvent(event) }
    lifecycle.addObserver(observer)
    return LifecycleDisposable(lifecycle, observer)
}

/**
 * Every event, including ON_RESUME and ON_PAUSE, currently leads to no action.
 */
private fun handleLifecycleEvent(
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_RESUME -> {}
        Lifecycle.Event.ON_PAUSE -> {}
        else -> {}
    }
}

/**
 * Shows the result before branching. A fallback choice enables TMC whatever the result is. Results
 * of 4 or more enable TMC and run onTmcAndAvoidance; lower results ignore CCTV instead. The dialog
 * is hidden in every case.
 */
private fun onConfirmClick(
    onLog: (String) -> Unit,
    viewModel: NaviViewModel,
    onTmcAndAvoidance: () -> Unit,
    onCctvIgnored: () -> Unit,
    showMenuState: MutableState<Boolean>,
    avoidanceResult: Int,
    showFallbackButton: Boolean
) {
    onLog(avoidanceResult.toString())
    if (showFallbackButton) {
        viewModel.setTmcEnabled(true)
    }
    if (avoidanceResult >= 4) {
        viewModel.setTmcEnabled(true)
        onTmcAndAvoidance()
    } else {
        viewModel.ignoreCctv()
        onCctvIgnored()
    }
    showMenuState.value = false
}

/**
 * Resets avoidance and hides the dialog without touching TMC.
 */
private fun onCancelClick(
    onLog: (String) -> Unit,
    viewModel: NaviViewModel,
    showMenuState: MutableState<Boolean>
) {
    onLog("Cancel")
    viewModel.resetAvoidance()
    showMenuState.value = false
}

private fun onOverviewClick(viewModel: NaviViewModel) {
    viewModel.resetMapView()
}

private fun getScaleAt(viewModel: NaviViewModel, index: Int): Double {
    return viewModel.getDoubleFromEngine(index)
}

private fun onPointSelected(viewModel: NaviViewModel, size: androidx.compose.ui.geometry.Size) {
    viewModel.setRouteDuration(size)
}

private fun onResumeClick(viewModel: NaviViewModel) {
    viewModel.clearGuideState()
}

private fun forwardText(onLog: (String) -> Unit, text: String) {
    onLog(text)
}

private fun onDismiss(viewModel: NaviViewModel) {
    viewModel.clearGuideState()
}

/**
 * Opening turns drive mode off, while closing leaves it unchanged. The POI flow is observed in
 * both cases.
 */
private fun onPanelToggled(viewModel: NaviViewModel, open: Boolean) {
    if (open) {
        viewModel.setDriveMode(false)
    }
    viewModel.observePoiFlow()
}

private fun onPanelShown(viewModel: NaviViewModel) {
    viewModel.setDriveMode(true)
}

/**
 * Default sink for onLog that discards the text.
 */
private fun ignoreText(text: String) {
}

/**
 * Default sink for onTaxiClick that discards the name.
 */
private fun ignoreName(name: String) {
}

private fun setRoutingVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// In landscape the routing panel also stretches over the full height
private fun fillMaxHeightIfLandscape(modifier: Modifier, isPortrait: Boolean): Modifier {
    return if (isPortrait) modifier else modifier.fillMaxHeight()
}

/**
 * Reading LocalConfiguration makes the caller recompose when the orientation changes.
 */
@Composable
fun getScreenOrientation(): Int {
    return LocalConfiguration.current.orientation
}

@Composable
fun MapViewScreenRoute(
    viewModel: NaviViewModel,
    isZoomLevelOf: Boolean,
    onMenuClick: (() -> Unit)?,
    onVoiceClick: () -> Unit,
    onSearchClick: () -> Unit,
    onRouteOverviewClick: () -> Unit,
    onLog: (String) -> Unit = { ignoreText(it) },
    onDropdownClick: () -> Unit = {},
    onAvoidanceIgnored: () -> Unit = {},
    onTaxiClick: (String) -> Unit = { ignoreName(it) },
) {
    // With no prefetch flow the screen emits nothing at all, including the dialogs and panels
    // below.
    val uiState = viewModel.getPrefetchFlow()
        ?.collectAsStateWithLifecycle(initialValue = MapViewUiState())
        ?.value ?: return
    val menuState = viewModel.getMenuState()
        .collectAsStateWithLifecycle(initialValue = MapViewSettingMenuUiState()).value
    // Visible only when the menu type is non-null and not HIDE. This seeds the first composition.
    val menuVisible = remember {
        mutableStateOf(menuState?.type != null && menuState.type != PanelMode.HIDE)
    }

    // Keeps menuVisible in step whenever the menu type changes after the first composition.
    LaunchedEffect(menuState?.type) {
        setRoutingVisible(menuVisible, menuState?.type != null && menuState.type != PanelMode.HIDE)
    }

    val density = LocalDensity.current
    val screenSize = getScreenSize()
    val isPortrait = getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
    // Runs on every recomposition, not only when the orientation changes.
    viewModel.setScreenOrientation(getScreenOrientation())

    val esgState = viewModel.getEsgRepositoryOf()
        .collectAsStateWithLifecycle(initialValue = EsgUiState()).value
    // Recreated whenever showEsgDialog changes, so the dialog follows the latest flow value.
    val showDialog = remember(esgState.showEsgDialog) { mutableStateOf(esgState.showEsgDialog) }
    val guideState = viewModel.getZoomLevelOf()
        .collectAsStateWithLifecycle(initialValue = false).value
    // Confirm and cancel set this to false locally. That hides the dialog until guideState emits a
    // different value, which resets it.
    val useGuidePanel = remember(guideState) { mutableStateOf(guideState) }

    // rememberUpdatedState plus the owner key re-register the observer when the owner changes.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value) {
        observeLifecycle(lifecycleOwner)
    }

    // Converts the dp screen size to whole pixels, truncating any fraction. For example, 360 dp at
    // density 2.75 gives 990 px. The size is set before buildUiState so the build sees the new
    // size. This reruns only when uiState.viewSize changes.
    LaunchedEffect(uiState.viewSize) {
        viewModel.setScreenSize(Size(
            density.run { screenSize.first.toPx() }.toInt(),
            density.run { screenSize.second.toPx() }.toInt()
        ))
        viewModel.buildUiState()
    }

    if (useGuidePanel.value) {
        AvoidanceConfirmDialog(
            { result, fallback ->
                onConfirmClick(onTaxiClick, viewModel, onDropdownClick, onAvoidanceIgnored, useGuidePanel, result, fallback)
            },
            { onCancelClick(onTaxiClick, viewModel, useGuidePanel) },
        )
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Read during composition and passed to MapViewScreen as a plain value.
        val isGuiding = viewModel.isGuiding()
        // These listener objects are not remembered and are rebuilt on every recomposition of this
        // Box.
        val topBarListener = object : NaviTopBarListener {
            override fun onCompassClick() {
                viewModel.rotateToNorth()
            }

            override fun onLocateClick() {
                viewModel.moveToCurrentLocation()
            }

            override fun onMuteClick() {
                viewModel.toggleMute()
            }

            override fun onExitClick() {
                viewModel.exitNavigation()
            }

            override fun onRouteOverviewClick() {
                onRouteOverviewClick()
            }

            override fun onVoiceClick() {
                onVoiceClick()
            }

            override fun onSearchClick() {
                onSearchClick()
            }

            override fun onSettingClick() {
                viewModel.openSetting()
            }

            override fun onStop() {
                viewModel.stopNavigation()
            }
        }
        val tripListener = object : TripActionListener {
            override fun onPauseTrip() {
                viewModel.pauseTrip()
            }

            override fun onResumeTrip() {
                viewModel.resumeTrip()
            }

            override fun onFinishTrip() {
                viewModel.finishTrip()
            }

            override fun onShareTrip() {
                viewModel.shareTrip()
            }
        }
        val mapControlListener = object : MapControlListener {
            override fun onZoomIn() {
                viewModel.zoomIn()
            }

            override fun onZoomOut() {
                viewModel.zoomOut()
            }

            override fun onTiltToggle() {
                viewModel.toggleTilt()
            }

            override fun onScaleChanged(level: Int) {
                viewModel.setScaleLevel(level)
            }

            override fun onLayerClick() {
                viewModel.showLayerMenu()
            }

            override fun onTrafficToggle() {
                viewModel.toggleTraffic()
            }

            override fun onNorthUp() {
                viewModel.setNorthUp()
            }

            override fun onHeadingUp() {
                viewModel.setHeadingUp()
            }

            override fun on3dView() {
                viewModel.set3dView()
            }
        }
        val poiListener = object : PoiActionListener {
            override fun onPoiClose() {
                viewModel.closePoi()
            }

            override fun onPoiNavigate() {
                viewModel.navigateToPoi()
            }

            override fun onPoiFavorite() {
                viewModel.addPoiFavorite()
            }

            override fun onPoiSelected(id: Long) {
                viewModel.selectPoi(id)
            }

            override fun onPoiShare() {
                viewModel.sharePoi()
            }

            override fun onPoiCall() {
                viewModel.callPoi()
            }

            override fun onPoiDetail(id: Long) {
                viewModel.showPoiDetail(id)
            }

            override fun onPoiTabChanged(index: Int) {
                viewModel.selectPoiTab(index)
            }
        }
        val gestureListener = object : MapGestureListener {
            override fun onMapMoving(moving: Boolean) {
                viewModel.setMapMoving(moving)
            }

            // The view model expects latitude first
            override fun onMapScroll(longitude: Float, latitude: Float, byUser: Boolean) {
                viewModel.moveMapTo(latitude, longitude)
            }

            override fun onMapTouchStart() {
                viewModel.startMapTouch()
            }

            override fun onMapTouchEnd() {
                viewModel.endMapTouch()
            }

            override fun onMapLongPress() {
                viewModel.handleLongPress()
            }

            override fun onMapDoubleTap() {
                viewModel.handleDoubleTap()
            }
        }
        val simpleListener = object : SimpleActionListener {
            override fun onAction() {
                viewModel.dismissNotice()
            }
        }

        MapViewScreen(
            uiState,
            isZoomLevelOf,
            isPortrait,
            isGuiding,
            topBarListener,
            onMenuClick,
            {},
            viewModel::toggleToolbar,
            { onOverviewClick(viewModel) },
            { getScaleAt(viewModel, it) },
            { onPointSelected(viewModel, it) },
            tripListener,
            mapControlListener,
            poiListener,
            simpleListener,
            gestureListener,
            { onResumeClick(viewModel) },
            { forwardText(onLog, it) },
        )

        // The message center overlay is left out in full screen mode.
        if (!viewModel.isFullScreenMode()) {
            Box(modifier = p1_2.a(Modifier)) {
                MessageCenterView(
                    uiState.messageCenterData?.message,
                    uiState.messageCenterData?.title,
                    { onDismiss(viewModel) },
                    onLog,
                )
            }
        }

        // For example, in landscape the panel takes 45% of the width and the full height. It is
        // anchored bottom-start with 8 dp horizontal padding.
        if (menuVisible.value) {
            // Full width in portrait, a narrower side panel in landscape
            RoutingPanel(
                fillMaxHeightIfLandscape(
                    Modifier.fillMaxWidth(if (isPortrait) 1.0f else 0.45f),
                    isPortrait
                ).align(Alignment.BottomStart).padding(horizontal = 8.dp),
                object : NaviViewCallbacks {
                    override fun onRouteStart() {
                        viewModel.startRoute()
                    }

                    override fun onRouteCancel() {
                        viewModel.cancelRoute()
                    }

                    override fun onRouteSelected(routingDisplayInfo: RoutingDisplayInfo) {
                        viewModel.selectRoute(routingDisplayInfo)
                    }

                    override fun onUiTypeChanged(uiType: VehicleType) {
                        viewModel.setUiType(uiType)
                    }

                    override fun onRouteRefresh() {
                        viewModel.refreshRoute()
                    }

                    override fun onRouteItemClick(index: Int, it: RoutingDisplayInfo) {
                        viewModel.selectRouteAt(index, it)
                    }

                    override fun onExpandChanged(expanded: Boolean) {
                        viewModel.setPanelExpanded(expanded)
                    }

                    override fun onSimulateClick() {
                        viewModel.startSimulation()
                    }

                    override fun onClose() {
                        viewModel.closeRoutePanel()
                    }

                    override fun onViewModeChanged(viewModeEnum: ViewModeEnum) {
                        viewModel.setViewMode(viewModeEnum)
                    }
                },
                menuState,
            )
        }
    }

    // Dismiss forwards the dialog's flag to onPanelToggled, and confirm turns drive mode on.
    if (showDialog.value) {
        EsgArrivalDialog(
            esgState.isArrived,
            esgState.isPhoneDevice,
            esgState.address,
            esgState.name,
            esgState.stationId,
            esgState.time,
            onDismiss = { onPanelToggled(viewModel, it) },
            onConfirm = { onPanelShown(viewModel) },
        )
    }
}
