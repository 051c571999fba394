package app.carinfo

import android.content.res.Configuration
import android.graphics.Typeface
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tortafen.carinfo.OwnerVehicle
import carinfo.CarInfoUiState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import app.charging2.ChargingStandard
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.resources.StringRes
import com.tortafen.utility.ChargerTypeUtil
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.ui.draw.paint
import androidx.compose.ui.res.colorResource
import com.tortafen.model.route.RoutePlanVehicle
import java.util.Locale
import lf.R
import ui.compose.component.ImageButton
import app.button.ButtonDrawables
import vehicle2.FuelType
import res.Colors
import res.Drawables
import app.button.ButtonState
import ui.compose.component.ButtonWith9Png

/**
 * Created once at file level so every plate text shares one FontFamily instead of building a
 * Typeface on each recomposition.
 */
private val condensedFontFamily = FontFamily(Typeface.create("sans-serif-condensed", Typeface.BOLD))

@Composable
fun CarInfoMainRoute(
    vm: VehicleInfoViewModel,
    insets: PaddingValues = PaddingValues()
) {
    // Collection follows the lifecycle, so uiState is not updated while the screen is below
    // STARTED.
    val uiState by vm.uiState.collectAsStateWithLifecycle()
    // These remember calls keep values across recompositions only, not across a new composition.
    // Each state is handed down as MutableState so child callbacks can write back here.
    val noChargeState = remember { mutableStateOf(false) }
    val setCarWeight = remember { mutableStateOf("") }
    // Read once at first composition. It is true when the view model already has a brand. Later
    // changes to carBrand do not update it, only writes through this state do.
    val hasCarIdForSearch = remember { mutableStateOf(vm.carInfoState.carBrand.isNotEmpty()) }
    val noChargeState2 = remember { mutableStateOf(false) }
    val resource = remember { Carinfo.data }
    // Null when carType is empty or has no entry in resource. This is recomputed on every
    // recomposition but only seeds sharedRoute on first composition.
    val initialCarType = vm.carInfoState.carType.takeIf { it.isNotEmpty() }?.let { resource[it] }
    val sharedRoute = remember { mutableStateOf(initialCarType) }
    // Same rule as the car type: empty or unknown years give null, and only the first value is
    // kept.
    val initialCarYear = vm.carInfoState.carYear.takeIf { it.isNotEmpty() }?.let { carYearResourceMap[it] }
    val carYearRouteInfo = remember { mutableStateOf(initialCarYear) }
    val carEngRouteInfo = remember { mutableStateOf(22) }
    val carFuelRouteInfo = remember { mutableStateOf(10) }
    val wlzRouteInfo = remember { mutableStateOf(12) }
    val cdtRouteInfo = remember { mutableStateOf(anyToString) }
    val tcbVehicle = remember { mutableStateOf(unknownVehicle) }
    val carRec2 = remember { mutableStateOf(noCharge) }

    // Loading and error are fixed, so the shell always shows the content and retry does nothing.
    PageShell(
        pageName = AnalyticsPage.MY,
        modifier = Modifier.fillMaxSize(),
        loading = false,
        error = null,
        onRetry = {}
    ) {
        // Only the first slot follows state, through tcbVehicle, which the select callbacks
        // overwrite. The second and third slots get a new OwnerVehicle() on every recomposition of
        // this route.
        CarInfoMainContent(
            configuration = LocalConfiguration.current,
            carInfoUiState = uiState,
            firstVehicle = tcbVehicle.value,
            secondVehicle = OwnerVehicle(),
            thirdVehicle = OwnerVehicle(),
            searchState = carRec2,
            viewModel = vm,
            hasCarIdForSearch = hasCarIdForSearch,
            carEngRouteInfo = carEngRouteInfo,
            carFuelRouteInfo = carFuelRouteInfo,
            wlzRouteInfo = wlzRouteInfo,
            cdtRouteInfo = cdtRouteInfo,
            sharedRoute = sharedRoute,
            carYearRouteInfo = carYearRouteInfo,
            selectedVehicle = tcbVehicle,
            noChargeState = noChargeState,
            setCarWeight = setCarWeight,
            noChargeState2 = noChargeState2,
            contentPadding = insets
        )
    }
}

@Composable
fun CarInfoMainContent(
    configuration: Configuration,
    carInfoUiState: CarInfoUiState,
    firstVehicle: OwnerVehicle,
    secondVehicle: OwnerVehicle,
    thirdVehicle: OwnerVehicle,
    searchState: MutableState<*>,
    viewModel: VehicleInfoViewModel,
    hasCarIdForSearch: MutableState<Boolean>,
    carEngRouteInfo: MutableState<Int>,
    carFuelRouteInfo: MutableState<Int>,
    wlzRouteInfo: MutableState<Int>,
    cdtRouteInfo: MutableState<*>,
    sharedRoute: MutableState<*>,
    carYearRouteInfo: MutableState<*>,
    selectedVehicle: MutableState<OwnerVehicle>,
    noChargeState: MutableState<Boolean>,
    setCarWeight: MutableState<String>,
    noChargeState2: MutableState<Boolean>,
    contentPadding: PaddingValues
) {
    // Built on every recomposition from the current states and passed to both layouts as unit.
    // Rotating therefore does not change what it receives.
    val content = carInfoUiState.containerModel(
        carInfoUiState.carBrand,
        hasCarIdForSearch.value,
        firstVehicle,
        secondVehicle,
        thirdVehicle,
        searchState,
        viewModel,
        hasCarIdForSearch,
        carEngRouteInfo,
        carFuelRouteInfo,
        wlzRouteInfo,
        cdtRouteInfo,
        sharedRoute,
        carYearRouteInfo,
        selectedVehicle,
        noChargeState,
        setCarWeight
    )

    // The caller's insets are applied first, then the navigation bar's bottom inset, so the
    // content ends above the navigation bar.
    val bottomSafePadding = WindowInsets.navigationBars.asPaddingValues()

    Scaffold(
        modifier = Modifier
            .padding(contentPadding)
            .padding(bottom = bottomSafePadding.calculateBottomPadding()),
        topBar = {
            Text(
                text = "我的",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // The orientation comes from LocalConfiguration, so a rotation recomposes here and
            // switches layouts. Both branches get the same callbacks, so only the arrangement
            // differs.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                carInfoLandScreen(
                    carBrand = carInfoUiState.carBrand,
                    isBasicCardVisible = hasCarIdForSearch.value,
                    firstVehicle = firstVehicle,
                    secondVehicle = secondVehicle,
                    thirdVehicle = thirdVehicle,
                    onClearSelectedVehicle = {
                        invokeAction { selectedVehicle.value = noVehicle }
                    },
                    onSearchCarId = {
                        updateSearchText(viewModel, searchState, setCarWeight, TCBCarID)
                        noChargeState.value = true
                    },
                    onDeleteFirstVehicle = {
                        invokeAction { viewModel.deleteOwnerVehicle(firstVehicle.id) }
                    },
                    onConfirmFirstVehicle = {
                        invokeAction {
                            // Confirm runs before delete, and both use values captured from
                            // firstVehicle. Only the first slot deletes its entry after
                            // confirming. The second and third slots only confirm.
                            viewModel.confirmCarInfo(returnVehicleId(firstVehicle.carID))
                            viewModel.deleteOwnerVehicle(firstVehicle.id)
                        }
                    },
                    onSetDefaultFirstVehicle = {
                        invokeAction { viewModel.setDefaultVehicle(firstVehicle.carID, carInfoUiState.carBrand) }
                    },
                    onSelectFirstVehicle = {
                        invokeAction { selectedVehicle.value = firstVehicle }
                    },
                    onDeleteSecondVehicle = {
                        invokeAction { viewModel.deleteOwnerVehicle(secondVehicle.id) }
                    },
                    onConfirmSecondVehicle = {
                        invokeAction { viewModel.confirmCarInfo(returnVehicleId(secondVehicle.carID)) }
                    },
                    onSetDefaultSecondVehicle = {
                        invokeAction { viewModel.setDefaultVehicle(secondVehicle.carID, carInfoUiState.carBrand) }
                    },
                    onSelectSecondVehicle = {
                        invokeAction { selectedVehicle.value = secondVehicle }
                    },
                    onDeleteThirdVehicle = {
                        invokeAction { viewModel.deleteOwnerVehicle(thirdVehicle.id) }
                    },
                    onConfirmThirdVehicle = {
                        invokeAction { viewModel.confirmCarInfo(returnVehicleId(thirdVehicle.carID)) }
                    },
                    unit = content,
                    onSetDefaultThirdVehicle = {
                        invokeAction { viewModel.setDefaultVehicle(thirdVehicle.carID, carInfoUiState.carBrand) }
                    },
                    onSelectThirdVehicle = {
                        invokeAction { selectedVehicle.value = thirdVehicle }
                    }
                )
            } else {
                carInfoForm(
                    carBrand = carInfoUiState.carBrand,
                    isBasicCardVisible = hasCarIdForSearch.value,
                    firstVehicle = firstVehicle,
                    secondVehicle = secondVehicle,
                    thirdVehicle = thirdVehicle,
                    onClearSelectedVehicle = {
                        invokeAction { selectedVehicle.value = noVehicle }
                    },
                    onSearchCarId = {
                        updateSearchText(viewModel, searchState, setCarWeight, TCBCarID)
                        noChargeState.value = true
                    },
                    onDeleteFirstVehicle = {
                        invokeAction { viewModel.deleteOwnerVehicle(firstVehicle.id) }
                    },
                    onConfirmFirstVehicle = {
                        invokeAction {
                            // Same order as the landscape callback: confirm with the carID first,
                            // then delete by id.
                            viewModel.confirmCarInfo(returnVehicleId(firstVehicle.carID))
                            viewModel.deleteOwnerVehicle(firstVehicle.id)
                        }
                    },
                    onSetDefaultFirstVehicle = {
                        invokeAction { viewModel.setDefaultVehicle(firstVehicle.carID, carInfoUiState.carBrand) }
                    },
                    onSelectFirstVehicle = {
                        invokeAction { selectedVehicle.value = firstVehicle }
                    },
                    onDeleteSecondVehicle = {
                        invokeAction { viewModel.deleteOwnerVehicle(secondVehicle.id) }
                    },
                    onConfirmSecondVehicle = {
                        invokeAction { viewModel.confirmCarInfo(returnVehicleId(secondVehicle.carID)) }
                    },
                    onSetDefaultSecondVehicle = {
                        invokeAction { viewModel.setDefaultVehicle(secondVehicle.carID, carInfoUiState.carBrand) }
                    },
                    onSelectSecondVehicle = {
                        invokeAction { selectedVehicle.value = secondVehicle }
                    },
                    onDeleteThirdVehicle = {
                        invokeAction { viewModel.deleteOwnerVehicle(thirdVehicle.id) }
                    },
                    onConfirmThirdVehicle = {
                        invokeAction { viewModel.confirmCarInfo(returnVehicleId(thirdVehicle.carID)) }
                    },
                    unit = content,
                    onSetDefaultThirdVehicle = {
                        invokeAction { viewModel.setDefaultVehicle(thirdVehicle.carID, carInfoUiState.carBrand) }
                    },
                    onSelectThirdVehicle = {
                        invokeAction { selectedVehicle.value = thirdVehicle }
                    }
                )
            }
        }
    }
}

@Composable
fun carInfoForm(
    carBrand: Int?,
    isBasicCardVisible: Boolean,
    firstVehicle: OwnerVehicle,
    secondVehicle: OwnerVehicle,
    thirdVehicle: OwnerVehicle,
    onClearSelectedVehicle: () -> Unit,
    onSearchCarId: () -> Unit,
    onDeleteFirstVehicle: () -> Unit,
    onConfirmFirstVehicle: () -> Unit,
    onSetDefaultFirstVehicle: () -> Unit,
    onSelectFirstVehicle: () -> Unit,
    onDeleteSecondVehicle: () -> Unit,
    onConfirmSecondVehicle: () -> Unit,
    onSetDefaultSecondVehicle: () -> Unit,
    onSelectSecondVehicle: () -> Unit,
    onDeleteThirdVehicle: () -> Unit,
    onConfirmThirdVehicle: () -> Unit,
    unit: (Any) -> Unit,
    onSetDefaultThirdVehicle: () -> Unit,
    onSelectThirdVehicle: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The alpha applies to the whole plate row, including the spacers.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .alpha(0.9f)
        ) {
            // Each segment takes an equal share of the row width, whatever its text length.
            // Auto-shrinking is the only thing that keeps a longer segment inside its share.
            AutoShrinkLicensePlateText(
                "沪",
                Color.Black,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(4.dp))
            AutoShrinkLicensePlateText(
                "JW",
                Color.Black,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(4.dp))
            AutoShrinkLicensePlateText(
                "10086",
                Color.Black,
                Modifier.weight(1f)
            )
        }
        Text(
            text = "绿牌",
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center
        )
        HorizontalDivider()

        Row(modifier = Modifier.fillMaxWidth()) {
            // The two cards split the row evenly around the 4dp gap.
            OutlinedCard(
                onClick = onSetDefaultThirdVehicle,
                modifier = Modifier.weight(1f)
            ) {}
            Spacer(modifier = Modifier.width(4.dp))
            OutlinedCard(
                onClick = onSelectThirdVehicle,
                modifier = Modifier.weight(1f)
            ) {}
        }
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
        Text(
            text = "车辆信息",
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        CarInfoVehicleCard(
            carBrand,
            firstVehicle.carBrand,
            firstVehicle.carYearA,
            firstVehicle.carType,
            onClearSelectedVehicle,
            firstVehicle.carId,
            onSelectFirstVehicle,
            onSetDefaultFirstVehicle,
            onConfirmFirstVehicle
        )
        Spacer(modifier = Modifier.fillMaxWidth())
        // The border comes before the padding, so it is drawn around the full box and the 11dp
        // padding sits inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Gray)
                .padding(horizontal = 11.dp)
        ) {
            Text(
                text = "领取基础车卡",
                modifier = Modifier.padding(horizontal = 8.dp),
                textAlign = TextAlign.Center
            )
        }
        // The button slides in and out whenever isBasicCardVisible flips, and that value comes
        // from hasCarIdForSearch.
        AnimatedVisibility(
            visible = isBasicCardVisible,
            modifier = Modifier.fillMaxWidth()
        ) {
            Button(
                onClick = onSelectThirdVehicle,
                modifier = Modifier.padding(horizontal = 4.dp)
            ) {}
        }
    }
}

@Composable
fun carInfoLandScreen(
    carBrand: Int?,
    isBasicCardVisible: Boolean,
    firstVehicle: OwnerVehicle,
    secondVehicle: OwnerVehicle,
    thirdVehicle: OwnerVehicle,
    onClearSelectedVehicle: () -> Unit,
    onSearchCarId: () -> Unit,
    onDeleteFirstVehicle: () -> Unit,
    onConfirmFirstVehicle: () -> Unit,
    onSetDefaultFirstVehicle: () -> Unit,
    onSelectFirstVehicle: () -> Unit,
    onDeleteSecondVehicle: () -> Unit,
    onConfirmSecondVehicle: () -> Unit,
    onSetDefaultSecondVehicle: () -> Unit,
    onSelectSecondVehicle: () -> Unit,
    onDeleteThirdVehicle: () -> Unit,
    onConfirmThirdVehicle: () -> Unit,
    unit: (Any) -> Unit,
    onSetDefaultThirdVehicle: () -> Unit,
    onSelectThirdVehicle: () -> Unit
) {
    // Landscape places the plate area and the vehicle area side by side at equal widths.
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.weight(1f)) {
            HorizontalDivider()
            Text(
                text = "绿牌",
                modifier = Modifier.padding(horizontal = 16.dp),
                textAlign = TextAlign.Center
            )
            HorizontalDivider()

            Row(modifier = Modifier.fillMaxWidth()) {
                OutlinedCard(
                    onClick = onSetDefaultThirdVehicle,
                    modifier = Modifier.weight(1f)
                ) {}
                Spacer(modifier = Modifier.width(16.dp))
                OutlinedCard(
                    onClick = onSelectThirdVehicle,
                    modifier = Modifier.weight(1f)
                ) {}
            }
        }

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "车辆信息",
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            CarInfoVehicleCard(
                carBrand,
                firstVehicle.carBrand,
                firstVehicle.carYearA,
                firstVehicle.carType,
                onClearSelectedVehicle,
                firstVehicle.carId,
                onSelectFirstVehicle,
                onSetDefaultFirstVehicle,
                onConfirmFirstVehicle
            )

            // Unlike the portrait layout's plain bordered Box, this card is clickable and calls
            // onSelectThirdVehicle. Its border is also applied before its padding.
            OutlinedCard(
                onClick = onSelectThirdVehicle,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, Color.Gray)
                    .padding(horizontal = 11.dp)
            ) {}

            // Visibility follows the same flag as the portrait layout.
            AnimatedVisibility(
                visible = isBasicCardVisible,
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Button(onClick = onSelectThirdVehicle) {}
            }
        }
    }
}

@Composable
fun AutoShrinkLicensePlateText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Starting size depends only on text length. Up to 8 characters start at 52sp, exactly 9 at
    // 40sp, and 10 or more at 22sp. The three-segment plate row uses texts of 1 to 5 characters,
    // so it starts at 52sp.
    val initialFontSize = if (text.length <= 8) {
        52.sp
    } else {
        if (text.length == 9) 40.sp
        else 22.sp
    }
    // Shrinking stops at this floor. Text that still overflows at 20sp is clipped, not wrapped.
    val minFontSize = 20.sp

    // Shrunk while the text overflows; starts over whenever the text changes
    var fontSize by remember(text) { mutableStateOf(initialFontSize) }

    // softWrap = false and maxLines = 1 turn a long text into a width overflow, which is the
    // signal the shrink loop checks. lineHeight follows fontSize so the line box shrinks along
    // with the glyphs.
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 8.dp),
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        fontFamily = condensedFontFamily,
        letterSpacing = 0.02.em,
        textAlign = TextAlign.Center,
        lineHeight = fontSize,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth && fontSize > minFontSize) {
                // Each overflowing layout cuts the size by 10%. The new size triggers another
                // layout, so this repeats until the text fits or the floor is reached. From 52sp
                // the steps are 46.8, 42.12, 37.91, 34.12, 30.71, 27.64, 24.87, 22.38, 20.14, and
                // then 18.13, which is raised to 20sp. That is at most 10 extra layouts.
                val reduced = fontSize * 0.9f
                fontSize = if (reduced < minFontSize) minFontSize else reduced
            }
        }
    )
}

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
    // fall through to CarInfoPortraitScreen.
    if (configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
        CarInfoLandScreen(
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
        CarInfoPortraitScreen(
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

@Composable
fun CarInfoHeaderView(
    isCar: Boolean = true,
    data: OwnerVehicle? = null,
    onConfirm: () -> Unit = {}
) {
    val host = if (isCar) "汽車" else "機車"


    // With no vehicle only the setup prompt is shown, and nothing here is clickable, so onConfirm
    // cannot fire in this state.
    if (data == null) {
        Column(Modifier.padding(16.dp)) {
            Text(
                text = "請設定${host}資料",
                fontWeight = FontWeight.Companion.a(),
                color = Color.Companion.j(),
                fontSize = 20.sp
            )

            Text(
                text = "設定${host}可享智慧路徑規劃與地圖顯示等多項專屬服務。",
                color = Color.Companion.f(),
                fontSize = 16.sp
            )
        }

    } else {

        // Green and red plates share one text colour and yellow shares the other with every
        // unrecognised model, so a new plate kind lands in the else branch with the white plate
        // image.
        val (color, iconRes) = when (data.model) {
            "綠牌" -> {
                Color.Companion.j() to StringRes.greenPlate
            }
            "黃牌" -> {
                Color.Companion.a() to StringRes.yellowPlate
            }
            "紅牌" -> {
                Color.Companion.j() to StringRes.redPlate
            }
            else -> {
                Color.Companion.a() to StringRes.whitePlate
            }
        }

        val vehicleNo = data.vehicleNo
        // Null or blank numbers show a placeholder instead of an empty plate; the number itself is
        // shown upper-cased regardless of how it was stored.
        val noText = if (!vehicleNo.isNullOrBlank()) {
            vehicleNo.uppercase()
        } else {
            "車牌號碼"
        }

        // Tapping the plate opens the vehicle editor
        Box(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .width(200.dp)
                .aspectRatio(2.375f)
                .clickable { onConfirm() },
            contentAlignment = Alignment.Companion.e()
        ) {
            // At 200dp wide with ratio 2.375 the plate box is about 84dp tall, and the image fills
            // that box, so the text is centred over the plate artwork.
            Image(
                painter = painterResource(iconRes),
                contentDescription = "車牌外觀",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Companion.b()
            )

            // Placeholder text uses the muted colour so it does not read as a real plate number.
            LicensePlateText(
                number = noText,
                color =
                    if (vehicleNo.isNullOrBlank()) Color.Companion.f()
                    else color,
                modifier = Modifier.fillMaxWidth()
            )
        }

    }
}

@Composable
private fun LicensePlateText(
    number: String = "12-ABC",
    color: Color,
    modifier: Modifier
) {
    // Stroke draw style renders outlined glyphs 8px wide, and maxLines = 1 keeps long numbers from
    // wrapping off the plate.
    Text(
        text = number,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        maxLines = 1,
        fontSize = 35.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp,
        fontFamily = FontFamily(
            Font(com.tortafen.mizuda.R.font.engschnom_nb)
        ),
        style = TextStyle(
            drawStyle = androidx.compose.ui.graphics.drawscope.Stroke(
                miter = 10f,
                width = 8f,
                join = androidx.compose.ui.graphics.StrokeJoin.Round
            )
        )
    )
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setFlagValue2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setDialogFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSwitchValue(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun writeMark(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun writeState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun createBooleanState(value: Boolean): MutableState<Boolean> {
    return mutableStateOf(value)
}

private fun createFlagState2(): MutableState<Boolean> {
    return mutableStateOf(false)
}

private fun clearEFlag(state: MutableState<Boolean>, value: Boolean) {
    setFlagValue(state, false)
}

private fun createStringState2(initialValue: String): MutableState<String> {
    return mutableStateOf(initialValue)
}

private fun setStringValue(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setTextState(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readStateString2(state: MutableState<String>): String {
    return state.value
}

private fun readStateText(state: MutableState<String>): String {
    return state.value
}

private fun setEFlagOff(state: MutableState<Boolean>) {
    setFlagValue(state, false)
}

private fun setFlagOn(state: MutableState<Boolean>) {
    setFlagValue(state, true)
}

private fun setPanelFlagOn(state: MutableState<Boolean>) {
    writeFlag(state, true)
}

private fun setFlagOff(state: MutableState<Boolean>) {
    writeState(state, false)
}

/**
 * Index 1 has no entry and falls through to the generic label, like any unknown index.
 */
private fun getVehicleTypeName(appIndex: Int): String {

    return when (appIndex) {
        0 -> "客車"
        2 -> "一般機車"
        3 -> "重型機車"
        4 -> "貨車"
        5 -> "大貨車"
        else -> "其他"
    }
}

/**
 * Unlike the header, this returns the number as stored, without upper-casing.
 */
private fun getVehicleNoText(data: OwnerVehicle): String {
    val vehicleNo = data.vehicleNo
    return if (vehicleNo.isNullOrBlank()) {
        "請輸入"
    } else {
        data.vehicleNo ?: "請輸入"
    }
}

private fun setVehicleState(
    state: MutableState<InfoItem>,
    value: InfoItem
) {
    state.value = value
}

private fun setDialogFlagOn(state: MutableState<Boolean>) {
    setDialogFlagValue(state, true)
}

private fun setNFlagOn(state: MutableState<Boolean>) {
    writeMark(state, true)
}

private fun setHFlagOn(state: MutableState<Boolean>) {
    writeState(state, true)
}

private fun setAFlagOff(state: MutableState<Boolean>) {
    setFlag(state, false)
}

/**
 * A saved vehicle's parking type wins; otherwise the pending edit is used, and with neither the
 * placeholder is returned.
 */
private fun getParkingTypeText(
    isCar: Boolean,
    carOwnerVehicle: OwnerVehicle?,
    scooterOwnerVehicle: OwnerVehicle?,
    pendingEditVehicle: OwnerVehicle?
): String {
    return if (isCar) {
        if (carOwnerVehicle != null && carOwnerVehicle.parkingType != null) {
            getParkingTypeLabel(carOwnerVehicle)
        } else {
            pendingEditVehicle?.let { getParkingTypeLabel(it) } ?: "請選擇"
        }
    } else {
        if (scooterOwnerVehicle != null && scooterOwnerVehicle.parkingType != null) {
            getParkingTypeLabel(scooterOwnerVehicle)
        } else {
            pendingEditVehicle?.let { getParkingTypeLabel(it) } ?: "請選擇"
        }
    }
}

/**
 * Only 0 and 1 have labels; null or any other value yields the same placeholder as an unset
 * choice.
 */
private fun getParkingTypeLabel(data: OwnerVehicle): String {
    return when (data.parkingType) {
        0 -> "平面與機械皆可"
        1 -> "限平面(避開機械)"
        else -> "請選擇"
    }
}

/**
 * Each standard is tested on its own, so one value can yield several names, in this insertion
 * order; null yields an empty set.
 */
private fun getConnectorTypes(connectorType: Int?): Set<String> {
    val set = mutableSetOf<String>()
    if (connectorType != null) {
        if (ChargerTypeUtil.hasChargerType(connectorType, ChargingStandard.CCS1)) {
            set.add("CCS1")
        }
        if (ChargerTypeUtil.hasChargerType(connectorType, ChargingStandard.CCS2)) {
            set.add("CCS2")
        }
        if (ChargerTypeUtil.hasChargerType(connectorType, ChargingStandard.CHAdeMO)) {
            set.add("CHAdeMO")
        }
        if (ChargerTypeUtil.hasChargerType(connectorType, ChargingStandard.J1772)) {
            set.add("J1772")
        }
        if (ChargerTypeUtil.hasChargerType(connectorType, ChargingStandard.TPC)) {
            set.add("TPC")
        }
        if (ChargerTypeUtil.hasChargerType(connectorType, ChargingStandard.TYPE2)) {
            set.add("TYPE2")
        }
    }
    return set
}

@Composable
private fun getListFromCarOrScooter(
    vehicles: List<VehicleData>,
    isCar: Boolean
): List<VehicleData> {
    // Cars, trucks and big trucks go to the car list, scooters and big bikes to the other; any
    // other type appears in neither.
    return if (isCar) {
        vehicles.filter {
            it.appIndex == VehicleType.CAR ||
                it.appIndex == VehicleType.TRUCK ||
                it.appIndex == VehicleType.BIG_TRUCK
        }
    } else {
        vehicles
            .filter {
                it.appIndex == VehicleType.SCOOTER ||
                    it.appIndex == VehicleType.BIG_BIKE
            }.toList()
    }
}

/**
 * index must be within displayNames or the lookup throws; the switch is read first so the model is
 * stored for the kind currently selected.
 */
private fun applyVehicleSelection(
    viewModel: VehicleInfoViewModel,
    displayNames: List<String>,
    selectedIsCar: MutableState<Boolean>,
    modelDropdownExpanded: MutableState<Boolean>,
    modelDropdownVisible: MutableState<Boolean>,
    index: Int
) {
    val isCar = readSwitchValue(selectedIsCar)
    viewModel.setModel(displayNames[index], isCar)
    // The dropdown is collapsed but kept visible so the chosen model stays on screen.
    setFlagValue2(modelDropdownExpanded, false)
    writeState(modelDropdownVisible, true)
}

private fun applyParkingSelection(
    viewModel: VehicleInfoViewModel,
    selectedIsCar: MutableState<Boolean>,
    expanded: MutableState<Boolean>
) {
    // Syncs for the currently selected vehicle kind before closing the menu.
    viewModel.syncVehicleCarId(readSwitchValue(selectedIsCar))
    setFlagValue(expanded, false)
}

private fun updateParkingFlag(
    viewModel: VehicleInfoViewModel,
    selectedIsCar: MutableState<Boolean>,
    flag: MutableState<Boolean>
) {
    val isCar = readSwitchValue(selectedIsCar)
    // The flag mirrors whether a brand is already chosen for the selected kind.
    setFlagValue2(flag, viewModel.hasBrandSelected(isCar))
}

@Composable
fun CarInfoPortraitScreen(
    selectedType: Int? = null,
    isCurrent: Boolean = true,
    vehicleCar: OwnerVehicle? = null,
    vehicleScooter: OwnerVehicle? = null,
    vehicleTemp: OwnerVehicle? = null,
    onCarTabClick: () -> Unit = {},
    onScooterTabClick: () -> Unit = {},
    onAddClick: () -> Unit = {},
    onFinishClick: () -> Unit = {},
    onBrandClick: () -> Unit = {},
    onModelClick: () -> Unit = {},
    onYearClick: () -> Unit = {},
    onHeightClick: () -> Unit = {},
    onWidthClick: () -> Unit = {},
    onWeightClick: () -> Unit = {},
    onParkingClick: () -> Unit = {},
    onPowerClick: () -> Unit = {},
    onCommonToggle: (Boolean) -> Unit = {},
    onTypeClick: () -> Unit = {},
    onPlateClick: () -> Unit = {}
) {
    // isCurrent == true shows the car tab, false the scooter tab
    val currentVehicle = if (isCurrent) vehicleCar else vehicleScooter
    // Every field after the vehicle-type row stays disabled until a type is chosen.
    val hasVehicleType = selectedType != null
    // Uses the shown vehicle's plate first, then the unsaved temp entry, then the "請輸入" prompt.
    val plateText = currentVehicle?.let { getVehicleNoText(it) }
        ?: vehicleTemp?.let { getVehicleNoText(it) }
        ?: "請輸入"

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both tabs take equal width through weight(1f). The selected background follows
            // isCurrent, so the highlight changes only when the caller flips it in its click
            // handler.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .paint(
                        painterResource(id = if (isCurrent) R.drawable.tab_selected_bg else R.drawable.tab_unselected_bg),
                        contentScale = ContentScale.FillBounds
                    )
                    .clickable { onCarTabClick() }
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_car),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 8.dp)
                )
                Text(text = "汽車", color = Color.White)
            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .paint(
                        painterResource(id = if (isCurrent) R.drawable.tab_unselected_bg else R.drawable.tab_selected_bg),
                        contentScale = ContentScale.FillBounds
                    )
                    .clickable { onScooterTabClick() }
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_scooter),
                    contentDescription = ""
                )
                Text(text = "機車", color = Color.White)
            }
        }

        CarInfoHeaderView(
            isCar = isCurrent,
            data = if (isCurrent) vehicleCar else vehicleScooter,
            onConfirm = { onPlateClick() }
        )

        // With no vehicle on the current tab this is false, but the link row is only drawn when a
        // vehicle exists.
        val isLinked = currentVehicle?.dortaTecLink ?: false
        if (currentVehicle != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.nav_link_background))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(text = "導航規劃連結此愛車資料", color = Color.White, fontSize = 16.sp)
                    Text(
                        text = "開啟後若導航模式選擇的車種相符，\n會自動參照此愛車資料，提供專屬導航服務",
                        color = Color.LightGray,
                        fontSize = 12.sp
                    )
                }
                Switch(
                    checked = isLinked,
                    onCheckedChange = { onCommonToggle(it) },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = Color.White,
                        uncheckedThumbColor = Color.LightGray,
                        uncheckedTrackColor = Color.LightGray
                    )
                )
            }
        }

        val vehicleTypeName = selectedType?.let { getVehicleTypeName(it) } ?: "請選擇"

        carInfoItem(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            title = "車種*",
            value = vehicleTypeName,
            onClick = { onTypeClick() }
        )

        // Locale.ROOT keeps the case mapping the same on every device. Locale-sensitive rules,
        // such as Turkish dotted and dotless i, could otherwise change plate letters.
        val plateText2 = plateText.uppercase(Locale.ROOT)
        carInfoItem(
            title = "車牌",
            description = "請輸入英文及數字的完整車號．例：ABC-1234",
            value = plateText2,
            enabled = hasVehicleType,
            onClick = { onPlateClick() }
        )
        Image(
            painter = painterResource(id = R.drawable.divider_line),
            contentDescription = "divider line"
        )
        // Fallback order is shown vehicle, then vehicleTemp. A non-null brand on the shown vehicle
        // hides whatever vehicleTemp holds. Model, year and power type use the same order.
        val brand = currentVehicle?.brand
            ?: vehicleTemp?.brand
            ?: "請選擇"
        carInfoItem(
            title = "廠牌",
            value = brand,
            enabled = hasVehicleType,
            onClick = { onBrandClick() }
        )
        Image(
            painter = painterResource(id = R.drawable.divider_line),
            contentDescription = "divider line"
        )
        val model = currentVehicle?.model
            ?: vehicleTemp?.model
            ?: "請選擇"
        // The same model field is labelled "車牌類型" on the scooter tab.
        carInfoItem(
            title = if (isCurrent) "車型" else "車牌類型",
            value = model,
            enabled = hasVehicleType,
            onClick = { onModelClick() }
        )
        Image(
            painter = painterResource(id = R.drawable.divider_line),
            contentDescription = "divider line"
        )
        val year = currentVehicle?.modelYear?.toString()
            ?: vehicleTemp?.modelYear?.toString()
            ?: "請選擇"

        carInfoItem(
            title = "年份",
            value = year,
            enabled = hasVehicleType,
            onClick = { onYearClick() }
        )
        Image(
            painter = painterResource(id = R.drawable.divider_line),
            contentDescription = "divider line"
        )
        // Height, width and weight rows exist only on the car tab. That is why they read
        // vehicleCar directly.
        if (isCurrent) {
            // A height of zero or less on the car counts as unset and falls back to vehicleTemp.
            // The temp value is not filtered, so a temp height of 0 displays as "0". Width and
            // weight below follow the same rule.
            val height = vehicleCar?.height?.takeIf { it > 0 }?.toString()
                ?: vehicleTemp?.height?.toString()
                ?: "請輸入"

            carInfoItem(
                modifier = Modifier.padding(top = 16.dp),
                title = "車高(mm)",
                description = "填寫車高資訊可在路徑規劃時，為您避開限制路段",
                value = height,
                enabled = hasVehicleType,
                onClick = { onHeightClick() }
            )
            Image(
                painter = painterResource(id = R.drawable.divider_line),
                contentDescription = "divider line"
            )
            val width = vehicleCar?.width?.takeIf { it > 0 }?.toString()
                ?: vehicleTemp?.width?.toString()
                ?: "請輸入"

            carInfoItem(
                title = "車寬(mm)",
                description = "填寫車寬資訊可在路徑規劃時，為您避開限制路段",
                value = width,
                enabled = hasVehicleType,
                onClick = { onWidthClick() }
            )
            Image(
                painter = painterResource(id = R.drawable.divider_line),
                contentDescription = "divider line"
            )
            val weight = vehicleCar?.weight?.takeIf { it > 0 }?.toString()
                ?: vehicleTemp?.weight?.toString()
                ?: "請輸入"

            carInfoItem(
                title = "車重(kg)",
                description = "路徑規劃將參考您輸入的車重資訊規劃最佳路徑",
                value = weight,
                enabled = hasVehicleType,
                onClick = { onWeightClick() }
            )
            Image(painter = painterResource(id = R.drawable.divider_line), contentDescription = "divider line")
        }

        // Typed Any because the fallback is a String while the stored code is matched as Int
        // below. The placeholder text, or any code other than 0, 1 or 2, falls into the else
        // branch and shows "請選擇".
        val powerType: Any = currentVehicle?.powerType
            ?: vehicleTemp?.powerType
            ?: "請選擇"
        val powerTypeName = when (powerType) {
            0 -> FuelType.Oil().name
            1 -> {
                // A blank option string on the shown vehicle counts as absent, so the temp one is
                // used. If both are missing, the label is the electric name followed by a trailing
                // space.
                val optionString = currentVehicle?.powerOptionString
                    ?.takeIf { it.isNotBlank() }
                    ?: vehicleTemp?.powerOptionString
                "${FuelType.Electric().name} ${optionString ?: ""}"
            }
            2 -> FuelType.Other().name
            else -> "請選擇"
        }

        // Energy cannot be edited for truck or heavy-truck types, or before a type is selected.
        carInfoItem(
            modifier = Modifier.padding(top = 16.dp),
            title = "能源",
            value = powerTypeName,
            enabled = selectedType != null && selectedType != RoutePlanVehicle.RP_VEHICLE_TRUCK.value && selectedType != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value,
            onClick = { onPowerClick() }
        )

        // Parking preference is further excluded for motorcycles, on top of the truck types
        // blocked for energy.
        carInfoItem(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            title = "停車偏好",
            value = getParkingTypeText(isCurrent, vehicleCar, vehicleScooter, vehicleTemp),
            enabled = selectedType != null && selectedType != RoutePlanVehicle.RP_VEHICLE_MOTOR.value && selectedType != RoutePlanVehicle.RP_VEHICLE_TRUCK.value && selectedType != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value,
            onClick = { onParkingClick() }
        )

        // A tab without a vehicle offers "新增" via onAddClick. A tab with one offers "儲存" via
        // onFinishClick.
        if (currentVehicle == null) {
            ImageButton(
                Modifier
                    .padding(horizontal = 32.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                ButtonDrawables(R.drawable.add_button_normal, R.drawable.add_button_pressed, R.drawable.add_button_normal),
                true,
                { onAddClick() }
            ) {
                Text(text = "新增")
            }
        } else {
            ImageButton(
                Modifier
                    .padding(horizontal = 32.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                ButtonDrawables(R.drawable.save_button_normal, R.drawable.save_button_pressed, R.drawable.save_button_normal),
                true,
                { onFinishClick() }
            ) {
                Text(text = "儲存")
            }
        }
    }
}

/**
 * Landscape vehicle-info screen. isCar picks whether the saved car or the saved scooter is shown,
 * and vehicleTemp fills any field that vehicle leaves null. This function holds no state and
 * reports every edit through the callbacks.
 */
@Composable
fun CarInfoLandScreen(
    vehicleType: Int? = null, // 目前編輯中的車種
    isCar: Boolean = true,
    vehicleCar: OwnerVehicle? = null,
    vehicleScooter: OwnerVehicle? = null,
    vehicleTemp: OwnerVehicle? = null,
    onCar: () -> Unit = {},
    onScooter: () -> Unit = {},
    onCreate: () -> Unit = {},
    onDelete: () -> Unit = {},
    onBrand: () -> Unit = {},
    onModel: () -> Unit = {},
    onYear: () -> Unit = {},
    onHeight: () -> Unit = {},
    onWidth: () -> Unit = {},
    onWeight: () -> Unit = {},
    onParkingPref: () -> Unit = {},
    onPower: () -> Unit = {},
    onDortaTecLinkChanged: (Boolean) -> Unit = {},
    onVehicleType: () -> Unit = {},
    onCarNoModify: () -> Unit = {},
) {
    // Falls back from the saved vehicle to vehicleTemp, then to the "請輸入" placeholder. The result
    // is uppercased later, which leaves the Chinese placeholder unchanged.
    val currentVehicleNo =
        if (isCar) {
            (vehicleCar?.let { getVehicleNoText(it) } ?: vehicleTemp?.let { getVehicleNoText(it) }) ?: "請輸入"
        } else {
            (vehicleScooter?.let { getVehicleNoText(it) } ?: vehicleTemp?.let { getVehicleNoText(it) }) ?: "請輸入"
        }

    Column {
        // 汽車 / 機車 切換，背景圖依目前選擇的車種切換
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.a.b(),
            verticalAlignment = Alignment.a.i(),
        ) {
            // The two tabs swap backgrounds: the selected kind gets iconCarSelectedBig and the
            // other gets iconFunction12.
            Row(
                modifier =
                    Modifier
                        .weight(1f)
                        .paint(
                            painterResource(if (isCar) Drawables.iconCarSelectedBig else Drawables.iconFunction12),
                            contentScale = ContentScale.a.b(),
                        )
                        .clickable(
                            onClick = onCar,
                        )
                        .padding(all = 8.dp),
                horizontalArrangement = Arrangement.a.b(),
                verticalAlignment = Alignment.a.i(),
            ) {
                Image(
                    painter = painterResource(Drawables.iconCar),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 8.dp),
                )
                Text(
                    text = "汽車",
                    color = Color.b.j(),
                )
            }
            // Mirror of the car tab, with the background choice reversed on isCar.
            Row(
                modifier =
                    Modifier
                        .weight(1f)
                        .paint(
                            painterResource(if (isCar) Drawables.iconFunction12 else Drawables.iconCarSelectedBig),
                            contentScale = ContentScale.a.b(),
                        )
                        .clickable(
                            onClick = onScooter,
                        )
                        .padding(all = 8.dp),
                horizontalArrangement = Arrangement.a.b(),
                verticalAlignment = Alignment.a.i(),
            ) {
                Image(
                    painter = painterResource(Drawables.iconScooter),
                    contentDescription = "",
                )
                Text(
                    text = "機車",
                    color = Color.b.j(),
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.a.b(),
            verticalAlignment = Alignment.a.i(),
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.a.e(),
            ) {
                // The header gets only the saved vehicle, never vehicleTemp, so it can receive
                // null while the rows below still show temp values.
                CarInfoHeader(isCar, if (isCar) vehicleCar else vehicleScooter) { onCarNoModify() }
            }
            // Both halves take weight 1f, splitting the width evenly. Only this right-hand list
            // scrolls.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f),
                horizontalAlignment = Alignment.a.g(),
            ) {
                // Only the saved vehicle's flag is read, never vehicleTemp's. It defaults to false
                // when the selected kind has no saved vehicle.
                val dortaTecLink =
                    if (isCar) {
                        vehicleCar?.dortaTecLink ?: false
                    } else {
                        vehicleScooter?.dortaTecLink ?: false
                    }
                // Gates the nav-link switch and the top padding of the vehicle-type row. Without a
                // saved vehicle, the type row sits at the top with no gap.
                val hasVehicle = if (isCar) vehicleCar != null else vehicleScooter != null

                // 導航規劃連結車輛資料區塊
                if (hasVehicle) {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(colorResource(Colors.navLinkBackground))
                                .padding(12.dp),
                        horizontalArrangement = Arrangement.a.e(),
                        verticalAlignment = Alignment.a.i(),
                    ) {
                        Column {
                            Text(
                                text = "導航規劃連結此愛車資料",
                                color = Color.b.j(),
                                fontSize = 16.sp,
                            )
                            Text(
                                text = "開啟後若導航模式選擇的車種相符，\n會自動參照此愛車資料，提供專屬導航服務",
                                color = Color.b.f(),
                                fontSize = 12.sp,
                            )
                        }
                        // The checked state comes from the saved vehicle. Toggling only calls
                        // onDortaTecLinkChanged, so the switch does not move until the caller
                        // updates the vehicle.
                        Switch(
                            checked = dortaTecLink,
                            onCheckedChange = onDortaTecLinkChanged,
                            colors =
                                SwitchDefaults.colors(
                                    checkedThumbColor = Color.b.j(),
                                    checkedTrackColor = Color.b.j(),
                                    uncheckedThumbColor = Color.b.f(),
                                    uncheckedTrackColor = Color.b.f(),
                                ),
                        )
                    }
                }

                // 項目顯示 - 車種 *
                carInfoItem(
                    modifier = Modifier.padding(top = if (hasVehicle) 16.dp else 0.dp, bottom = 16.dp),
                    title = "車種*",
                    value = vehicleType?.let { getVehicleTypeName(it) } ?: "請選擇",
                    onClick = onVehicleType,
                )

                // 項目顯示 - 車牌
                carInfoItem(
                    title = "車牌",
                    hint = "請輸入英文及數字的完整車號．例：ABC-1234",
                    value = currentVehicleNo.uppercase(),
                    enabled = vehicleType != null,
                    onClick = onCarNoModify,
                )
                // This divider and those after it only separate rows and carry no data.
                Image(
                    painter = painterResource(Drawables.dividerLine),
                    contentDescription = "divider line",
                )

                // 項目顯示 - 廠牌
                val brandValue = when {
                    // Each field falls back on its own, so one row can show a saved value while
                    // the next shows a vehicleTemp value.
                    isCar -> vehicleCar?.brand ?: vehicleTemp?.brand ?: "請選擇"
                    else -> vehicleScooter?.brand ?: vehicleTemp?.brand ?: "請選擇"
                }
                // Every row except vehicle type is disabled while vehicleType is null, so the type
                // has to be picked first.
                carInfoItem(
                    title = "廠牌",
                    value = brandValue,
                    enabled = vehicleType != null,
                    onClick = onBrand,
                )
                Image(
                    painter = painterResource(Drawables.dividerLine),
                    contentDescription = "divider line",
                )

                // 項目顯示 - 車型 / 車牌類型
                val modelValue = when {
                    isCar -> vehicleCar?.model ?: vehicleTemp?.model ?: "請選擇"
                    else -> vehicleScooter?.model ?: vehicleTemp?.model ?: "請選擇"
                }
                // Scooters reuse the model field and callback, but the row is titled as plate
                // type.
                val modelTitle =
                    if (isCar) {
                        "車型"
                    } else {
                        "車牌類型"
                    }
                carInfoItem(
                    title = modelTitle,
                    value = modelValue,
                    enabled = vehicleType != null,
                    onClick = onModel,
                )
                Image(
                    painter = painterResource(Drawables.dividerLine),
                    contentDescription = "divider line",
                )

                // 項目顯示 - 年份
                val yearValue = when {
                    // modelYear is converted to text before the fallback, so a saved year always
                    // wins over vehicleTemp's.
                    isCar -> vehicleCar?.modelYear?.toString() ?: vehicleTemp?.modelYear?.toString() ?: "請選擇"
                    else -> vehicleScooter?.modelYear?.toString() ?: vehicleTemp?.modelYear?.toString() ?: "請選擇"
                }
                carInfoItem(
                    title = "年份",
                    value = yearValue,
                    enabled = vehicleType != null,
                    onClick = onYear,
                )
                Image(
                    painter = painterResource(Drawables.dividerLine),
                    contentDescription = "divider line",
                )
                // Height, width and weight rows exist only for cars. Scooters never show them or
                // trigger those callbacks.
                if (isCar) {
                    // 項目顯示 - 車高(mm) 如果車輛為汽車類別
                    val heightValue = vehicleCar?.height?.toString() ?: vehicleTemp?.height?.toString() ?: "請輸入"
                    carInfoItem(
                        modifier = Modifier.padding(top = 16.dp),
                        title = "車高(mm)",
                        hint = "填寫車高資訊可在路徑規劃時，為您避開限制路段",
                        value = heightValue,
                        enabled = vehicleType != null,
                        onClick = onHeight,
                    )
                    Image(
                        painter = painterResource(Drawables.dividerLine),
                        contentDescription = "divider line",
                    )
                    // 項目顯示 - 車寬(mm) 如果車輛為汽車類別
                    val widthValue = vehicleCar?.width?.toString() ?: vehicleTemp?.width?.toString() ?: "請輸入"
                    carInfoItem(
                        title = "車寬(mm)",
                        hint = "填寫車寧資訊可在路徑規劃時，為您避開限制路段",
                        value = widthValue,
                        enabled = vehicleType != null,
                        onClick = onWidth,
                    )
                    Image(
                        painter = painterResource(Drawables.dividerLine),
                        contentDescription = "divider line",
                    )
                    // 項目顯示 - 車重(kg) 如果車輛為汽車類別
                    val weightValue = vehicleCar?.weight?.toString() ?: vehicleTemp?.weight?.toString() ?: "請輸入"
                    carInfoItem(
                        title = "車重(kg)",
                        hint = "路徑規劃將參考您輸入的車重資訊規劃最佳路徑",
                        value = weightValue,
                        enabled = vehicleType != null,
                        onClick = onWeight,
                    )
                    Image(
                        painter = painterResource(Drawables.dividerLine),
                        contentDescription = "divider line",
                    )
                }
                // 項目顯示 - 能源
                val powerValue =
                    when (
                        if (isCar) {
                            (vehicleCar?.powerType ?: vehicleTemp?.powerType) ?: "請選擇"
                        } else {
                            (vehicleScooter?.powerType ?: vehicleTemp?.powerType) ?: "請選擇"
                        }
                    ) {
                        // The when subject is an Int from powerType or the "請選擇" placeholder
                        // string. A placeholder or any code other than 0, 1 or 2 falls through to
                        // else and shows "請選擇".
                        0 -> FuelType.Oil().name
                        1 -> {
                            // For a car, the car's option string is used unless it is null or
                            // blank, then vehicleTemp's. A scooter follows the same rule with its
                            // own saved option string.
                            val optionString =
                                if (
                                    isCar &&
                                    !vehicleCar?.powerOptionString.isNullOrBlank()
                                ) {
                                    vehicleCar?.powerOptionString
                                } else if (
                                    !isCar
                                ) {
                                    if (!vehicleScooter?.powerOptionString.isNullOrBlank()) {
                                        vehicleScooter?.powerOptionString
                                    } else {
                                        vehicleTemp?.powerOptionString
                                    }
                                } else {
                                    vehicleTemp?.powerOptionString
                                }
                            // When no option string is found, null becomes "", so the label is the
                            // electric name followed by a space.
                            FuelType.Electric().name + " ${optionString ?: ""}"
                        }

                        2 -> FuelType.Other().name
                        else -> "請選擇"
                    }
                carInfoItem(
                    modifier = Modifier.padding(top = 16.dp),
                    title = "能源",
                    value = powerValue,
                    enabled = vehicleType?.let {
                        // Energy stays disabled until a vehicle type is chosen, and for heavy
                        // motorcycles, trucks and heavy trucks.
                        it != RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value &&
                            it != RoutePlanVehicle.RP_VEHICLE_TRUCK.value &&
                            it != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
                    } ?: false,
                    onClick = onPower,
                )

                // 項目顯示 - 停車偏好
                val parkingPreferenceValue = getParkingTypeText(isCar, vehicleCar, vehicleScooter, vehicleTemp)
                carInfoItem(
                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                    title = "停車偏好",
                    value = parkingPreferenceValue,
                    enabled = vehicleType?.let {
                        // Parking preference stays disabled until a vehicle type is chosen, and
                        // for motorcycles, trucks and heavy trucks. Its exclusion set differs from
                        // the energy row's.
                        it != RoutePlanVehicle.RP_VEHICLE_MOTOR.value &&
                            it != RoutePlanVehicle.RP_VEHICLE_TRUCK.value &&
                            it != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
                    } ?: false,
                    onClick = onParkingPref,
                )

                // 按鈕顯示 - 新增/刪除
                if (if (isCar) vehicleCar == null else vehicleScooter == null) {
                    // 新增按鈕
                    ButtonWith9Png(
                        modifier =
                            Modifier
                                .padding(horizontal = 32.dp, vertical = 16.dp)
                                .fillMaxWidth()
                                .height(50.dp),
                        buttonState =
                            ButtonState(
                                defaultBgTexture = Drawables.uiComAppbarButtonA1,
                                pressBgTexture = Drawables.uiComAppbarButtonA0,
                                disableTexture = Drawables.uiComAppbarButtonA1,
                            ),
                        twoButton = true,
                        onClick = onCreate,
                    ) {
                        // Create is shown only when the selected kind has no saved vehicle.
                        // Otherwise the delete button replaces it.
                        Text(text = "新增")
                    }
                } else {
                    // 刪除按鈕
                    ButtonWith9Png(
                        modifier =
                            Modifier
                                .padding(horizontal = 32.dp, vertical = 16.dp)
                                .fillMaxWidth()
                                .height(50.dp),
                        buttonState =
                            ButtonState(
                                defaultBgTexture = Drawables.uiApplicaBuutonC0,
                                pressBgTexture = Drawables.uiApplicaBuutonC1,
                                disableTexture = Drawables.uiApplicaBuutonC0,
                            ),
                        twoButton = true,
                        onClick = onDelete,
                    ) {
                        // Delete is shown only when a saved vehicle exists for the selected kind.
                        Text(text = "刪除")
                    }
                }
            }
        }
    }
}
