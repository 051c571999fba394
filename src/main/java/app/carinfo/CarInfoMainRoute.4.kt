package app.carinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.route.RoutePlanVehicle
import java.util.Locale
import lf.R
import ui.compose.component.ImageButton
import app.button.ButtonDrawables
import vehicle2.FuelType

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

        CarInfoHeader(
            isCurrent = isCurrent,
            vehicle = if (isCurrent) vehicleCar else vehicleScooter,
            onTypeClick = { onPlateClick() }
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
