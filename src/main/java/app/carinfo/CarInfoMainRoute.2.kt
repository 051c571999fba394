package app.carinfo

import android.content.res.Configuration
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import carinfo.CarInfoUiState
import com.tortafen.carinfo.OwnerVehicle

// Shrinks the font so the laid-out text fits the available height, never below the minimum size.
private fun updateDistanceFromResult(
    currentDistance: TextUnit,
    minTimeState: MutableState<TextUnit>,
    result: TextLayoutResult
) {
    // A zero content height is skipped because it would divide by zero in the scale below.
    if (result.f() && result.multiParagraph.height > 0.0f) {
        val contentHeight = result.multiParagraph.height
        val layoutHeight = result.size.height.toFloat()
        // Scales the current size by how much of the content fits, minus a 2% margin, then clamps
        // it so it never grows and never drops below currentDistance. For example, at 20sp with a
        // layout height of 100 and content height of 125, the size becomes 20 * 100 / 125 * 0.98 =
        // 15.68sp. coerceIn throws if currentDistance is larger than the stored size, so the
        // minimum must not exceed it.
        val calculateUpdateDistance = (readLongState(minTimeState).value * layoutHeight / contentHeight * 0.98f)
            .coerceIn(currentDistance.value, readLongState(minTimeState).value).sp
        val currentSize = readLongState(minTimeState)
        // Writes only on a strict decrease, so an equal result leaves the state untouched and the
        // size only ever shrinks.
        if (calculateUpdateDistance < currentSize) {
            writeStateDistance(minTimeState, calculateUpdateDistance)
        }
    }
}

private fun createStringState(value: String): MutableState<String> = mutableStateOf(
        value = value
    )

private fun readStateVehicle(route: MutableState<InfoItem>): InfoItem =
    route.value

private fun readStateString(route: MutableState<String>): String =
    route.value


private fun readStateBoolean(route: MutableState<Boolean>): Boolean =
    route.value

private fun writeStateFlag(route: MutableState<Boolean>, value: Boolean) {
    route.value = value
}

private fun writeStateString(route: MutableState<String>, value: String) {
    route.value = value
}

private fun writeStateHeight(route: MutableState<String>, value: String) {
    route.value = value
}

private fun writeStateBoolean(route: MutableState<Boolean>, value: Boolean) {
    route.value = value
}

private fun resetRouteFlag(route: MutableState<Boolean>) {
    setPlugFlag(route, false)
}

private fun resetOtherFlag(route: MutableState<Boolean>) {
    writeMark(route, false)
}

private fun resetDisplayFlag(route: MutableState<Boolean>) {
    writeFlag(route, false)
}

private fun createHeightState(value: String): MutableState<String> = mutableStateOf(
    value = value
)
private fun createBooleanState2(): MutableState<Boolean> = mutableStateOf(
    value = false
)

private fun readStateHeight(route: MutableState<String>): String =
    route.value

private fun applyRouteItem(
    viewModel: VehicleInfoViewModel,
    cars: ArrayList<String>,
    routeInforItem: MutableState<Boolean>,
    routeInforAI: MutableState<Boolean>,
    routeInfoIndex: Int
) {
    // cars[routeInfoIndex] throws if the index is outside the list. routeInforAI is cleared only
    // after the view model call returns.
    viewModel.setVehicleYear(cars[routeInfoIndex], readSwitchValue(routeInforItem))
    writeState(routeInforAI, false)
}

private fun writeStateDistance(route: MutableState<TextUnit>, value: TextUnit) {
    route.value = value
}

fun updateVehicleState(route: MutableState<InfoItem>, value: InfoItem) {
    setVehicleState(route, value)
}

fun setStateFlag(route: MutableState<Boolean>, value: Boolean) {
    setFlag(route, value)
}

private fun readLongState(route: MutableState<TextUnit>): TextUnit =
    route.value

private fun applyCarWidth(
    viewModel: VehicleInfoViewModel,
    widthState: MutableState<String>,
    flagL: MutableState<Boolean>,
    carWidth: String
) {
    // The local text state and the view model get the same width before flagL is cleared.
    setTextState(widthState, carWidth)
    viewModel.setWidth(carWidth)
    writeMark(flagL, false)
}

private fun applyCarHeight(
    viewModel: VehicleInfoViewModel,
    heightState: MutableState<String>,
    flagL: MutableState<Boolean>,
    carHeight: String
) {
    writeStateHeight(heightState, carHeight)
    viewModel.setHeight(carHeight)
    writeFlag(flagL, false)
}

@Composable
private fun CarInfoMainContent(
    configuration: Configuration, uiState: CarInfoUiState,
    ownerState: OwnerVehicle,
    secondOwnerState: OwnerVehicle,
    thirdOwnerState: OwnerVehicle,
    switchState: MutableState<Boolean>, viewModel: VehicleInfoViewModel, staticFlag: MutableState<Boolean>,
    densityFlag: MutableState<Boolean>, densityTimeFlag: MutableState<Boolean>,
    userSetTime: MutableState<Boolean>, userSetDistance: MutableState<Boolean>,
    dfTorqueChartFlag: MutableState<Boolean>, hTorqueChartFlag: MutableState<Boolean>,
    tTorqueChartFlag: MutableState<Boolean>, delaySec: MutableState<Boolean>, speedMonitorFlag: MutableState<Boolean>,
    speedMonitorTime: MutableState<Boolean>, paddingValues: PaddingValues
) {
    // Only landscape gets the landscape screen. Portrait, square and undefined orientations all
    // fall through to carInfoForm.
    if (configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
        carInfoLandScreen(
            uiState.currentType,
            readSwitchValue(switchState),
            ownerState,
            secondOwnerState,
            thirdOwnerState,
            { turnOnOwner(viewModel, switchState) },
            { turnOffOwner(viewModel, switchState) },
            { updateOwnerFromRoute(viewModel, switchState) },
            { setFlagOn(staticFlag) },
            { setDialogFlagOn(densityFlag) },
            { updateParkingFlag(viewModel, switchState, densityTimeFlag) },
            { setHFlagOn(userSetTime) },
            { setPanelFlagOn(userSetDistance) },
            { setNFlagOn(dfTorqueChartFlag) },
            { enableFirstFlag(hTorqueChartFlag) },
            { enableSecondFlag(tTorqueChartFlag) },
            { enableThirdFlag(delaySec) },
            { flag: Boolean -> onLandscapeDefaultChange(viewModel, switchState, flag) },
            { enableFourthFlag(speedMonitorFlag) },
            { enableFifthFlag(speedMonitorTime) }
        )
    } else {
        // The callbacks match the landscape call position for position, so each slot must keep the
        // same meaning in both branches.
        carInfoForm(
            uiState.currentType,
            readSwitchValue(switchState),
            ownerState,
            secondOwnerState,
            thirdOwnerState,
            { turnOnOwnerAndNotify(viewModel, switchState) },
            { turnOffOwnerAndNotify(viewModel, switchState) },
            { updateOwnerAndNotify(viewModel, switchState) },
            { enableOwnerFlag(staticFlag) },
            { enableKeyFlag(densityFlag) },
            { syncStateAndPush(viewModel, switchState, densityTimeFlag) },
            { enableToggle(userSetTime) },
            { enableSwitch(userSetDistance) },
            { enableMark(dfTorqueChartFlag) },
            { enableHolder(hTorqueChartFlag) },
            { enableOption(tTorqueChartFlag) },
            { enableCheck(delaySec) },
            { flag: Boolean -> onPortraitDefaultChange(viewModel, switchState, flag) },
            { enableRadio(speedMonitorFlag) },
            { enableDoor(speedMonitorTime) }
        )
    }
}
