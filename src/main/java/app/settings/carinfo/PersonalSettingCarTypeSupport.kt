/*
 * Lets the user pick one of five vehicle types and writes the choice to CarInfoViewModel. The
 * screen reads the stored VehicleType from the view model state, maps it to a label by its
 * position in carTypeList, and keeps the pending choice in saveable local state. Row and radio
 * clicks change only that local state. setCarType is called only when the button is pressed, and
 * saveCarType maps the label back to a VehicleType by the same positions. Portrait and landscape
 * layouts share the title and the rows, and differ in how the button reaches the current
 * selection.
 */
package app.settings.carinfo

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.button.ButtonState as ButtonColorRes
import app.settings.ui.PersonalSettingTopBar as SettingTopBar
import designsystem.R
import ui.compose.component.ButtonWith9Png as PrimaryButton
import vehicle2.VehicleType

private fun getSelectedType(state: MutableState<String>): String? = state.value

private fun setSelectedType(state: MutableState<String>, str: String) {
    state.value = str
}

/**
 * Changes only the local selection. The view model keeps its old type until the button calls
 * saveCarType.
 */
private fun onCarTypeChanged(state: MutableState<String>, str: String) = setSelectedType(state, str)

/**
 * Reads the state when it is called, not when the lambda is built, so the portrait button always
 * saves the most recent selection.
 */
private fun updateCarType(
    viewModel: CarInfoViewModel,
    carTypeList: List<String>,
    state: MutableState<String>,
) {
    saveCarType(getSelectedType(state), viewModel, carTypeList)
}

/**
 * Only sets the flag to true. Nothing in this file sets it back to false.
 */
private fun showDialog(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * Maps a label back to its VehicleType by its index in carTypeList, mirroring the mapping in
 * PersonalSettingCarTypeScreen. A null label, or one that matches no entry, falls through to Car.
 * Branches are checked in order and stop at the first match, so a label equal to carTypeList[2]
 * yields BigBike without indexes 3 and 4 ever being read. An unmatched label reads all five, so
 * the list must hold at least five entries.
 */
private fun saveCarType(
    carType: String?,
    viewModel: CarInfoViewModel,
    carTypeList: List<String>,
) {
    // With duplicate labels the lower index wins.
    val carTypeEntity = when {
        carType == carTypeList[0] -> VehicleType.Car()
        carType == carTypeList[1] -> VehicleType.Scooter()
        carType == carTypeList[2] -> VehicleType.BigBike()
        carType == carTypeList[3] -> VehicleType.Van()
        carType == carTypeList[4] -> VehicleType.Truck()
        else -> VehicleType.Car()
    }

    viewModel.setCarType(carTypeEntity)
}

/** The label of the step button. */
private val carTypeButtonContent: @Composable () -> Unit = { Text("下一步", color = Color.White, fontSize = 16.sp) }

/**
 * Three colour resource ids passed by position to ButtonState, shared by the portrait and
 * landscape buttons.
 */
private val carTypeButtonColors = ButtonColorRes(
    commonres.R.color.primary,
    commonres.R.color.on_primary,
    commonres.R.color.on_primary
)

@Composable
fun PersonalSettingCarTypeScreen(
    viewModel: CarInfoViewModel = hiltViewModel(),
    isShowPassDialog: MutableState<Boolean>,
) {
    // Rebuilt on every composition. Its order is the contract for the VehicleType mapping here, in
    // saveCarType and in the icon choice in CarTypeRows.
    val carTypeList = listOf(
        "客車",
        "一般機車",
        "重型機車",
        "貨車(3.5~6.5噸)",
        "大貨車(超過6.5噸)",
    )

    // The when has no else branch, so it must cover every subtype of VehicleType to compile. A new
    // subtype needs a branch here and an entry in the list. Collecting the state recomposes the
    // screen whenever the view model's type changes.
    val carTypeString = when (viewModel.state.collectAsStateWithLifecycle().value.carType) {
        is VehicleType.Car -> carTypeList[0]
        is VehicleType.Scooter -> carTypeList[1]
        is VehicleType.BigBike -> carTypeList[2]
        is VehicleType.Van -> carTypeList[3]
        is VehicleType.Truck -> carTypeList[4]
    }

    // Keyed by the stored label. Rotation keeps an unsaved pick, because the key stays the same. A
    // change of the view model's type changes the key and resets the selection to the new stored
    // label, dropping any pending pick. For example, stored Car with Van picked survives rotation
    // but is replaced once Truck is saved.
    val selectedTypeState = rememberSaveable(carTypeString) { mutableStateOf(carTypeString) }
    val configuration = LocalConfiguration.current
    Scaffold(
        topBar = { SettingTopBar({ showDialog(isShowPassDialog) }, false) }
    ) {
        // Reading the configuration makes a rotation recompose into the other layout, and
        // selectedTypeState carries the pick across.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the view model is written only by the button, through ItemClickAction.
            PersonalSettingCarTypeLandScreen(
                carTypeList,
                { type -> saveCarType(type, viewModel, carTypeList) },
                getSelectedType(selectedTypeState),
                { type -> onCarTypeChanged(selectedTypeState, type) }
            )
        } else {
            // Portrait reads the state inside updateCarType at click time.
            PersonalSettingCarTypePortraitScreen(
                carTypeList,
                { updateCarType(viewModel, carTypeList, selectedTypeState) },
                getSelectedType(selectedTypeState),
                { type -> onCarTypeChanged(selectedTypeState, type) }
            )
        }
    }
}

@Composable
private fun CarTypeTitle(modifier: Modifier) {
    // Icon on the left, with a bold heading and a smaller grey subtitle stacked beside it.
    Row(modifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
        Image(
            painterResource(R.drawable.ic_car_type_title),
            "title icon",
            Modifier.size(64.dp).padding(8.dp)
        )
        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            Text("請選擇愛車種類", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text("我們將依您選擇的車種智慧規劃路徑、避開禁行路段", color = Color.LightGray, fontSize = 12.sp)
        }
    }
}

/**
 * One row per entry. Several rows can show as selected if the list holds duplicate strings equal
 * to the selection. Row and radio button report the same item to the same callback.
 */
@Composable
private fun ColumnScope.CarTypeRows(
    carTypes: List<String>,
    selectedCarType: String?,
    onCarTypeChanged: ((String) -> Unit)?,
) {
    for (item in carTypes) {
        val isSelected = item == selectedCarType
        // Kept per callback and item, so the same action object is reused while both stay equal.
        val onClick = remember(onCarTypeChanged, item) { ItemSelectAction(onCarTypeChanged, item) }
        Row(
            Modifier.fillMaxWidth().background(Color.DarkGray)
                .selectable(isSelected, onClick = onClick)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each item matches its own index or an earlier duplicate first, so a list shorter
            // than five never reads past its end. Entries after the fifth get the car icon. A
            // duplicated string gets the icon of its first position.
            val iconId = when (item) {
                carTypes[0] -> R.drawable.ic_car
                carTypes[1] -> R.drawable.ic_scooter
                carTypes[2] -> R.drawable.ic_heavy_motorcycle
                carTypes[3] -> R.drawable.ic_truck
                carTypes[4] -> R.drawable.ic_large_truck
                else -> R.drawable.ic_car
            }
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(iconId), "car icon")
                Text(item, Modifier.padding(start = 8.dp), color = Color.White)
            }
            // The same colour is used for both states, so only the radio mark itself shows the
            // selection.
            val radioColor = colorResource(R.color.radio_button)
            RadioButton(
                item == selectedCarType,
                remember(onCarTypeChanged, item) { ItemToggleAction(onCarTypeChanged, item) },
                colors = RadioButtonDefaults.colors(selectedColor = radioColor, unselectedColor = radioColor)
            )
        }
        Image(painterResource(R.drawable.line_divider), "divider line")
    }
}

/**
 * With the empty default list no rows are drawn. The default selection equals carTypeList[0] in
 * PersonalSettingCarTypeScreen, so an omitted selection shows the first entry checked.
 */
@Composable
fun PersonalSettingCarTypePortraitScreen(
    carTypeList: List<String> = emptyList(),
    onSelected: () -> Unit = {},
    selectedCarType: String? = "客車",
    onCarTypeChanged: (String) -> Unit = {},
) {
    Column(
        Modifier.background(colorResource(R.color.background)).fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button has no weight and is measured at its own height. The remaining height is
        // split 2 : 6.5 : 0.5, so the title gets 2/9 of it, the list 6.5/9 and the bottom spacer
        // 0.5/9.
        CarTypeTitle(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).weight(2.0f))
        Column(Modifier.weight(6.5f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            CarTypeRows(carTypeList, selectedCarType, onCarTypeChanged)
        }
        PrimaryButton(
            Modifier.fillMaxWidth().padding(32.dp, 16.dp).wrapContentHeight(),
            carTypeButtonColors,
            true,
            onSelected,
            carTypeButtonContent
        )
        Spacer(Modifier.weight(0.5f))
    }
}

/**
 * Title and button share the left half, the list the right half. The button saves the type
 * selected when it was last composed.
 */
@Composable
fun PersonalSettingCarTypeLandScreen(
    carTypeList: List<String> = emptyList(),
    onCarTypeSelected: (String) -> Unit = {},
    selectedCarType: String? = "客車",
    onCarTypeChanged: (String) -> Unit = {},
) {
    ConstraintLayout(Modifier.background(colorResource(R.color.background)).fillMaxSize()) {
        val (listRef, titleRef, buttonRef) = createRefs()
        // A vertical guideline at half the width. The title and button are confined to its left
        // side and the list to its right.
        val guideline = createGuidelineFromStart(0.5f)
        CarTypeTitle(
            Modifier.constrainAs(titleRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(guideline)
                bottom.linkTo(buttonRef.top)
                width = Dimension.fillToConstraints
            }.padding(horizontal = 8.dp)
        )
        PrimaryButton(
            Modifier.constrainAs(buttonRef) {
                top.linkTo(titleRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(guideline)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            }.padding(horizontal = 32.dp),
            carTypeButtonColors,
            true,
            remember(onCarTypeSelected, selectedCarType) { ItemClickAction(onCarTypeSelected, selectedCarType) },
            carTypeButtonContent
        )
        // Both dimensions fill the constraints, so the list takes the whole right half, minus 16dp
        // of padding.
        Column(
            Modifier.constrainAs(listRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(guideline)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CarTypeRows(carTypeList, selectedCarType, onCarTypeChanged)
        }
    }
}

/**
 * A function object rather than a lambda, so it can be held by remember. It passes the captured
 * type to the callback, and both must be non-null when it is invoked.
 */
private class ItemClickAction(
    private val callback: ((String) -> Unit)?,
    private val carType: String?,
) : () -> Unit {
    override fun invoke() {
        callback!!.invoke(carType as String)
    }
}

/**
 * Invoked for a click on the whole row and does the same as ItemToggleAction.
 */
private class ItemSelectAction(
    private val callback: ((String) -> Unit)?,
    private val carType: String,
) : () -> Unit {
    override fun invoke() {
        callback!!.invoke(carType)
    }
}

/**
 * Invoked for a click on the radio button itself.
 */
private class ItemToggleAction(
    private val callback: ((String) -> Unit)?,
    private val carType: String,
) : () -> Unit {
    override fun invoke() {
        callback!!.invoke(carType)
    }
}
