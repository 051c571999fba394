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
            LicensePlateText(
                "沪",
                Color.Black,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(4.dp))
            LicensePlateText(
                "JW",
                Color.Black,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(4.dp))
            LicensePlateText(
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
fun LicensePlateText(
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
