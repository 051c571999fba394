package app.carinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.charging2.ChargingStandard
import app.navi.route.VehicleData
import app.navi.route.VehicleTypeManager
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.feature.settings.carinfo.CarInfoEvent
import com.tortafen.feature.settings.carinfo.CarInfoNewViewModel
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.utility.ChargerTypeUtil
import preference.VehiclePreference
import ui.compose.component.LicensePlateDialog
import ui.compose.component.SingleSelectRadioListDialog
import uistate.CarInfoUiState
import app.navi.route.VehicleType as CarType

/**
 * The car info screen (CarInfoMainRoute) runs on CarInfoNewViewModel; the names below are the
 * ones the screen calls it by.
 */
typealias VehicleInfoViewModel = CarInfoNewViewModel

/** A type change on a tab that holds a vehicle; the screen asks whether to reset the vehicle. */
typealias ResetRequest = CarInfoEvent.VehicleTypeChanged

val CarInfoNewViewModel.uiStateFlow get() = getUiStateFlow()
val CarInfoNewViewModel.eventFlow get() = getEventFlow()

val CarInfoUiState.vehicleCar get() = car
val CarInfoUiState.vehicleScooter get() = scooter
val CarInfoUiState.vehicleTemp get() = temp
val CarInfoUiState.loadingDialog get() = routeOption
/** The chosen route-plan vehicle type, which picks the brand and model catalogues. */
val CarInfoUiState.vehicleKind get() = typeId

val VehicleData.titleRes get() = nameResId.value

fun CarInfoNewViewModel.getYearList() = getYearOptions()
fun CarInfoNewViewModel.getModelYears() = getYearOptions()
fun CarInfoNewViewModel.getBrandsByType(vehicleType: Int) = getCarBrandsByType(vehicleType)
fun CarInfoNewViewModel.getModelsForVehicle(vehicleType: Int, isCar: Boolean) = getModelsForBrand(vehicleType, isCar)
fun CarInfoNewViewModel.getVehicleKind(vehicle: OwnerVehicle): VehicleData =
    VehicleTypeManager.findByRoutePlanVehicle(RoutePlanVehicle.fromInt(vehicle.vehicleType))
fun CarInfoNewViewModel.selectVehicleKind(kind: VehicleData, isCar: Boolean) = setCarType(kind.appIndex, isCar)
fun CarInfoNewViewModel.updateBrand(brand: String, isCar: Boolean) = setBrand(brand, isCar)
fun CarInfoNewViewModel.updateModel(model: String, isCar: Boolean) = setModel(model, isCar)
fun CarInfoNewViewModel.updateModelYear(year: String, isCar: Boolean) = updateYear(year, isCar)
fun CarInfoNewViewModel.updateHeight(height: String) = setHeight(height)
fun CarInfoNewViewModel.updateWidth(width: String) = setWidth(width)
fun CarInfoNewViewModel.updateWeight(weight: String) = setWeight(weight)
/** The plate number, entered as its two parts joined by '-'. */
fun CarInfoNewViewModel.updateDisplacement(vehicleNo: String?, isCar: Boolean) = setVehicleNo(vehicleNo, isCar)
/** Index 0 is flat and mechanical parking, 1 is flat only; the index is the stored code. */
fun CarInfoNewViewModel.updateParkingType(index: Int, isCar: Boolean) = setPreference(VehiclePreference.Custom(index), isCar)
/** Index 0 is fuel, 1 is electric; the index is the stored power type. */
fun CarInfoNewViewModel.updatePowerType(index: Int, isCar: Boolean) = setPowerOption(index, isCar)
fun CarInfoNewViewModel.updatePowerOption(selected: Set<String>, names: List<String>, isCar: Boolean) =
    applyChargerTypes(ChargingStandard.entries.filter { it.name in selected && it.name in names }.toSet(), isCar)
/** Deletes the tab's vehicle on the server and on the device. */
fun CarInfoNewViewModel.deleteVehicle(isCar: Boolean) = saveVehicleToServer(isCar)
/** The tab's vehicle is replaced by a new one of the requested type. */
fun CarInfoNewViewModel.resetVehicle(request: ResetRequest, isCar: Boolean) = updateSelectedVehicle(request.carType, isCar)
/** The type goes back to the one of the tab's vehicle. */
fun CarInfoNewViewModel.keepVehicle(request: ResetRequest, isCar: Boolean) = updateVehicleTypeFromSelection(isCar)
fun CarInfoNewViewModel.dismissVehicleReset() {}

/** The vehicle kinds of a tab: car, van and truck, or scooter and heavy motorcycle. */
fun vehicleKindOptions(options: List<VehicleData>, isCar: Boolean): List<VehicleData> = options.filter {
    (it.appIndex == CarType.CAR || it.appIndex == CarType.TRUCK || it.appIndex == CarType.BIG_TRUCK) == isCar
}

/** The plate number shown in the plate row. */
fun vehicleSpecText(vehicle: OwnerVehicle): String? = vehicle.vehicleNo

/** The names of the charging standards set in a power option. */
fun plugTypesOf(powerOption: Int?): Set<String> = ChargingStandard.entries
    .filter { powerOption != null && ChargerTypeUtil.hasChargerType(powerOption, it) }
    .map { it.name }
    .toSet()

@Composable
fun CarInfoTopBar() = CarInfoComposables.carInfoLambda()

@Composable
fun OptionListDialog(
    title: String,
    content: String = "",
    eventList: List<String>,
    currentText: String,
    isGone: Boolean = false,
    onEvent: (Int) -> Unit,
    onClose: () -> Unit,
) = SingleSelectRadioListDialog(
    title = title,
    subTitle = content,
    stringList = eventList,
    defaultSelected = currentText,
    cancelable = !isGone,
    onConfirmClick = onEvent,
    onDismiss = onClose
)

/** The plate input: the part before the '-' and the part after it. */
@Composable
fun DisplacementInputDialog(
    firstText: String,
    secondText: String,
    onConfirm: (String?) -> Unit,
    onDismiss: () -> Unit,
) = LicensePlateDialog(initRegion = firstText, initNumber = secondText, onConfirm = onConfirm, onCancel = onDismiss)

/**
 * One row of the car info form: the title (and an optional description) on the left, the value on
 * the right. A disabled row is dimmed and ignores clicks.
 */
@Composable
fun carInfoItem(
    modifier: Modifier = Modifier,
    title: String,
    description: String = "",
    value: String?,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Row(
        modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.4f).clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 16.sp)
            if (description.isNotEmpty()) Text(description, color = Color.LightGray, fontSize = 12.sp)
        }
        Text(value ?: "請選擇", color = Color.White, fontSize = 16.sp)
    }
}
