/*
 * Renders the navigation map screen from a MapScreenViewModel by collecting its map UI state, map
 * unit state, simple pass state and rating flag as lifecycle-aware Compose state. The map, an
 * optional banner, a bottom preview pager, a rating dialog and a popup are drawn from those
 * values. Nearly every user action is handed to the view model or to a caller lambda through
 * anonymous callback objects. Map padding and screen orientation are pushed back into the view
 * model, so its camera logic can use the current layout.
 */
package com.tortafen.ui.navi

import android.content.res.Configuration
import android.util.Size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import banner.BannerInfo
import com.tortafen.model.navi.ViewModeEnum
import insets.mapContentPadding
import mapunit.MapControlCallback
import mapunit.MapReadyCallback
import mapunit.MapUnitPageMode
import mapunit.NaviPanelCallback
import mapunit.UnitPreviewPager
import navimap.MapScreenViewModel
import navimap.MapUnitState
import navimap.MapViewUiState
import rating.RatingDialog
import routepanel.RoutePanelCallback
import routing.RoutingDisplayInfo
import routing.RoutingUiType
import simplepass.SimplePassNaviUiState
import simplepassui.SimplePassNaviPopupScreen

@Composable
fun MapViewScreenRoute(
    viewModel: MapScreenViewModel,
    showNavi: Boolean,
    onShowMenu: () -> Unit,
    onVoiceClick: () -> Unit,
    onSearchClick: () -> Unit,
    onShortCut: (String) -> Unit = {},
    onOpenSearch: () -> Unit = {},
    onOpenMyPlace: () -> Unit = {},
    onOpenLogAssistant: (String) -> Unit = {}
) {
    // This is null when viewModel.mapViewUiState is null, and then the let below skips everything,
    // so the screen draws nothing. Otherwise the value starts as a default MapViewUiState() until
    // the flow emits.
    val uiState = viewModel.mapViewUiState?.collectAsStateWithLifecycle(initialValue = MapViewUiState())
    uiState?.value?.let { state ->
        val mapUnitState = viewModel.mapUnitState.collectAsStateWithLifecycle(initialValue = MapUnitState()).value
        // A remember with no key runs this initializer only on the first composition. The
        // LaunchedEffect below keeps showSheet in step with later pageMode changes. A null
        // pageMode or HIDE gives false, and any other mode gives true.
        var showSheet by remember {
            mutableStateOf(mapUnitState?.pageMode != null && mapUnitState.pageMode != MapUnitPageMode.HIDE)
        }

        // This restarts whenever pageMode changes and recomputes the same rule as the initializer.
        // For example, switching from HIDE to another mode sets showSheet to true, and that
        // composes the pager.
        LaunchedEffect(mapUnitState?.pageMode) {
            showSheet = mapUnitState?.pageMode != null && mapUnitState.pageMode != MapUnitPageMode.HIDE
        }

        val density = LocalDensity.current
        val mapPadding = mapContentPadding()
        // Reading LocalConfiguration through getScreenOrientation makes this composable recompose
        // on rotation. The view model is then told the new orientation on that recomposition.
        val isPortrait = getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
        viewModel.setScreenOrientation(getScreenOrientation())

        val simplePassState = viewModel.simplePassNaviUIState
            .collectAsStateWithLifecycle(initialValue = SimplePassNaviUiState()).value
        // The state is recreated whenever shouldShowSubNeedlePopup changes, so showSimplePassPopup
        // always mirrors the latest flag. The constant false key never changes.
        val showSimplePassPopup by remember(false, simplePassState.shouldShowSubNeedlePopup) {
            mutableStateOf(simplePassState.shouldShowSubNeedlePopup)
        }

        val isRatingRequested = viewModel.ratingDialogVisible.collectAsStateWithLifecycle(initialValue = false).value
        // The key is the requested flag, so a new false-to-true emission shows the dialog again. A
        // local dismissal only sets showRatingDialog to false. The dialog stays hidden until the
        // flag changes again.
        var showRatingDialog by remember(isRatingRequested) { mutableStateOf(isRatingRequested) }

        val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
        // The effect is keyed on the current lifecycle owner. If the owner changes, onDispose
        // removes the observer from the old lifecycle before a new observer is added to the new
        // one.
        DisposableEffect(lifecycleOwner.value) {
            val lifecycle = lifecycleOwner.value.lifecycle
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {}
                    Lifecycle.Event.ON_PAUSE -> {}
                    else -> {}
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }

        // This runs on first composition and each time the map size changes. The dp padding pair
        // is converted to whole pixels, with width from first and height from second. For example,
        // 16.dp at density 2.5 gives 40, and 10.5.dp gives 26.25, which toInt truncates to 26.
        LaunchedEffect(state.mapSize) {
            val size = Size(
                with(density) { mapPadding.first.toPx() }.toInt(),
                with(density) { mapPadding.second.toPx() }.toInt()
            )
            viewModel.setMapPaddings(size)
            viewModel.onShowMenuResult()
        }

        if (showRatingDialog) {
            // The first lambda handles a submitted score and the second handles cancel. Both end
            // by hiding the dialog locally.
            RatingDialog(
                { score, rated ->
                    onOpenLogAssistant(score.toString())
                    if (rated) {
                        viewModel.setRated(true)
                    }
                    // Scores of four and up are handled apart from lower ones
                    if (score >= 4) {
                        viewModel.setRated(true)
                        onOpenSearch()
                    } else {
                        viewModel.onLowRating()
                        onOpenMyPlace()
                    }
                    showRatingDialog = false
                },
                {
                    // Cancel is logged with the literal text "Cancel" rather than a score.
                    onOpenLogAssistant("Cancel")
                    viewModel.onRatingCancel()
                    showRatingDialog = false
                }
            )
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // This reads the view model's hasOpenedSheet property on each recomposition and passes
            // it as the destination-reached flag.
            val isShowDestinationReachedDialog = viewModel.hasOpenedSheet

            // The arguments are positional, so their order must match MainScreen's parameter list
            // exactly. Swapping two lambdas of the same type would still compile but would wire
            // the wrong actions.
            MainScreen(
                state,
                showNavi,
                isPortrait,
                isShowDestinationReachedDialog,
                object : MainScreenCallback {
                    override fun onFlyTo() {
                        viewModel.flyToCurrentMapPosition()
                    }

                    override fun onMenuHidden() {
                        viewModel.closeMenu()
                    }

                    override fun onMenuClick() {
                        viewModel.openMenu()
                    }

                    override fun onSpeechClick() {
                        onVoiceClick()
                    }

                    override fun onSuggestClick() {
                        viewModel.onSuggestClick()
                    }

                    override fun onStopNavi() {
                        viewModel.showStopNaviConfirmDialog()
                    }

                    override fun onSwitchView() {
                        onSearchClick()
                    }

                    override fun onStop() {
                        viewModel.stopNavigation()
                    }
                },
                onShowMenu,
                {},
                viewModel::toggleToolbar,
                { viewModel.resetMapCamera() },
                { level -> viewModel.getZoomScale(level) },
                { viewModel.onMapSizeChanged(it) },
                object : MapControlCallback {
                    override fun onZoomIn() {
                        viewModel.zoomInMapCamera()
                    }

                    override fun onZoomOut() {
                        viewModel.zoomOutMapCamera()
                    }

                    override fun onLocate() {
                        viewModel.locateCurrentPosition()
                    }

                    override fun onCompass() {
                        viewModel.resetBearing()
                    }
                },
                object : NaviPanelCallback {
                    override fun onNextTurnClick() {
                        viewModel.showNextTurnDetail()
                    }

                    override fun onRemainInfoClick() {
                        viewModel.toggleRemainInfo()
                    }

                    override fun onLaneClick() {
                        viewModel.showLaneDetail()
                    }

                    override fun onHighwayClick() {
                        viewModel.showHighwayInfo()
                    }

                    override fun onTrafficClick() {
                        viewModel.showTrafficInfo()
                    }

                    override fun onRouteListClick() {
                        viewModel.showRouteList()
                    }

                    override fun onSoundClick() {
                        viewModel.toggleSound()
                    }

                    override fun onRoadSignClick(index: Int) {
                        viewModel.showRoadSign(index)
                    }

                    override fun onSpeedLimitClick() {
                        viewModel.showSpeedLimit()
                    }
                },
                object : PlaceCallback {
                    override fun onPlaceSheetShown() {
                        viewModel.onPlaceSheetShown()
                    }

                    override fun onPlaceSheetHidden() {
                        viewModel.onPlaceSheetHidden()
                    }

                    override fun onAddPlaceClick() {
                        viewModel.onAddPlaceClick()
                    }

                    override fun onHideMyPlace() {
                        viewModel.onMyPlaceHidden()
                    }

                    override fun onClickMyPlace(id: Long) {
                        viewModel.onEditMyPlaceClick(id)
                    }

                    override fun onDeletePlace(id: Long) {
                        viewModel.deletePlace(id)
                    }

                    override fun onPlaceListClick() {
                        viewModel.onPlaceListClick()
                    }

                    override fun onPlaceTabSelected(index: Int) {
                        viewModel.onPlaceTabSelected(index)
                    }
                },
                object : MapReadyCallback {
                    override fun onMapReady() {
                        viewModel.setupMapView()
                    }
                },
                object : MapGestureCallback {
                    override fun onMapClick() {
                        viewModel.onMapClick()
                    }

                    override fun onMapScaleChanged(isScaling: Boolean) {
                        viewModel.onMapScalingChanged(isScaling)
                    }

                    override fun onMapLongPress() {
                        viewModel.onMapLongPress()
                    }

                    // Only the x and y values are forwarded to the view model.
                    override fun onMapGesture(x: Float, y: Float, tilt: Boolean) {
                        viewModel.onMapGestureChange(x, y)
                    }

                    override fun onMapMoveStart() {
                        viewModel.onMapMoveStart()
                    }

                    override fun onMapMoveEnd() {
                        viewModel.onMapMoveEnd()
                    }
                },
                { viewModel.closeBanner() },
                { onShortCut(it) }
            )

            // The banner depends on the view model's isBannerHidden flag, not on bannerInfo. When
            // bannerInfo is null, it receives null text and action.
            if (!viewModel.isBannerHidden) {
                BannerSection(
                    state.bannerInfo?.text,
                    state.bannerInfo?.action,
                    { viewModel.closeBanner() },
                    onShortCut::invoke
                )
            }

            // Portrait uses the full width. Landscape uses 45% of the width, and
            // applyOptionalPadding makes it fill the height. The pager is anchored at the
            // bottom-left with 8.dp horizontal padding.
            if (showSheet) {
                UnitPreviewPager(
                    applyOptionalPadding(Modifier.fillMaxWidth(if (isPortrait) 1f else 0.45f), isPortrait)
                        .align(Alignment.BottomStart)
                        .padding(horizontal = 8.dp),
                    object : RoutePanelCallback {
                        override fun onStartNavi() {
                            viewModel.startNavi()
                        }

                        override fun onAvoidTollChanged(enabled: Boolean) {
                            viewModel.setAvoidToll(enabled)
                        }

                        override fun onRouteSetting() {
                            viewModel.openRouteSetting()
                        }

                        // Closing the panel goes through hideUnitType rather than clearing
                        // showSheet directly. The sheet disappears only when the resulting
                        // pageMode turns it off.
                        override fun onClose() {
                            viewModel.hideUnitType()
                        }

                        override fun onUiTypeChange(uiType: RoutingUiType) {
                            viewModel.changeUiType(uiType)
                        }

                        override fun onSimulate() {
                            viewModel.startSimulation()
                        }

                        // Both the index and the display info of the chosen route are forwarded
                        // together.
                        override fun onRouteSelected(index: Int, it: RoutingDisplayInfo) {
                            viewModel.selectRoute(index, it)
                        }

                        override fun onRouteDetail(routingDisplayInfo: RoutingDisplayInfo) {
                            viewModel.showRouteDetail(routingDisplayInfo)
                        }

                        override fun onSwapRoute() {
                            viewModel.swapRoute()
                        }

                        override fun onViewModeChange(viewModeEnum: ViewModeEnum) {
                            viewModel.toggleMapViewMode(viewModeEnum)
                        }
                    },
                    mapUnitState
                )
            }
        }

        // The popup is emitted outside the Box, after all map content.
        if (showSimplePassPopup) {
            SimplePassNaviPopupScreen(
                simplePassState.popupTitle,
                simplePassState.popupMessage,
                simplePassState.confirmText,
                simplePassState.cancelText,
                simplePassState.showCheckbox,
                simplePassState.imageRes,
                onDismiss = { confirmed ->
                    if (confirmed) {
                        viewModel.setSimplePassPopupShown(false)
                    }
                    viewModel.dismissSimplePassPopup()
                },
                onConfirm = {
                    viewModel.setSimplePassPopupShown(true)
                }
            )
        }
    }
}

/**
 * When enabled is false (landscape at the call site), fillMaxHeight is added to the modifier. When
 * it is true, the modifier is returned unchanged.
 */
private fun applyOptionalPadding(modifier: Modifier, enabled: Boolean): Modifier {
    return if (!enabled) modifier.fillMaxHeight() else modifier
}

@Composable
fun getScreenOrientation(): Int {
    return LocalConfiguration.current.orientation
}
