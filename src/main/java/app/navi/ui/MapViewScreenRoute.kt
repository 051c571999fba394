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
import app.extensions.getEngine
import com.tortafen.engine.model.DemoProgress
import navi.TripActionListener
import navi.MapControlListener
import navi.SimpleActionListener
import navi.PanelMode
import navi.NavigationSettingBottomSheet
import androidx.compose.foundation.layout.statusBarsPadding
import esg.state.EsgUiState
import navigation.esg.EsgArrivalDialog
import navievent.NaviUiEvent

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
 * The rating dialog's send: the rating is logged first. "Don't ask again" stops the prompt whatever
 * the rating. Four stars or more also stop it and run onTmcAndAvoidance (the store rating); lower
 * ratings close the prompt and run onCctvIgnored (the feedback form). The dialog is hidden in
 * every case.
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
        viewModel.setFiveStarsRated(true)
    }
    if (avoidanceResult >= 4) {
        viewModel.setFiveStarsRated(true)
        onTmcAndAvoidance()
    } else {
        viewModel.onFiveStarsDismissed()
        onCctvIgnored()
    }
    showMenuState.value = false
}

/**
 * Asks again later and hides the dialog.
 */
private fun onCancelClick(
    onLog: (String) -> Unit,
    viewModel: NaviViewModel,
    showMenuState: MutableState<Boolean>
) {
    onLog("Cancel")
    viewModel.onFiveStarsLater()
    showMenuState.value = false
}

private fun onOverviewClick(viewModel: NaviViewModel) {
    viewModel.exitMapMove()
}

private fun getScaleAt(viewModel: NaviViewModel, index: Int): Double {
    return viewModel.getMapScale(index)
}

private fun onPointSelected(viewModel: NaviViewModel, size: androidx.compose.ui.geometry.Size) {
    viewModel.setMapSize(size)
}

private fun onResumeClick(viewModel: NaviViewModel) {
    viewModel.stopGuide()
}

private fun forwardText(onLog: (String) -> Unit, text: String) {
    onLog(text)
}

private fun onDismiss(viewModel: NaviViewModel) {
    viewModel.clearMessage()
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
    val uiState = viewModel.navigationFlowHolder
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
    // The trip collector's state is the arrival (ESG) dialog's.
    val esgState = viewModel.esgFlow.collectAsStateWithLifecycle().value as? EsgUiState ?: EsgUiState()
    // Recreated whenever showEsgDialog changes, so the dialog follows the latest flow value.
    val showDialog = remember(esgState.showEsgDialog) { mutableStateOf(esgState.showEsgDialog) }
    val guideState = viewModel.fiveStarsFlow.collectAsStateWithLifecycle().value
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
    // size. This reruns only when uiState.screenSize changes.
    LaunchedEffect(uiState.screenSize) {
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
            // The GPS compass opens the GPS status, as the route overview's does.
            override fun onCompassClick() {
                viewModel.sendUiEvent(NaviUiEvent.OpenGpsStatus)
            }

            override fun onLocateClick() {
                viewModel.recenterMap()
            }

            override fun onMuteClick() {
                viewModel.toggleVoice()
            }

            override fun onExitClick() {
                viewModel.handleBackPress()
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

            // The settings sheet opens on its main page, built from the stored vehicle.
            override fun onSettingClick() {
                viewModel.refreshRoutingMenu()
            }

            override fun onStop() {
                viewModel.stopGuide()
            }
        }
        // The POI bar under a picked place: favorite, parking near it, reserve, and go now.
        val tripListener = object : TripActionListener {
            override fun onPrimaryAction() {
                viewModel.addPickedToFavorite()
            }

            override fun onSecondaryAction() {
                viewModel.findParkingNearPicked()
            }

            override fun onQuaternaryAction() {
                viewModel.reservePicked()
            }

            override fun onTertiaryAction() {
                viewModel.navigateToPicked()
            }
        }
        // The guide panel's event, faster-route and CCTV cards; a tap on its next turn opens the turn list.
        val mapControlListener = object : MapControlListener {
            override fun onZoomChanged(newLevel: Int) {
                viewModel.detourRoad(newLevel)
            }

            override fun onPlay() {
                viewModel.dismissCms()
            }

            override fun onPause() {
                viewModel.cancelLocation()
            }

            override fun onZoomIn() {
                viewModel.acceptFasterRoute()
            }

            override fun onZoomOut() {
                viewModel.declineFasterRoute()
            }

            override fun onStop() {
                viewModel.playAlertSound()
            }

            override fun onRecenter() {
                viewModel.sendUiEvent(NaviUiEvent.OpenRouteList)
            }

            override fun onToggleView() {
                viewModel.detourCctvRoad()
            }

            override fun onClose() {
                viewModel.ignoreCctv()
            }
        }
        // The bridge/elevated-road choice and the guide panel's expand state.
        val poiListener = object : MapViewEvent {
            override fun selectIpc(index: Int) {
                viewModel.setRoadMode(index)
            }

            override fun cancelIpcSelection() {
            }

            override fun onPanelExpand() {
                viewModel.updateMapCenter()
            }

            override fun onPanelCollapse() {
                viewModel.updateMapCenter()
            }
        }
        // The simulated-drive bar: play/pause holds the drive or lets it go on, the slider places the car along the
        // route, fast and slow set its speed.
        val gestureListener = object : DemoBarListener {
            override fun setVisible(visible: Boolean) {
                if (visible) {
                    viewModel.openDemoPanel()
                }
            }

            override fun seekTo(position: Float, max: Int, fromUser: Boolean) {
                viewModel.getEngine()?.routeGuideEngine?.scrollDemoProgress(DemoProgress(position.toInt(), max))
            }

            override fun fastForward() {
                viewModel.getEngine()?.systemEngine?.demoFaster()
            }

            override fun slowDown() {
                viewModel.getEngine()?.systemEngine?.demoSlower()
            }

            override fun playPause() {
                viewModel.toggleDemoPause()
            }

            override fun stop() {
                viewModel.stopGuide()
            }
        }
        val simpleListener = object : SimpleActionListener {
            override fun onAction() {
                viewModel.exitMapMove()
            }
        }

        MapViewScreen(
            uiState = uiState,
            isMapMoveEnabled = isZoomLevelOf,
            isRouteScreenVisible = isPortrait,
            DialogLayer = isGuiding,
            state = topBarListener,
            onBackToNavi = onMenuClick,
            onUpdateListToMap = {},
            onMapClick = viewModel::toggleToolbar,
            onMapMoveMode = { onOverviewClick(viewModel) },
            onViewToMeterWidth = { getScaleAt(viewModel, it.toInt()) },
            onSizeChanged = { onPointSelected(viewModel, it) },
            poiMoveAction = tripListener,
            extraPanelEvent = mapControlListener,
            mapViewEvent = poiListener,
            mapMoveAction = simpleListener,
            demoBarEvent = gestureListener,
            onExitNavi = { onResumeClick(viewModel) },
            onRouteRequest = { forwardText(onLog, it) },
        )

        // The message center overlay is left out while the map is moved by hand (full-screen map).
        if (!uiState.showMapMoveMode) {
            Box(modifier = Modifier.statusBarsPadding()) {
                MessageCenterView(
                    uiState.messageCenterData?.banner,
                    uiState.messageCenterData?.url,
                    { onDismiss(viewModel) },
                    onLog,
                )
            }
        }

        // For example, in landscape the panel takes 45% of the width and the full height. It is
        // anchored bottom-start with 8 dp horizontal padding.
        if (menuVisible.value) {
            // Full width in portrait, a narrower side panel in landscape
            NavigationSettingBottomSheet(
                fillMaxHeightIfLandscape(
                    Modifier.fillMaxWidth(if (isPortrait) 1.0f else 0.45f),
                    isPortrait
                ).align(Alignment.BottomStart).padding(horizontal = 8.dp),
                object : NaviViewCallbacks {
                    // Slid down, or the view-mode page closed.
                    override fun onConfirm() {
                        viewModel.closeMenu()
                    }

                    // Back on the main page.
                    override fun onDismiss() {
                        viewModel.closeMenu()
                    }

                    override fun onIndexedItem(index: Int, rdi: RoutingDisplayInfo) {
                        viewModel.updateRouteOption(index, rdi)
                    }

                    override fun onItemSelected(rdi: RoutingDisplayInfo) {
                        viewModel.applyRoutingDisplayInfo(rdi)
                    }

                    // The route-method row opens the route-method page.
                    override fun onRefresh() {
                        viewModel.openRouteMenu()
                    }

                    override fun onRouteChanged(vehicleType: VehicleType) {
                        viewModel.onVehicleTypeSelected(vehicleType)
                    }

                    // The route-method page dismissed: back to the main page.
                    override fun onStart() {
                        viewModel.openSettingMenu()
                    }

                    // The view-mode row opens its page; on that page it is the back button.
                    override fun onStop() {
                        if (menuState?.type == PanelMode.VIEW_MODE) {
                            viewModel.openSettingMenu()
                        } else {
                            viewModel.showViewModeMenu()
                        }
                    }

                    override fun setViewMode(viewType: ViewModeEnum) {
                        viewModel.onViewModeSelected(viewType)
                    }

                    // The traffic (TMC) switch.
                    override fun setVisible(visible: Boolean) {
                        viewModel.setTmcEnabled(visible)
                    }
                },
                menuState,
            )
        }
    }

    // Close forwards the dialog's flag to onPanelToggled and upload turns drive mode on; then, as on the
    // car's trip report, each settles the trip's record (setEsgEnabled: uploaded by the user or not) and
    // clears the trip state (refreshEsg), which closes the dialog.
    if (showDialog.value) {
        EsgArrivalDialog(
            isClose = esgState.isBusinessUser,
            isDark = esgState.isPhoneDevice,
            duration = esgState.time,
            distance = esgState.distance,
            carbon = esgState.carbonEmissions,
            distanceUnit = esgState.unit,
            onCloseClick = { onPanelToggled(viewModel, it); viewModel.setEsgEnabled(false); viewModel.refreshEsg() },
            onUploadClick = { onPanelShown(viewModel); viewModel.setEsgEnabled(true); viewModel.refreshEsg() },
        )
    }
}
