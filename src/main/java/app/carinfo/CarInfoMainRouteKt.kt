/*
 * Builds the vehicle settings screen as a Compose route. It reads the view model's UI state and
 * picks the car or scooter record for the selected tab, using the temporary record when that tab
 * has none, then passes the data to CarInfoMainContent inside a Scaffold. Each row in the content
 * only sets a saveable boolean. While that boolean is true, the matching dialog further down is
 * composed; on confirm it calls one view model update and clears the flag. One-off events from
 * eventFlow show a reset confirmation, a toast or a notice. Picking a brand opens the model list,
 * and picking a model opens the year list.
 */
package app.carinfo

import android.widget.Toast
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navi.route.VehicleType
import kotlinx.coroutines.flow.collectLatest
import ui.compose.component.titledAlertDialog as ConfirmCancelDialog
import ui.compose.component.InputAlertDialog as InputDialog
import ui.compose.component.MultiSelectListDialog as MultiSelectDialog
import ui.compose.component.simpleAlertDialog as NoticeDialog
import loading.LoadingState
import app.dialog.LoadingDialog as LoadingView
import com.tortafen.feature.settings.carinfo.CarInfoEvent
import vehicle2.RoadAccess
import vehicle2.FuelType

/**
 * isCarType only sets the starting tab. The tab flag is held in unkeyed saveable state, so later
 * changes to this argument do not switch tabs.
 */
@Composable
fun CarInfoMainRoute(
    viewModel: VehicleInfoViewModel = hiltViewModel(),
    isCarType: Boolean = true
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current

    // Reading .value here means any new UI state recomposes the whole route. Collection pauses
    // while the lifecycle is below STARTED.
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle().value

    // Holds a pending reset request from the event flow, and the confirmation dialog shows while
    // it is non-null. It uses plain remember, so unlike the dialog flags it is not restored after
    // recreation.
    var vehicleForNavigation by remember { mutableStateOf<ResetRequest?>(null) }
    // Set by any event that is neither a ResetRequest nor a ShowToast, and cleared only when the
    // notice dialog is dismissed.
    var eventParam by remember { mutableStateOf(false) }
    // Keyed on Unit, so one collector runs for as long as the route stays in composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collectLatest { event ->
            when (event) {
                is ResetRequest -> vehicleForNavigation = event
                is CarInfoEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                else -> eventParam = true
            }
        }
    }
    // true while the car tab is selected, false for the scooter tab
    var isLoadingState by rememberSaveable { mutableStateOf(isCarType) }
    // Saveable like the other flags, but it is reassigned from uiState.loadingDialog on every
    // composition, so any restored value is overwritten.
    var show by rememberSaveable { mutableStateOf(false) }
    // The dialog flags are saveable, so a dialog that was open comes back after rotation.
    var showBrandDialog by rememberSaveable { mutableStateOf(false) }
    var showModelDialog by rememberSaveable { mutableStateOf(false) }
    var showYearDialog by rememberSaveable { mutableStateOf(false) }
    var showHeightDialog by rememberSaveable { mutableStateOf(false) }
    var showWidthDialog by rememberSaveable { mutableStateOf(false) }
    var showWeightDialog by rememberSaveable { mutableStateOf(false) }
    var showParkingDialog by rememberSaveable { mutableStateOf(false) }
    var showEnergyDialog by rememberSaveable { mutableStateOf(false) }
    var showPlugDialog by rememberSaveable { mutableStateOf(false) }
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    var showKindDialog by rememberSaveable { mutableStateOf(false) }
    var showDisplacementDialog by rememberSaveable { mutableStateOf(false) }

    // The temporary record is used only when the selected tab's own record is null. For example,
    // on the car tab with vehicleCar null, currentVehicle becomes vehicleTemp.
    val carInfo = uiState.vehicleCar
    val scooterInfo = uiState.vehicleScooter
    val vehicleInfo = uiState.vehicleTemp
    val currentVehicle = if (isLoadingState) {
        carInfo ?: vehicleInfo
    } else {
        scooterInfo ?: vehicleInfo
    }
    // Brand, model and year fall back per field rather than per record. If vehicleCar exists but
    // its brand is null, the temporary record's brand is used.
    val brand = if (!isLoadingState) {
        scooterInfo?.brand ?: vehicleInfo?.brand
    } else {
        carInfo?.brand ?: vehicleInfo?.brand
    }
    val model = if (!isLoadingState) {
        scooterInfo?.model ?: vehicleInfo?.model
    } else {
        carInfo?.model ?: vehicleInfo?.model
    }
    val modelYear = if (!isLoadingState) {
        scooterInfo?.modelYear ?: vehicleInfo?.modelYear
    } else {
        carInfo?.modelYear ?: vehicleInfo?.modelYear
    }
    // Keyed on uiState, so each new state resets this to the resolved brand. Between emissions it
    // keeps the brand just picked in the dialog.
    var selectedBrand by rememberSaveable(uiState) { mutableStateOf(brand) }
    // Spec text for the selected tab, with the same record fallback as above. A fixed placeholder
    // is used when neither record exists.
    val displayInput = if (!isLoadingState) {
        scooterInfo?.let { vehicleSpecText(it) } ?: vehicleInfo?.let { vehicleSpecText(it) } ?: "請輸入"
    } else {
        carInfo?.let { vehicleSpecText(it) } ?: vehicleInfo?.let { vehicleSpecText(it) } ?: "請輸入"
    }
    // Null, zero and negative measurements become empty text so the input opens blank instead of
    // showing 0. For example, a height of 0 gives "" and a height of 1850 gives "1850".
    val heightInput = currentVehicle?.height?.takeIf { it > 0 }?.toString() ?: ""
    val weightInput = currentVehicle?.weight?.takeIf { it > 0 }?.toString() ?: ""
    val widthInput = currentVehicle?.width?.takeIf { it > 0 }?.toString() ?: ""
    // Keyed on the derived input, so the text resets when the stored value changes. The confirm
    // callbacks write it first, so a reopened dialog shows the typed value before the update comes
    // back.
    var heightText by rememberSaveable(heightInput) { mutableStateOf(heightInput) }
    var weightText by rememberSaveable(weightInput) { mutableStateOf(weightInput) }
    var widthText by rememberSaveable(widthInput) { mutableStateOf(widthInput) }
    val yearList = viewModel.getYearList()

    // Idle hides the loading view and any Loading state shows it.
    show = when (uiState.loadingDialog) {
        LoadingState.Idle -> false
        is LoadingState.Loading -> true
    }
    if (show) {
        LoadingView()
    }

    if (eventParam) {
        NoticeDialog(
            "愛車資料變更將自下次導航生效，若須變更本次導航規劃設定，請結束導航後重新規劃",
            "我知道了",
            { eventParam = false },
            {}
        )
    }

    // Copying to a local val allows the smart cast. The dialog callbacks also keep this exact
    // request after the state is cleared.
    val resetRequest = vehicleForNavigation
    if (resetRequest != null) {
        // There are three outcomes: confirm calls resetVehicle, cancel calls keepVehicle, and
        // dismissing calls dismissVehicleReset. Each one clears the request so the dialog goes
        // away.
        ConfirmCancelDialog(
            "切換車種將重設愛車資料！\n確定重設？",
            "若有開啟連結導航規劃，重設後將不再參照此愛車資料",
            "重設資料",
            {
                viewModel.resetVehicle(resetRequest, isLoadingState)
                vehicleForNavigation = null
            },
            "取消",
            {
                viewModel.keepVehicle(resetRequest, isLoadingState)
                vehicleForNavigation = null
            },
            {
                viewModel.dismissVehicleReset()
                vehicleForNavigation = null
            }
        )
    }

    // A tab switch reported by the content flips isLoadingState, so every value above is resolved
    // again against the other record.
    Scaffold(
        topBar = { CarInfoTopBar() },
        content = { paddingValues ->
            CarInfoMainContent(
                paddingValues = paddingValues,
                configuration = configuration,
                uiState = uiState,
                carVehicle = carInfo,
                scooterVehicle = scooterInfo,
                tempVehicle = vehicleInfo,
                isCar = isLoadingState,
                onVehicleTypeChange = { isLoadingState = it },
                viewModel = viewModel,
                onDeleteClick = { showDeleteDialog = true },
                onBrandClick = { showBrandDialog = true },
                onModelClick = { showModelDialog = true },
                onYearClick = { showYearDialog = true },
                onHeightClick = { showHeightDialog = true },
                onWidthClick = { showWidthDialog = true },
                onWeightClick = { showWeightDialog = true },
                onParkingClick = { showParkingDialog = true },
                onEnergyClick = { showEnergyDialog = true },
                onKindClick = { showKindDialog = true },
                onDisplacementClick = { showDisplacementDialog = true }
            )
        }
    )

    if (showKindDialog) {
        val kindList = vehicleKindOptions(viewModel.getVehicleOptions(), isLoadingState)
        // Unlike the other fields, the current kind comes only from the tab's own record with no
        // temporary fallback. With no saved record the current text is empty.
        val selectedVehicle = if (isLoadingState) uiState.vehicleCar else uiState.vehicleScooter
        val currentText = if (selectedVehicle == null) {
            ""
        } else {
            stringResource(viewModel.getVehicleKind(selectedVehicle).titleRes)
        }
        val kindTitles = kindList.map { stringResource(it.titleRes) }
        OptionListDialog(
            title = "請選擇車種",
            eventList = kindTitles,
            currentText = currentText,
            onEvent = { index ->
                viewModel.selectVehicleKind(kindList[index], isLoadingState)
                showKindDialog = false
            },
            onClose = { showKindDialog = false }
        )
    }

    if (showDisplacementDialog) {
        // the spec text is split at its first '-' into two input fields
        val separatorIndex = displayInput.indexOf("-")
        val firstText = if (separatorIndex == -1) "" else displayInput.substring(0, separatorIndex)
        val secondText = if (separatorIndex == -1) {
            ""
        } else {
            displayInput.substring(separatorIndex + 1, displayInput.length)
        }
        DisplacementInputDialog(
            firstText = firstText,
            secondText = secondText,
            onConfirm = { value ->
                viewModel.updateDisplacement(value, isLoadingState)
                showDisplacementDialog = false
            },
            onDismiss = { showDisplacementDialog = false }
        )
    }

    if (showEnergyDialog) {
        // Index 0 is oil and index 1 is electric, and updatePowerType receives that index.
        val energyList = listOf(FuelType.Oil().name, FuelType.Electric().name)
        // This local shadows the parameter and checks the resolved record's vehicleType, not the
        // tab. With no record it is false, so choosing electric opens no plug dialog.
        val isCarType = currentVehicle != null && currentVehicle.vehicleType == VehicleType.CAR.value
        // When hasNoVehicle is true the temporary record is used whatever the tab. Otherwise only
        // the tab's own record is read. A powerType of 1 shows as electric; any other value,
        // including null, shows as oil.
        val powerType = when {
            viewModel.hasNoVehicle() -> vehicleInfo?.powerType
            isLoadingState -> carInfo?.powerType
            else -> scooterInfo?.powerType
        }
        val currentNevWord = if (powerType == 1) FuelType.Electric().name else FuelType.Oil().name
        OptionListDialog(
            title = "請選擇能源類型",
            eventList = energyList,
            currentText = currentNevWord,
            isGone = !currentNevWord.isBlank(),
            onEvent = { index ->
                viewModel.updatePowerType(index, isLoadingState)
                showEnergyDialog = false
                if (isCarType && energyList[index] == FuelType.Electric().name) {
                    // The charging-plug selection follows directly after electric is chosen for a
                    // car.
                    showPlugDialog = true
                }
            },
            onClose = { showEnergyDialog = false }
        )
    }

    if (showPlugDialog) {
        val powerOption = when {
            viewModel.hasNoVehicle() -> vehicleInfo?.powerOption
            isLoadingState -> carInfo?.powerOption
            else -> scooterInfo?.powerOption
        }
        val nevType = plugTypesOf(powerOption)
        // Unkeyed, but this block leaves composition when the dialog closes, so each opening
        // starts again from the stored powerOption. MultiSelectDialog receives the MutableState
        // itself and updates the selection in place.
        val selectedPlugs = rememberSaveable { mutableStateOf(nevType) }
        // The list order is passed to updatePowerOption together with the selection, so the chosen
        // entries can be matched to these names.
        val eventTypes = listOf(
            "CCS1",
            "CCS2",
            "CHAdeMO",
            "J1772",
            "TPC",
            "TYPE2"
        )
        MultiSelectDialog(
            "請選擇充電規格",
            eventTypes,
            selectedPlugs,
            {
                viewModel.updatePowerOption(selectedPlugs.value, eventTypes, isLoadingState)
                showPlugDialog = false
            },
            { showPlugDialog = false }
        )
    }

    if (showParkingDialog) {
        // Uses the same source rule as powerType. A stored value of 1 shows as RoadOnlyAllowed and
        // any other value shows as BothAllowed. The option list puts BothAllowed at index 0, and
        // that index is what updateParkingType receives.
        val parkingType = when {
            viewModel.hasNoVehicle() -> vehicleInfo?.parkingType
            isLoadingState -> carInfo?.parkingType
            else -> scooterInfo?.parkingType
        }
        val parkingStatus = if (parkingType == 1) {
            RoadAccess.RoadOnlyAllowed.label
        } else {
            RoadAccess.BothAllowed.label
        }
        OptionListDialog(
            title = "請選擇停車偏好",
            eventList = listOf(
                RoadAccess.BothAllowed.label,
                RoadAccess.RoadOnlyAllowed.label
            ),
            currentText = parkingStatus,
            onEvent = { index ->
                viewModel.updateParkingType(index, isLoadingState)
                showParkingDialog = false
            },
            onClose = { showParkingDialog = false }
        )
    }

    if (showWeightDialog) {
        InputDialog(
            "請輸入車重(kg)",
            weightText,
            "確定",
            "取消",
            5,
            KeyboardType.Number,
            { value ->
                weightText = value
                // Unlike the list dialogs, the measurement updates receive only the entered text,
                // with no tab flag.
                viewModel.updateWeight(value)
                showWeightDialog = false
            },
            { showWeightDialog = false }
        )
    }

    if (showWidthDialog) {
        InputDialog(
            "請輸入車寬(mm)",
            widthText,
            "確定",
            "取消",
            4,
            KeyboardType.Number,
            { value ->
                widthText = value
                // Uses the same pattern as weight, but passes 4 instead of 5 as the integer
                // argument to InputDialog.
                viewModel.updateWidth(value)
                showWidthDialog = false
            },
            { showWidthDialog = false }
        )
    }

    if (showHeightDialog) {
        InputDialog(
            "請輸入車高(mm)",
            heightText,
            "確定",
            "取消",
            4,
            KeyboardType.Number,
            { value ->
                heightText = value
                // Height follows the width pattern exactly.
                viewModel.updateHeight(value)
                showHeightDialog = false
            },
            { showHeightDialog = false }
        )
    }

    if (showYearDialog) {
        // updateModelYear receives the option string at the chosen index, not the index itself.
        val yearOptions = viewModel.getModelYears()
        OptionListDialog(
            title = "請選擇年份",
            eventList = yearOptions,
            currentText = modelYear?.toString() ?: "",
            isGone = false,
            onEvent = { index ->
                viewModel.updateModelYear(yearOptions[index], isLoadingState)
                showYearDialog = false
            },
            onClose = { showYearDialog = false }
        )
    }

    // Interpolated into the delete confirmation so it names the vehicle type of the current tab.
    val vehicleLabel = if (isLoadingState) "汽車" else "機車"
    if (showDeleteDialog) {
        ConfirmCancelDialog(
            "資料刪除後無法恢復!\n確定刪除${vehicleLabel}資料?",
            "若有開啟連結導航規劃，刪除後將不再參照此愛車資料",
            "刪除",
            {
                // deleteVehicle is told which tab is active. The second line of text is shown in
                // the dialog but triggers nothing.
                viewModel.deleteVehicle(isLoadingState)
                showDeleteDialog = false
            },
            "取消",
            { showDeleteDialog = false },
            { showDeleteDialog = false }
        )
    }

    if (showModelDialog) {
        val kind = uiState.vehicleKind
        // With no vehicleKind nothing is drawn here and the flag stays set until a kind arrives.
        if (kind != null) {
            val modelList = viewModel.getModelsForVehicle(kind, isLoadingState)
            if (!modelList.isNullOrEmpty()) {
                OptionListDialog(
                    title = if (isLoadingState) "請選擇車型" else "請選擇車牌類型",
                    content = if (isLoadingState) "選擇車型後，系統將自動為您更新「車高」、「車寬」、「車重」資料" else "",
                    eventList = modelList,
                    currentText = model ?: "",
                    isGone = false,
                    onEvent = { index ->
                        viewModel.updateModel(modelList[index], isLoadingState)
                        showModelDialog = false
                        showYearDialog = true
                    },
                    onClose = { showModelDialog = false }
                )
            } else {
                // An empty or null list clears the flag during composition, so the click simply
                // ends without a dialog.
                showModelDialog = false
            }
        }
    }

    if (showBrandDialog) {
        val kind = uiState.vehicleKind
        if (kind != null) {
            val brandList = viewModel.getBrandsByType(kind)
            if (!brandList.isNullOrEmpty()) {
                val brandNames = brandList.map { it.brand }
                OptionListDialog(
                    title = "請選擇廠牌",
                    eventList = brandNames,
                    currentText = selectedBrand ?: "",
                    isGone = false,
                    onEvent = { index ->
                        selectedBrand = brandNames[index]
                        viewModel.updateBrand(brandNames[index], isLoadingState)
                        showBrandDialog = false
                        showModelDialog = true
                    },
                    onClose = { showBrandDialog = false }
                )
            } else {
                showBrandDialog = false
            }
        }
    }
}
