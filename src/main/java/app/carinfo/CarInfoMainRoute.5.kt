package app.carinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import vehicle2.FuelType
import res.Colors
import res.Drawables
import app.button.ButtonState
import ui.compose.component.ButtonWith9Png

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
