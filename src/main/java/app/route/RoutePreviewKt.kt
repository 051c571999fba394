/*
 * Hosts the route preview screen: it collects the view model's UI state with lifecycle awareness,
 * wraps view-model calls in three callback objects passed to RoutePreviewScaffold, and overlays an
 * HOV info dialog. The dialog shows only while a saveable flag and HOV availability are both true,
 * checked on every composition. Any dialog exit and the availability effect lower the flag. The
 * two HOV buttons also send an HovConfig to the view model.
 */
package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.main.NavigationViewModel
import app.navi.guidance.HovConfig
import app.navi.route.VehicleType
import app.navi.route.RoutingDisplayInfo
import app.car.screens.DisplayState
import app.ui.screenOrientation

@Composable
fun RoutePreviewRoute(
    viewModel: NavigationViewModel,
    onBack: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Only a return value of exactly 1 counts as portrait; every other value yields false.
    val isPortrait = screenOrientation() == 1
    // The flag starts false and survives recreation. Only onRetry (the route-finished callback) sets it true.
    val dialogVisible = rememberSaveable { createFlagState() }

    // Both conditions are required: HOV_AVAILABLE with the banner hidden gives false, so the
    // dialog stays closed and the effect below clears the flag.
    val hovAvailable = uiState.displayState == DisplayState.HOV_AVAILABLE && uiState.isHovBannerVisible
    val displayState = uiState.displayState
    val enabled = uiState.isHovBannerVisible

    // Hide the HOV dialog once HOV routing is no longer available
    LaunchedEffect(displayState, enabled) {
        // The effect restarts when displayState or banner visibility changes, the same two inputs
        // hovAvailable derives from, so this check sees current values; it only ever clears the
        // flag.
        if (!hovAvailable) {
            writeFlag(dialogVisible, false)
        }
    }

    // Keyed on Unit, so initRoutePreview runs once each time this composable enters composition,
    // not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.initRoutePreview()
    }

    // Not remembered, so a new instance is built on every recomposition; four of its members all
    // route to refreshCurrentRoute.
    val actions = object : RoutePreviewActions {
        override fun onScreenVisible() = viewModel.startMapPreview()
        override fun onCancelRouteJob() = viewModel.stopRefresh()
        override fun onReloadRoute() = viewModel.refreshCurrentRoute()
        override fun onStartRouteSearch() = viewModel.refreshCurrentRoute()
        override fun onRequestRouteUpdate() = viewModel.refreshCurrentRoute()
        override fun onRouteReset() = viewModel.resetRouteSettings()
        override fun onSelectRoute(index: Int) {
            viewModel.selectRoute(index)
        }
        override fun onSelectItem(index: Int) = viewModel.selectItem(index)

        override fun onRouteInfo(index: Int, info: RoutingDisplayInfo) {
            viewModel.updateRouteInfo(index, info)
        }

        override fun onStopNavi() = viewModel.stopMapPreview()
        override fun onReloadNavigation() = viewModel.refreshCurrentRoute()
        override fun onResumeNavigation() = viewModel.startMapPreview()
    }

    // onMoveDownRequested behaves like onSelectedChange(true), and onRemove starts avoidance just
    // as the dialog callback's onStart does.
    val move = object : RoutePathListener {
        override fun onMoveUpRequested() = viewModel.stopCctv()
        override fun onSelectedChange(next: Boolean) = viewModel.moveCctvSelection(next)
        override fun onMoveDownRequested() = viewModel.moveCctvSelection(true)
        override fun onEdit() = viewModel.onRoutePathRequested()
        override fun onRemove() = viewModel.startAvoidance()
    }

    val callback = object : RouteDialogCallback {
        override fun onPageSelected(tab: Int) {
            viewModel.selectRoute(tab)
        }

        override fun onConfirm() {
            viewModel.startGuidance()
        }

        override fun onDismiss() {
            viewModel.dismiss()
        }

        // The route-finished event is emitted before the flag is raised; the dialog then appears
        // on the next composition only if hovAvailable is also true.
        override fun onRetry() {
            viewModel.emitRouteFinished()
            writeFlag(dialogVisible, true)
        }

        override fun onRouteReceived(uiType: VehicleType) {
            viewModel.changeVehicleType(uiType)
        }

        override fun onCancel() {
            viewModel.exit()
        }

        override fun onStart() {
            viewModel.startAvoidance()
        }
    }

    // Remembered per viewModel, so the scaffold receives the same function reference across
    // recompositions until the view model changes.
    val scaffoldOnChange = remember(viewModel) { viewModel::updateLocation }

    RoutePreviewScaffold(
        onBack,
        uiState,
        isPortrait,
        actions,
        move,
        callback,
        scaffoldOnChange
    )

    if (readFlag(dialogVisible) && hovAvailable) {
        val infoList = uiState.hovInfoList
        // Remembered against the flag's state object and the view model, so these lambdas keep
        // their identity across recompositions.
        val onClose = remember(dialogVisible) { { dismissDialog(dialogVisible) } }
        val onDismiss = remember(dialogVisible, viewModel) { { dismissAndDisableOption(viewModel, dialogVisible) } }
        val onConfirm = remember(dialogVisible, viewModel) { { dismissAndEnableOption(viewModel, dialogVisible) } }

        // The maintain button passes HovConfig(true) and the avoid button HovConfig(false); a
        // plain dismiss request only clears the flag.
        HovInfoDialog(
            infoList = infoList,
            onDismissRequest = onClose,
            onMaintainClick = onConfirm,
            onAvoidClick = onDismiss
        )
    }
}

// region State creators

private fun createFlagState(): MutableState<Boolean> = mutableStateOf(false)

// endregion

// region State readers/writers

private fun readFlag(flag: MutableState<Boolean>): Boolean = flag.value

/**
 * Writing the state value invalidates readers such as the dialog guard, causing recomposition.
 */
private fun writeFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

// endregion

// region Other helpers

private fun dismissDialog(flag: MutableState<Boolean>) {
    writeFlag(flag, false)
}

/**
 * Clears the flag before calling setRouteTracking; the disable variant below mirrors this with
 * false.
 */
private fun dismissAndEnableOption(viewModel: NavigationViewModel, flag: MutableState<Boolean>) {
    writeFlag(flag, false)
    viewModel.setRouteTracking(HovConfig(true))
}

private fun dismissAndDisableOption(viewModel: NavigationViewModel, flag: MutableState<Boolean>) {
    writeFlag(flag, false)
    viewModel.setRouteTracking(HovConfig(false))
}

// endregion
