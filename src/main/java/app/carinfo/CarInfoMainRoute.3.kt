package app.carinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.charging2.ChargingStandard
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.resources.StringRes
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.utility.ChargerTypeUtil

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
                fontWeight = FontWeight.Bold,
                color = Color.White,
                fontSize = 20.sp
            )

            Text(
                text = "設定${host}可享智慧路徑規劃與地圖顯示等多項專屬服務。",
                color = Color.LightGray,
                fontSize = 16.sp
            )
        }

    } else {

        // Green and red plates share one text colour and yellow shares the other with every
        // unrecognised model, so a new plate kind lands in the else branch with the white plate
        // image.
        val (color, iconRes) = when (data.model) {
            "綠牌" -> {
                Color.White to StringRes.greenPlate
            }
            "黃牌" -> {
                Color.Black to StringRes.yellowPlate
            }
            "紅牌" -> {
                Color.White to StringRes.redPlate
            }
            else -> {
                Color.Black to StringRes.whitePlate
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
            contentAlignment = Alignment.Center
        ) {
            // At 200dp wide with ratio 2.375 the plate box is about 84dp tall, and the image fills
            // that box, so the text is centred over the plate artwork.
            Image(
                painter = painterResource(iconRes),
                contentDescription = "車牌外觀",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Placeholder text uses the muted colour so it does not read as a real plate number.
            LicensePlateText(
                number = noText,
                color =
                    if (vehicleNo.isNullOrBlank()) Color.LightGray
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
