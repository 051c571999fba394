/*
 * Lets the user pick charging connector types from six fixed options and save the choice. The top
 * composable reads the view model's state and turns the stored ChargingSpec into a set of selected
 * list indices. That set is kept in one saveable MutableState shared by a landscape and a portrait
 * layout; tapping an item toggles its index in the set. "Next" calls saveSelection, which maps the
 * indices back to ChargingSpec fields by position and hands the result to setChargingSpec. "Skip"
 * only calls refreshStatus. The order of the option list must match the index numbers used both
 * when building the initial selection and in saveSelection.
 */
package app.settings.carinfo

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.compose.component.ButtonWith9Png as CommonButton
import common.R as CommonR
import vehicle2.ChargingSpec
import resource.R
import app.button.ButtonState as ButtonStyle
import app.settings.ui.PersonalSettingTopBar as SettingTopBar

/**
 * The top-bar action only sets the caller-owned isShowPassDialog flag to true; showing any dialog
 * is left to whoever observes that state.
 */
@Composable
fun PersonalSettingCarChargingSpecScreen(
    viewModel: CarInfoViewModel = viewModel(),
    isShowPassDialog: MutableState<Boolean>
) {
    // Collection follows the lifecycle, so the screen recomposes with each new state only while it
    // is at least started.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // 初始化選擇狀態：根據已儲存的資料勾選，否則為空
    val initialSelected = run {
        val set = mutableSetOf<Int>()
        uiState.chargingSpec?.let { spec ->
            if (!spec.ccs1.isNullOrBlank()) set.add(0)
            if (!spec.ccs2.isNullOrBlank()) set.add(1)
            if (!spec.chademo.isNullOrBlank()) set.add(2)
            if (!spec.j1772.isNullOrBlank()) set.add(3)
            if (!spec.tpc.isNullOrBlank()) set.add(4)
            if (!spec.type2.isNullOrBlank()) set.add(5)
        }
        set
    }
    // Each option's position in this list is its selection id (0 to 5); reordering it would
    // misalign the index checks above and in saveSelection.
    val list = listOf(
        ItemInfo("CCS1", R.drawable.ic_ccs1),
        ItemInfo("CCS2", R.drawable.ic_ccs2),
        ItemInfo("CHAdeMO", R.drawable.ic_chademo),
        ItemInfo("J1772", R.drawable.ic_j1772),
        ItemInfo("TPC", R.drawable.ic_tpc),
        ItemInfo("TYPE2", R.drawable.ic_type2)
    )

    // Being saveable, the selection is restored after the configuration change that a rotation
    // causes, so switching between the two layouts keeps the ticked items.
    val selectedIds = rememberSaveable { mutableStateOf(initialSelected.toSet()) }
    // Reading the current configuration makes a rotation recompose this function and pick the
    // other layout.
    val configuration = LocalConfiguration.current
    Scaffold(
        topBar = {
            SettingTopBar({ isShowPassDialog.value = true })
        }
    ) {
            // Any orientation other than landscape, including an undefined one, falls through to
            // the portrait layout.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Both branches receive the same list, selection state and callbacks, so switching
                // orientation only changes the arrangement.
                CarChargingSpecLandScreen(
                    list,
                    selectedIds,
                    onPass = {
                        saveSelection(viewModel, selectedIds, list)
                    },
                    onClose = {
                        viewModel.refreshStatus()
                    }
                )
            } else {
                CarChargingSpecPortraitScreen(
                    list,
                    selectedIds,
                    onPass = {
                        saveSelection(viewModel, selectedIds, list)
                    },
                    onClose = {
                        viewModel.refreshStatus()
                    }
                )
            }
    }
}

/**
 * Landscape layout: a ConstraintLayout split at half width, with the option grid on the left and
 * the header and buttons on the right.
 */
@Composable
fun CarChargingSpecLandScreen(
    list: List<ItemInfo> = emptyList(),
    selectedIds: MutableState<Set<Int>>,
    onPass: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // derivedStateOf re-evaluates only when selectedIds changes and notifies readers only when the
    // emptiness result flips, not on every toggle.
    val isSelected = remember {
        derivedStateOf { selectedIds.value.isNotEmpty() }
    }
    ConstraintLayout(modifier = Modifier.background(colorResource(id = R.color.background)).fillMaxSize()) {
        val (gridRef, headerRef, passRef, closeRef) = createRefs()
        // 畫面左右各半：左邊選項，右邊標題與按鈕
        val centerGuideline = createGuidelineFromStart(0.5f)
        // The header fills the right half from the top down to the top of the "next" button, so
        // the buttons take the remaining space below it.
        Row(
            modifier = Modifier
                .constrainAs(headerRef) {
                    top.linkTo(parent.top)
                    start.linkTo(centerGuideline)
                    end.linkTo(parent.end)
                    bottom.linkTo(passRef.top)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_charging_spec_title),
                contentDescription = "title icon",
                modifier = Modifier.size(64.dp).padding(8.dp)
            )
            // 文字區域
            Column(
                modifier = Modifier.padding(8.dp)
            ) {
                Text(
                    text = "請選擇充電樁規格",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "我們將依您選擇的充電樁規格推薦充電站",
                    color = Color.LightGray,
                    fontSize = 12.sp
                )
            }
        }

        // 按鈕區域
        CommonButton(
            Modifier
                .constrainAs(closeRef) {
                    // The close and next buttons are linked to each other's edges, forming a
                    // horizontal chain. With fillToConstraints widths, they share the right half
                    // between them.
                    top.linkTo(headerRef.bottom)
                    start.linkTo(centerGuideline)
                    end.linkTo(passRef.start)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            ButtonStyle(CommonR.drawable.btn_close, CommonR.drawable.btn_close_pressed, CommonR.drawable.btn_close_pressed),
            true,
            { onClose() }
        ) {
            // "Skip" triggers onClose, which refreshes status without saving the selection.
            Text(text = "略過")
        }
        CommonButton(
            Modifier
                .constrainAs(passRef) {
                    top.linkTo(headerRef.bottom)
                    start.linkTo(closeRef.end)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            ButtonStyle(CommonR.drawable.btn_next, CommonR.drawable.btn_next_pressed, CommonR.drawable.btn_next_pressed),
            true,
            { onPass() }
        ) {
            // "Next" triggers onPass, which writes the current selection through saveSelection.
            Text(text = "下一步")
        }

        // 選項區域
        Box(
            modifier = Modifier
                .constrainAs(gridRef) {
                    // The grid box is pinned to the full height and the left half, and both
                    // dimensions stretch to those constraints.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(centerGuideline)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }
        ) {
            // Three fixed columns lay the six options out in two rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The key is the index itself, which stays stable because the list is fixed.
                items(count = list.size, key = { it }) { index ->
                    val selected = selectedIds.value.contains(index)
                    CarChargingSpecItem(
                        icon = list[index].image,
                        name = list[index].name,
                        selected = selected,
                        enabled = isSelected.value,
                        modifier = Modifier.clickable {
                            // Toggling assigns a new set (minus or plus the index) rather than
                            // mutating the old one, so the state sees a new value and recomposes.
                            // For example, {1} becomes {1, 3} on tapping index 3 and returns to
                            // {1} on the next tap.
                            selectedIds.value =
                                if (selected) selectedIds.value - index else selectedIds.value + index
                        }
                    )
                }
            }
        }
    }
}

/**
 * Portrait layout: the header, grid, button row and spacer are stacked vertically. The unweighted
 * button row is measured first, and the remaining height is split 2 : 8 : 0.5 among the header,
 * grid and spacer. For example, 1050dp left over gives 200dp, 800dp and 50dp.
 */
@Composable
fun CarChargingSpecPortraitScreen(
    list: List<ItemInfo> = emptyList(),
    selectedIds: MutableState<Set<Int>>,
    onPass: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Same emptiness flag as in the landscape layout, fed to each item as enabled.
    val isSelected = remember {
        derivedStateOf { selectedIds.value.isNotEmpty() }
    }
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.background))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(2f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_charging_spec_title),
                contentDescription = "title icon",
                modifier = Modifier.size(100.dp).padding(4.dp)
            )
            Column(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Text(
                    text = "請選擇充電樁規格",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "我們將依您選擇的充電樁規格推薦充電站",
                    color = Color.LightGray,
                    fontSize = 12.sp
                )
            }
        }

        Box(
            modifier = Modifier.weight(8f)
        ) {
            // Two fixed columns put the six options in three rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(count = list.size, key = { it }) { index ->
                    val selected = selectedIds.value.contains(index)
                    CarChargingSpecItem(
                        icon = list[index].image,
                        name = list[index].name,
                        selected = selected,
                        enabled = isSelected.value,
                        modifier = Modifier.clickable {
                            // Same replace-the-set toggle as the landscape grid, sharing the same
                            // state, so selections carry over between layouts.
                            selectedIds.value =
                                if (selected) selectedIds.value - index else selectedIds.value + index
                        }
                    )
                }
            }
        }

        Row(
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Both buttons take weight 1f inside the row, so they split its width equally.
            CommonButton(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                ButtonStyle(CommonR.drawable.btn_close, CommonR.drawable.btn_close_pressed, CommonR.drawable.btn_close_pressed),
                true,
                { onClose() }
            ) {
                Text(text = "略過")
            }
            CommonButton(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                ButtonStyle(CommonR.drawable.btn_next, CommonR.drawable.btn_next_pressed, CommonR.drawable.btn_next_pressed),
                true,
                { onPass() }
            ) {
                Text(text = "下一步")
            }
        }
        Spacer(modifier = Modifier.weight(0.5f))
    }
}

/**
 * A single option tile. The caller's modifier, which carries the click handler, is applied to the
 * inner ConstraintLayout rather than to the square Surface.
 */
@Composable
fun CarChargingSpecItem(
    icon: Int = 0,
    name: String = "",
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier
) {
    // 只有在可用且已選取時才顯示勾選圖示與高亮邊框
    val checkIcon: Int
    // Both vals are declared unassigned, so Kotlin requires every branch below to assign each one
    // exactly once.
    val borderColor: Color
    // A checked icon and highlighted border appear only when enabled and selected are both true;
    // every other combination gets the unchecked icon and a border coloured like the tile itself.
    if (enabled) {
        if (selected) {
            checkIcon = R.drawable.ic_checkbox_checked
            borderColor = colorResource(id = R.color.item_border_selected)
        } else {
            checkIcon = R.drawable.ic_checkbox_unchecked
            borderColor = colorResource(id = R.color.item_background)
        }
    } else {
        checkIcon = R.drawable.ic_checkbox_unchecked
        borderColor = colorResource(id = R.color.item_background)
    }
    // The tile's fill and the unselected border both use item_background, so the 2dp border is
    // only visible when selected.
    Surface(
        modifier = Modifier.aspectRatio(1f),
        shape = RoundedCornerShape(CornerSize(24.dp)),
        color = colorResource(id = R.color.item_background),
        border = BorderStroke(2.dp, borderColor)
    ) {
        ConstraintLayout(modifier = modifier) {
            val (iconRef, nameRef, checkRef) = createRefs()
            // The checkbox icon is pinned to the top-end corner at 30dp.
            Image(
                painter = painterResource(id = checkIcon),
                contentDescription = "",
                modifier = Modifier
                    .padding(4.dp)
                    .constrainAs(checkRef) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .size(30.dp)
            )
            // The option icon is centred horizontally and chained vertically above the name text.
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(iconRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(nameRef.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(2.dp)
            )
            Text(
                text = name,
                modifier = Modifier
                    .constrainAs(nameRef) {
                        top.linkTo(iconRef.bottom)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(2.dp),
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Builds a fresh ChargingSpec from the selected indices and passes it to the view model. Fields
 * for unselected options keep whatever ChargingSpec() sets by default; nothing is copied from the
 * stored spec. Indices outside 0 to 5 match no branch and are ignored. An empty selection still
 * calls setChargingSpec, with a default-constructed spec.
 */
private fun saveSelection(
    viewModel: CarInfoViewModel,
    selectedIds: MutableState<Set<Int>>,
    list: List<ItemInfo>
) {
    val chargingSpec = ChargingSpec()

    if (selectedIds.value.isNotEmpty()) {
        // 若有選取項目，則根據選取的索引設定對應欄位為名稱
        selectedIds.value.forEach { index ->
            when (index) {
                // Each selected field stores the option's display name. For example, selection {0,
                // 3} sets ccs1 = "CCS1" and j1772 = "J1772". Because the initial selection only
                // tests for a non-blank value, any saved name re-ticks its option on the next
                // visit.
                0 -> chargingSpec.ccs1 = list[0].name
                1 -> chargingSpec.ccs2 = list[1].name
                2 -> chargingSpec.chademo = list[2].name
                3 -> chargingSpec.j1772 = list[3].name
                4 -> chargingSpec.tpc = list[4].name
                5 -> chargingSpec.type2 = list[5].name
            }
        }
    }
    // 呼叫 viewModel 儲存 ChargingSpec
    viewModel.setChargingSpec(chargingSpec)
}
