/*
 * Shows a settings screen where the user picks the car's energy type from two labeled options and
 * stores that choice through CarInfoViewModel. CarEnergyScreen reads the stored energy from the
 * view model's state and turns it into the label that starts the selection. It keeps the user's
 * choice in saveable local state and hands the labels, the choice and three callbacks to
 * landScreen or portraitScreen, depending on orientation. The two layout functions only draw and
 * report taps through onSelect, onFirst and onSecond. Nothing is written to the view model until
 * the first-action button runs saveSelectedEnergy; the second-action button calls refreshStatus
 * instead.
 */
package app.settings.carinfo

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import app.settings.ui.PersonalSettingTopBar
import app.ids.R
import app.images.ButtonImages
import app.button.ButtonState
import ui.compose.component.ButtonWith9Png
import vehicle2.FuelType

/**
 * isShowPassDialog is owned by the caller. This screen only ever sets it to true, from the top
 * bar's callback, and leaves resetting it to whoever reads it.
 */
@Composable
fun CarEnergyScreen(
    viewModel: CarInfoViewModel = hiltViewModel(),
    isShowPassDialog: MutableState<Boolean>
) {
    // The labels also act as keys for the energy type. Both the display mapping below and
    // saveSelectedEnergy compare against these exact strings by position, so reordering or
    // renaming them changes which FuelType each row means. Only indexes 0 and 1 exist.
    val options = listOf("燃油", "電動")
    // collectAsStateWithLifecycle collects the view model's state only while the lifecycle is at
    // least STARTED. Each new state recomposes this function and recomputes currentText.
    val currentEnergy = viewModel.state.collectAsStateWithLifecycle().value.energy
    // FuelType.Other asks for index 2, which this two-element list lacks, so getOrElse returns
    // options[0]. For example, a stored Other shows the first option as selected. Any unmatched
    // value also falls back to options[0].
    val currentText = when (currentEnergy) {
        is FuelType.Oil -> options[0]
        is FuelType.Electric -> options[1]
        is FuelType.Other -> options.getOrElse(2) { options[0] }
        else -> options[0]
    }
    // rememberSaveable uses currentText only as the initial value on first composition, and
    // restores the saved string after recreation such as rotation. This lets a pending choice
    // survive switching between the two layouts. Later changes to the view model's energy do not
    // overwrite a choice already held here.
    var selectedText by rememberSaveable { mutableStateOf(currentText) }
    // An orientation change yields a new configuration, which recomposes this screen and picks the
    // other layout.
    val configuration = LocalConfiguration.current

    Scaffold(
        topBar = { PersonalSettingTopBar({ isShowPassDialog.value = true }) }
    ) {
        // Both branches receive the same list, selection and callbacks; only the arrangement on
        // screen differs.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landScreen(
                list = options,
                selected = selectedText,
                onSelect = {
                    selectedText = it
                },
                onFirst = {
                    saveSelectedEnergy(viewModel, selectedText, options)
                },
                onSecond = { viewModel.refreshStatus() },
            )
        } else portraitScreen(
            list = options,
            selected = selectedText,
            onSelect = { selectedText = it },
            onFirst = {
                saveSelectedEnergy(viewModel, selectedText, options)
            },
            onSecond = { viewModel.refreshStatus() },
        )
    }
}

// Maps the selected option text back to its energy type and stores it
private fun saveSelectedEnergy(viewModel: CarInfoViewModel, selected: String, options: List<String>) {
    // Branches are matched in order against the label. A label equal to options[0] yields Oil and
    // one equal to options[1] yields Electric, without the later branches being evaluated. Each
    // call builds a new FuelType instance.
    viewModel.setEnergy(
        when (selected) {
            options[0] -> FuelType.Oil()
            options[1] -> FuelType.Electric()
            options[2] -> FuelType.Other()
            else -> FuelType.Oil()
        }
    )
}

/**
 * Lays out the screen for landscape on a ConstraintLayout split at a vertical guideline. The
 * header and the two buttons stack in the left half, and the option list fills the right half. The
 * defaults let it render with an empty list and the first label preselected.
 */
@Composable
fun landScreen(
    list: List<String> = emptyList(),
    selected: String = "燃油",
    onSelect: (String) -> Unit = {},
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {}
) {
    ConstraintLayout(modifier = Modifier.background(colorResource(R.color.bgColor)).fillMaxSize()) {
        // Each reference is bound to exactly one composable below through constrainAs. Constraints
        // may point to a reference bound later in the block, as the header and the buttons do.
        val (optionList, title, firstButton, secondButton) = createRefs()
        // Title and buttons use the left half, the options the right half
        val guideline = createGuidelineFromStart(0.5f)
        // The header spans from the parent's start to the guideline and its bottom links to
        // firstButton's top. Because the buttons' tops link back to title's bottom, the header and
        // the button row are placed against each other vertically between the parent's top and
        // bottom.
        Row(
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    end.linkTo(guideline)
                    start.linkTo(parent.start)
                    bottom.linkTo(firstButton.top)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            Image(
                painter = painterResource(R.drawable.titleIcon),
                contentDescription = "title icon",
                modifier = Modifier
                    .size(64.dp)
                    .padding(8.dp)
            )
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(text = "請選擇能源類型", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(text = "我們將依您選擇的能源類型優先顯示加油站或充/換電站資訊", color = Color.LightGray, fontSize = 12.sp)
            }

        }
        // secondButton runs from firstButton's end to the guideline, and firstButton runs from the
        // parent's start to secondButton's start. Linking each to the other forms a horizontal
        // chain. With fillToConstraints widths, both share the left half, with the first-action
        // button on the left and the second-action button on the right.
        ButtonWith9Png(
            Modifier
                .constrainAs(secondButton) {
                    top.linkTo(title.bottom)
                    end.linkTo(guideline)
                    start.linkTo(firstButton.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            ButtonState(ButtonImages.secondActionNormal, ButtonImages.secondActionPressed, ButtonImages.secondActionPressed),
            true,
            onClick = { onSecond() }
        ) { CarEnergyPreferenceComposables.previousStepA() }
        // Its click runs onFirst, which in CarEnergyScreen is the only path that writes the choice
        // to the view model.
        ButtonWith9Png(
            Modifier
                .constrainAs(firstButton) {
                    top.linkTo(title.bottom)
                    end.linkTo(secondButton.start)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            ButtonState(ButtonImages.firstActionNormal, ButtonImages.firstActionPressed, ButtonImages.firstActionPressed),
            true,
            onClick = { onFirst() }
        ) { CarEnergyPreferenceComposables.nextStepA() }
        // The option column is pinned to every edge of the right half and fills it in both
        // directions. Its rows are centered vertically within that space.
        Column(
            modifier = Modifier
                .constrainAs(optionList) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    start.linkTo(guideline)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // One row is drawn per label. A row is checked when its label equals selected by
            // string equality, so no row is checked if selected matches none of the labels. The
            // whole row is selectable and the RadioButton also calls onSelect, so a tap on either
            // one reports the same label.
            list.forEach { text ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.DarkGray)
                        .selectable(selected = text == selected, onClick = { onSelect(text) })
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = text, modifier = Modifier.padding(start = 8.dp), color = Color.White)
                    // The same colour is used for the selected and unselected states, so the
                    // checked row is shown by the button's inner dot rather than by a colour
                    // change.
                    RadioButton(
                        text == selected,
                        onClick = { onSelect(text) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = colorResource(R.color.accentColor),
                            unselectedColor = colorResource(R.color.accentColor)
                        )
                    )
                }
                // A divider image follows every row, including the last one.
                Image(painter = painterResource(R.drawable.dividerLine), contentDescription = "divider line")
            }
        }
    }
}

/**
 * Lays out the screen for portrait as a single column: header, option list, button row and a
 * trailing spacer, stacked top to bottom. It takes the same inputs and callbacks as landScreen.
 */
@Composable
fun portraitScreen(
    list: List<String> = emptyList(),
    selected: String = "燃油",
    onSelect: (String) -> Unit = {},
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .background(colorResource(R.color.bgColor))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The unweighted button row is measured first, and the remaining height is split by
        // weights 2, 6.5 and 0.5, a total of 9. For example, with 900 dp left the header gets 200
        // dp, the options 650 dp and the bottom spacer 50 dp.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .weight(2f),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            Image(
                painter = painterResource(R.drawable.titleIcon),
                contentDescription = "title icon",
                modifier = Modifier
                    .size(64.dp)
                    .padding(8.dp)
            )
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(text = "請選擇能源類型", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(text = "我們將依您選擇的能源類型優先顯示加油站或充/換電站資訊", color = Color.LightGray, fontSize = 12.sp)
            }
        }

        // Uses the same selection rules as landScreen: string equality decides the checked row,
        // and both the row and its RadioButton report the label.
        Column(modifier = Modifier.weight(6.5f)) {
            list.forEach { text ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.DarkGray)
                        .selectable(selected = text == selected, onClick = { onSelect(text) })
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = text, modifier = Modifier.padding(start = 8.dp), color = Color.White)
                    RadioButton(
                        text == selected,
                        onClick = { onSelect(text) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = colorResource(R.color.accentColor),
                            unselectedColor = colorResource(R.color.accentColor)
                        )
                    )
                }
                Image(painter = painterResource(R.drawable.dividerLine), contentDescription = "divider line")
            }
        }
        // Each button has weight 1, so the two split the row's width evenly. Here the
        // second-action button comes first, on the left, and the first-action button is on the
        // right.
        Row {
            ButtonWith9Png(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                ButtonState(ButtonImages.secondActionNormal, ButtonImages.secondActionPressed, ButtonImages.secondActionPressed),
                true,
                onClick = { onSecond() }
            ) { CarEnergyPreferenceComposables.previousStepB() }
            // Its click runs onFirst, which saves the current choice through saveSelectedEnergy.
            ButtonWith9Png(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                ButtonState(ButtonImages.firstActionNormal, ButtonImages.firstActionPressed, ButtonImages.firstActionPressed),
                true,
                onClick = { onFirst() }
            ) { CarEnergyPreferenceComposables.nextStepB() }
        }
        // The spacer takes the 0.5 share of the leftover height, keeping a gap below the buttons.
        Spacer(modifier = Modifier.weight(0.5f))
    }
}
