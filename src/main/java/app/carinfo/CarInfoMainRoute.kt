/*
 * Renders the car and scooter information screen in Jetpack Compose. CarInfoMainContent picks the
 * landscape or the portrait layout from the current configuration, and routes each row and button
 * callback either to the view model or to the caller. Both layouts read three vehicles: the saved
 * car, the saved scooter and a temporary one. Each field shows the saved vehicle of the selected
 * tab first, then the temporary one, then a placeholder prompt. CarInfoHeaderView draws the
 * licence plate above the fields, and whether a row is enabled depends on the selected vehicle
 * type code, while the small private helpers read and write Compose MutableState holders and turn
 * numeric codes into the labels shown.
 */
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tortafen.carinfo.OwnerVehicle
import uistate.CarInfoUiState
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
import ui.compose.component.ButtonWith9Png as ImageButton
import app.button.ButtonState as ButtonDrawables
import vehicle2.FuelType
import res.Colors
import res.Drawables
import app.button.ButtonState
import ui.compose.component.ButtonWith9Png
import util.findActivity

/**
 * The body of the car info screen: the landscape or the portrait layout, with every row and
 * button handed back to CarInfoMainRoute through its callbacks.
 */
@Composable
fun CarInfoMainContent(
    paddingValues: PaddingValues,
    configuration: Configuration,
    uiState: CarInfoUiState,
    carVehicle: OwnerVehicle?,
    scooterVehicle: OwnerVehicle?,
    tempVehicle: OwnerVehicle?,
    isCar: Boolean,
    onVehicleTypeChange: (Boolean) -> Unit,
    viewModel: VehicleInfoViewModel,
    onDeleteClick: () -> Unit,
    onBrandClick: () -> Unit,
    onModelClick: () -> Unit,
    onYearClick: () -> Unit,
    onHeightClick: () -> Unit,
    onWidthClick: () -> Unit,
    onWeightClick: () -> Unit,
    onParkingClick: () -> Unit,
    onEnergyClick: () -> Unit,
    onKindClick: () -> Unit,
    onDisplacementClick: () -> Unit,
) {
    // Only landscape gets the landscape screen. Portrait, square and undefined orientations all
    // fall through to CarInfoPortraitScreen. The callbacks keep the same meaning in both.
    Box(Modifier.padding(paddingValues)) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape layout gets onDeleteClick for its delete button. Its add button
            // refreshes the view model's vehicle list for the current tab, and its link switch
            // goes to toggleRouteOption with the same isCar, so both act on the tab being shown.
            CarInfoLandScreen(
                uiState.typeId, isCar, carVehicle, scooterVehicle, tempVehicle,
                { onVehicleTypeChange(true) }, { onVehicleTypeChange(false) },
                { viewModel.refreshVehicleList(isCar) }, onDeleteClick,
                onBrandClick, onModelClick, onYearClick, onHeightClick, onWidthClick, onWeightClick,
                onParkingClick, onEnergyClick, { flag: Boolean -> viewModel.toggleRouteOption(flag, isCar) },
                onKindClick, onDisplacementClick
            )
        } else {
            // 儲存 keeps the car, whose edits the view model has already sent, and leaves the page.
            val activity = findActivity(LocalContext.current)
            // Wired like the landscape call, except that where landscape takes onDeleteClick this
            // layout takes a callback that finishes the activity found from LocalContext, because
            // the portrait screen has no delete button.
            CarInfoPortraitScreen(
                uiState.typeId, isCar, carVehicle, scooterVehicle, tempVehicle,
                { onVehicleTypeChange(true) }, { onVehicleTypeChange(false) },
                { viewModel.refreshVehicleList(isCar) }, { activity.finish() },
                onBrandClick, onModelClick, onYearClick, onHeightClick, onWidthClick, onWeightClick,
                onParkingClick, onEnergyClick, { flag: Boolean -> viewModel.toggleRouteOption(flag, isCar) },
                onKindClick, onDisplacementClick
            )
        }
    }
}

/**
 * Replaces the held InfoItem, null included; any composable that reads route recomposes after the
 * write.
 */
fun updateVehicleState(route: MutableState<InfoItem?>, value: InfoItem?) {
    route.value = value
}

/**
 * Delegates to the private setFlag so that callers outside this file can write a Boolean state
 * holder.
 */
fun setStateFlag(route: MutableState<Boolean>, value: Boolean) {
    setFlag(route, value)
}

/**
 * Shows a set-up prompt when data is null, or a licence plate image with the vehicle number over
 * it. Only the plate form is clickable, so onConfirm cannot fire while data is null.
 */
@Composable
fun CarInfoHeaderView(
    isCar: Boolean = true,
    data: OwnerVehicle? = null,
    onConfirm: () -> Unit = {}
) {
    // host is the vehicle word inserted into both prompt lines, chosen by isCar alone.
    val host = if (isCar) "汽車" else "機車"


    // A null vehicle means nothing is saved for this tab. Both callers pass only the saved car or
    // scooter, never the temporary vehicle, so unsaved edits do not change the header.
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

        // The plate background and text colour follow data.model: white text on the green and red
        // plates, and black text on the yellow plate and on the white plate used for any other
        // model, null included.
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
        // A null or blank number shows the placeholder 車牌號碼 in light grey instead; otherwise the
        // number is upper-cased, so abc-1234 is drawn as ABC-1234.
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
            // The surrounding box is 200dp wide with a 2.375 aspect ratio, so it is about 84dp
            // tall. FillBounds stretches the plate image to exactly that box, whatever the image's
            // own proportions.
            Image(
                painter = painterResource(iconRes),
                contentDescription = "車牌外觀",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // The number is centred over the image. The colour from the model lookup applies only
            // once a real number exists.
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

/**
 * Draws one line of plate text as an outline: the Stroke draw style paints only the glyph edges, 8
 * pixels wide with rounded joins, in the bundled font at 35sp with 1sp letter spacing.
 */
@Composable
private fun LicensePlateText(
    number: String = "12-ABC",
    color: Color,
    modifier: Modifier
) {
    // maxLines is 1 and no overflow is set, so a number too long for the plate is clipped at the
    // edge rather than wrapped.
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

/**
 * Shared writer behind setStateFlag and setAFlagOff.
 */
private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writer used by clearEFlag, setEFlagOff and setFlagOn.
 */
private fun setFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writer used by applyVehicleSelection and updateParkingFlag for the dropdown and parking flags.
 */
private fun setFlagValue2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writer behind setDialogFlagOn.
 */
private fun setDialogFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads the car/scooter selection holder; applyVehicleSelection and updateParkingFlag treat true
 * as the car tab.
 */
private fun readSwitchValue(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writer behind setPanelFlagOn.
 */
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writer behind setNFlagOn.
 */
private fun writeMark(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writer behind setFlagOff and setHFlagOn, and behind the visibility flag that
 * applyVehicleSelection sets.
 */
private fun writeState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Creates a plain holder that is not remembered. A caller inside composition must wrap it in
 * remember, or the value resets on every recomposition.
 */
private fun createBooleanState(value: Boolean): MutableState<Boolean> {
    return mutableStateOf(value)
}

/**
 * Holder that starts at false, with the same remember requirement.
 */
private fun createFlagState2(): MutableState<Boolean> {
    return mutableStateOf(false)
}

private fun clearEFlag(state: MutableState<Boolean>, value: Boolean) {
    setFlagValue(state, false)
}

/**
 * String holder that starts from initialValue, with the same remember requirement as the Boolean
 * holders.
 */
private fun createStringState2(initialValue: String): MutableState<String> {
    return mutableStateOf(initialValue)
}

/**
 * Replaces the held text. setTextState writes the same way, and readStateString2 and readStateText
 * return the text unchanged.
 */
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
 * Maps a vehicle type code to its label. Codes 0 and 2 to 5 have labels; 1, negative codes and
 * anything above 5 fall to 其他. For example, 3 gives 重型機車 and 1 gives 其他.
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
 * Returns the stored number, or 請輸入 when the number is null or blank. The result is not
 * upper-cased here; both screen callers upper-case it, which leaves the placeholder unchanged
 * because it has no Latin letters.
 */
private fun getVehicleNoText(data: OwnerVehicle): String {
    val vehicleNo = data.vehicleNo
    return if (vehicleNo.isNullOrBlank()) {
        "請輸入"
    } else {
        data.vehicleNo ?: "請輸入"
    }
}

/**
 * Non-null counterpart of updateVehicleState, for holders that never hold null.
 */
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
 * Picks where the parking label comes from: the saved vehicle of the shown tab when it has a
 * parkingType, otherwise the temporary vehicle, otherwise 請選擇. Example: a saved car with a null
 * parkingType plus a temporary vehicle with parkingType 1 gives 限平面(避開機械).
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
            // The temporary vehicle is used even when its own parkingType is null;
            // getParkingTypeLabel then returns 請選擇, the same text as having no temporary vehicle
            // at all.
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
 * Only codes 0 and 1 have labels. Null and every other code read as 請選擇, so an unknown stored
 * value looks the same as an unset one.
 */
private fun getParkingTypeLabel(data: OwnerVehicle): String {
    return when (data.parkingType) {
        0 -> "平面與機械皆可"
        1 -> "限平面(避開機械)"
        else -> "請選擇"
    }
}

/**
 * Checks connectorType against six charging standards with ChargerTypeUtil.hasChargerType and
 * collects a label for each standard it reports; a null input yields an empty set. mutableSetOf
 * keeps insertion order, so the labels come out in the order CCS1, CCS2, CHAdeMO, J1772, TPC,
 * TYPE2.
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

/**
 * Keeps the vehicles of the shown tab: CAR, TRUCK and BIG_TRUCK for cars, and SCOOTER and BIG_BIKE
 * for scooters. Any other appIndex is dropped from both lists, and the input order is kept.
 */
@Composable
private fun getListFromCarOrScooter(
    vehicles: List<VehicleData>,
    isCar: Boolean
): List<VehicleData> {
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
 * Stores the chosen display name as the model for the current tab, then closes the dropdown and
 * marks the model row visible. index must lie inside displayNames; otherwise the lookup throws
 * before any state changes.
 */
private fun applyVehicleSelection(
    viewModel: VehicleInfoViewModel,
    displayNames: List<String>,
    selectedIsCar: MutableState<Boolean>,
    modelDropdownExpanded: MutableState<Boolean>,
    modelDropdownVisible: MutableState<Boolean>,
    index: Int
) {
    // The tab is read at call time, so a selection made after switching tabs is saved to the new
    // tab.
    val isCar = readSwitchValue(selectedIsCar)
    viewModel.setModel(displayNames[index], isCar)
    setFlagValue2(modelDropdownExpanded, false)
    writeState(modelDropdownVisible, true)
}

/**
 * Sets flag to whether the view model reports a brand chosen for the current tab, so the flag
 * turns false again when no brand is selected.
 */
private fun updateParkingFlag(
    viewModel: VehicleInfoViewModel,
    selectedIsCar: MutableState<Boolean>,
    flag: MutableState<Boolean>
) {
    val isCar = readSwitchValue(selectedIsCar)
    setFlagValue2(flag, viewModel.hasBrandSelected(isCar))
}

/**
 * Portrait layout: tab bar, plate header, an optional link switch and one scrolling column of
 * field rows, ending in 新增 or 儲存. It holds no state of its own: every value comes from the
 * parameters and every tap is reported through a callback.
 */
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
    // Every row after 車種 is enabled only once a vehicle type code is set. 車種 itself stays tappable
    // so the user can pick a type first.
    val hasVehicleType = selectedType != null
    // The plate row reads the saved vehicle of the shown tab, then the temporary vehicle, then
    // 請輸入. getVehicleNoText never returns null, so the last fallback applies only when both
    // vehicles are null.
    val plateText = currentVehicle?.let { getVehicleNoText(it) }
        ?: vehicleTemp?.let { getVehicleNoText(it) }
        ?: "請輸入"

    // The whole portrait body, tab bar and header included, scrolls as one column.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two tabs share the width equally and swap the selected and unselected
            // backgrounds by isCurrent; only the car tab has end padding after its icon.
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

        // The header gets only the saved vehicle, so it keeps showing the set-up prompt until the
        // shown tab has a saved vehicle, even if the temporary vehicle already holds a plate
        // number.
        CarInfoHeaderView(
            isCar = isCurrent,
            data = if (isCurrent) vehicleCar else vehicleScooter,
            onConfirm = { onPlateClick() }
        )

        // The link switch appears only for a saved vehicle. Its checked state is that vehicle's
        // dortaTecLink, with a missing value read as off, and toggling only reports the new value
        // through onCommonToggle.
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

        // A null selectedType shows 請選擇; a set code goes through getVehicleTypeName.
        val vehicleTypeName = selectedType?.let { getVehicleTypeName(it) } ?: "請選擇"

        carInfoItem(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            title = "車種*",
            value = vehicleTypeName,
            onClick = { onTypeClick() }
        )

        // Locale.ROOT upper-casing avoids locale-specific letter mappings, so abc-1234 shows as
        // ABC-1234 whatever the device locale.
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
        // Brand, model and year each take the saved vehicle first and the temporary one second, so
        // a saved value is shown in place of a different value held by the temporary vehicle.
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
        // The title is 車型 on the car tab and 車牌類型 on the scooter tab, but both show the same model
        // field.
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
        // modelYear is turned into text before the fallback, so a year of 0 shows as 0 rather than
        // 請選擇.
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
        // The height, width and weight rows exist only on the car tab.
        if (isCurrent) {
            // A saved height of zero or less counts as unset and falls back to the temporary
            // vehicle, then to 請輸入. For example, a saved 0 with a temporary 1550 shows 1550. The
            // temporary value gets no such check, so a temporary 0 shows as 0.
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
            // Weight uses the same positive-only check on the saved car as height and width.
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

        // The fallback string makes the type Any. The when below compares it with the Int codes 0,
        // 1 and 2, and both the placeholder and any other code reach the else branch.
        val powerType: Any = currentVehicle?.powerType
            ?: vehicleTemp?.powerType
            ?: "請選擇"
        val powerTypeName = when (powerType) {
            0 -> FuelType.Oil().name
            1 -> {
                // For electric power, the shown vehicle's option text is used only when it is not
                // blank, otherwise the temporary vehicle's. A null option leaves a trailing space
                // after the electric name.
                val optionString = currentVehicle?.powerOptionString
                    ?.takeIf { it.isNotBlank() }
                    ?: vehicleTemp?.powerOptionString
                "${FuelType.Electric().name} ${optionString ?: ""}"
            }
            2 -> FuelType.Other().name
            else -> "請選擇"
        }

        // Energy is enabled for any set type except the truck and heavy truck codes of
        // RoutePlanVehicle.
        carInfoItem(
            modifier = Modifier.padding(top = 16.dp),
            title = "能源",
            value = powerTypeName,
            enabled = selectedType != null && selectedType != RoutePlanVehicle.RP_VEHICLE_TRUCK.value && selectedType != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value,
            onClick = { onPowerClick() }
        )

        // Parking preference is disabled for a null type, the motor code and the two truck codes.
        carInfoItem(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            title = "停車偏好",
            value = getParkingTypeText(isCurrent, vehicleCar, vehicleScooter, vehicleTemp),
            enabled = selectedType != null && selectedType != RoutePlanVehicle.RP_VEHICLE_MOTOR.value && selectedType != RoutePlanVehicle.RP_VEHICLE_TRUCK.value && selectedType != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value,
            onClick = { onParkingClick() }
        )

        // With no saved vehicle for the shown tab, the button reads 新增 and calls onAddClick;
        // otherwise it reads 儲存 and calls onFinishClick. Both variants are always enabled.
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
 * Landscape layout: the same tab bar, then the plate header on the left half and a scrolling
 * column of field rows on the right half. Unlike the portrait layout it ends in 新增 or 刪除, and it
 * picks the car or scooter values directly by isCar at each row.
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
    // Same plate fallback as the portrait screen: the saved vehicle of the shown tab, then the
    // temporary vehicle, then 請輸入.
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
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The selected tab is drawn with iconCarSelectedBig and the other with iconFunction12;
            // the pair swaps with isCar.
            Row(
                modifier =
                    Modifier
                        .weight(1f)
                        .paint(
                            painterResource(if (isCar) Drawables.iconCarSelectedBig else Drawables.iconFunction12),
                            contentScale = ContentScale.FillBounds,
                        )
                        .clickable(
                            onClick = onCar,
                        )
                        .padding(all = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(Drawables.iconCar),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 8.dp),
                )
                Text(
                    text = "汽車",
                    color = Color.White,
                )
            }
            Row(
                modifier =
                    Modifier
                        .weight(1f)
                        .paint(
                            painterResource(if (isCar) Drawables.iconFunction12 else Drawables.iconCarSelectedBig),
                            contentScale = ContentScale.FillBounds,
                        )
                        .clickable(
                            onClick = onScooter,
                        )
                        .padding(all = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(Drawables.iconScooter),
                    contentDescription = "",
                )
                Text(
                    text = "機車",
                    color = Color.White,
                )
            }
        }

        // Header and fields split the width equally. Only the right-hand column scrolls, so the
        // plate stays in place while the fields move.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // As in portrait, only the saved vehicle reaches the header, and tapping the plate
                // calls onCarNoModify, the same callback as the 車牌 row.
                CarInfoHeaderView(isCar, if (isCar) vehicleCar else vehicleScooter) { onCarNoModify() }
            }
            Column(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Reads dortaTecLink from the saved vehicle of the shown tab; no vehicle or a null
                // value reads as false.
                val dortaTecLink =
                    if (isCar) {
                        vehicleCar?.dortaTecLink ?: false
                    } else {
                        vehicleScooter?.dortaTecLink ?: false
                    }
                // hasVehicle controls both whether the link switch is shown and the top padding of
                // the 車種 row, which drops to 0dp when the switch row is absent.
                val hasVehicle = if (isCar) vehicleCar != null else vehicleScooter != null

                // 導航規劃連結車輛資料區塊
                if (hasVehicle) {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(colorResource(Colors.navLinkBackground))
                                .padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column {
                            Text(
                                text = "導航規劃連結此愛車資料",
                                color = Color.White,
                                fontSize = 16.sp,
                            )
                            Text(
                                text = "開啟後若導航模式選擇的車種相符，\n會自動參照此愛車資料，提供專屬導航服務",
                                color = Color.LightGray,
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
                                    checkedThumbColor = Color.White,
                                    checkedTrackColor = Color.White,
                                    uncheckedThumbColor = Color.LightGray,
                                    uncheckedTrackColor = Color.LightGray,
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
                    description = "請輸入英文及數字的完整車號．例：ABC-1234",
                    value = currentVehicleNo.uppercase(),
                    enabled = vehicleType != null,
                    onClick = onCarNoModify,
                )
                Image(
                    painter = painterResource(Drawables.dividerLine),
                    contentDescription = "divider line",
                )

                // 項目顯示 - 廠牌
                val brandValue = when {
                    // Saved value first, temporary value second, placeholder last, chosen
                    // separately for each tab.
                    isCar -> vehicleCar?.brand ?: vehicleTemp?.brand ?: "請選擇"
                    else -> vehicleScooter?.brand ?: vehicleTemp?.brand ?: "請選擇"
                }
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
                    // Years are turned into text before the fallback, so a year of 0 shows as 0.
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
                // Car-only size rows. These show the saved value as it is, so a saved 0 appears as
                // 0 here, while the portrait layout treats a saved value of zero or less as unset.
                if (isCar) {
                    // 項目顯示 - 車高(mm) 如果車輛為汽車類別
                    val heightValue = vehicleCar?.height?.toString() ?: vehicleTemp?.height?.toString() ?: "請輸入"
                    carInfoItem(
                        modifier = Modifier.padding(top = 16.dp),
                        title = "車高(mm)",
                        description = "填寫車高資訊可在路徑規劃時，為您避開限制路段",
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
                        description = "填寫車寧資訊可在路徑規劃時，為您避開限制路段",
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
                        description = "路徑規劃將參考您輸入的車重資訊規劃最佳路徑",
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
                        0 -> FuelType.Oil().name
                        1 -> {
                            // The option text comes from the saved vehicle of the shown tab when
                            // it is not blank, otherwise from the temporary vehicle. A saved car
                            // with a blank option and a temporary option text X therefore shows
                            // the electric name, a space and X.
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
                            FuelType.Electric().name + " ${optionString ?: ""}"
                        }

                        2 -> FuelType.Other().name
                        else -> "請選擇"
                    }
                // Energy is disabled for a null type and for the heavy motor and both truck codes;
                // unlike this layout, the portrait layout does not exclude heavy motor.
                carInfoItem(
                    modifier = Modifier.padding(top = 16.dp),
                    title = "能源",
                    value = powerValue,
                    enabled = vehicleType?.let {
                        it != RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value &&
                            it != RoutePlanVehicle.RP_VEHICLE_TRUCK.value &&
                            it != RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
                    } ?: false,
                    onClick = onPower,
                )

                // 項目顯示 - 停車偏好
                val parkingPreferenceValue = getParkingTypeText(isCar, vehicleCar, vehicleScooter, vehicleTemp)
                // Parking is disabled for a null type and for the motor and both truck codes, the
                // same rule as the portrait layout.
                carInfoItem(
                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                    title = "停車偏好",
                    value = parkingPreferenceValue,
                    enabled = vehicleType?.let {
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
                                defaultBackground = Drawables.uiComAppbarButtonA1,
                                pressStateBackground = Drawables.uiComAppbarButtonA0,
                                disableStateBackground = Drawables.uiComAppbarButtonA1,
                            ),
                        onClick = onCreate,
                    ) {
                        // 新增 is shown while the shown tab has no saved vehicle and calls onCreate,
                        // which the main content wires to refreshVehicleList for that tab.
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
                                defaultBackground = Drawables.uiApplicaBuutonC0,
                                pressStateBackground = Drawables.uiApplicaBuutonC1,
                                disableStateBackground = Drawables.uiApplicaBuutonC0,
                            ),
                        onClick = onDelete,
                    ) {
                        // 刪除 takes its place once a saved vehicle exists for the shown tab, and
                        // calls onDelete.
                        Text(text = "刪除")
                    }
                }
            }
        }
    }
}
