/*
 * Shows a dialog that lists the day's suggested route destinations as a single-choice list, with a
 * checkbox to stop reminders and three actions below it. SmartRouteHelperDialogRoute reads
 * SmartRouteUiState from the view model and turns button taps into RouteListener calls.
 * SmartRouteHelperDialogScreen keeps the chosen index and the checkbox value as local state. It
 * hands them to SelectContent, which changes them, and to ButtonList, which reports them. Nothing
 * is sent out until a button is tapped: the two go buttons pass the index, the checkbox value and
 * a share flag, and the close button passes only the checkbox value.
 */
package app.trip2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.listener.RouteListener
import app.theme.AppTextStyles
import app.theme2.AppColors

/**
 * Compose 畫面。
 */
@Composable
fun SmartRouteHelperDialogScreen(
    state: SmartRouteUiState,
    onNoRemindChanged: (Boolean) -> Unit = {},
    onRouteClick: ((Int, Boolean, Boolean) -> Unit)? = null,
) {

    // Seeded once from state.selectedIndex; because remember has no key, a later uiState with a
    // different selectedIndex does not reset the user's choice while the dialog stays composed.
    var selectedIndex by remember { mutableStateOf(state.selectedIndex) }
    // Always starts unchecked, whatever the ui state holds, and lasts only as long as this
    // composition.
    var isNoRemind by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .border(BorderStroke(1.dp, Color.LightGray))
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.accentDark),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "智慧行程小幫手為您推薦今日行程景點",
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            style = AppTextStyles.textStyle16Accent
        )
        // Both lambdas write into the local state above, so a tap recomposes SelectContent and
        // ButtonList with the new values.
        SelectContent(
            list = state.list,
            isSame = isNoRemind,
            selectedIndex = selectedIndex,
            onItemClick = {
                selectedIndex = it
            },
            onCheckedChange = {
                isNoRemind = it
            }
        )
        // Gets the current values on each recomposition, which is why its click lambdas see the
        // latest selection and not the first one.
        ButtonList(
            isNoRemind = isNoRemind,
            selectedIndex = selectedIndex,
            onNoRemindChanged = onNoRemindChanged,
            onRouteClick = onRouteClick
        )
    }
}

@Composable
fun SmartRouteHelperDialogRoute(
    viewModel: SmartRouteViewModel,
    event: RouteListener
) {
    // Collection runs only while the lifecycle is at least STARTED, so uiState keeps its last
    // value while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Close maps to event.cancel with the checkbox value. Either go button first asks the view
    // model to build the request from the index, the checkbox value and the share flag, then
    // passes the result to event.onRouteReady.
    SmartRouteHelperDialogScreen(
        state = uiState,
        onNoRemindChanged = { isNoRemind ->
            event.cancel(isNoRemind)
        },
        onRouteClick = { selectedIndex, isNoRemind, isShareToGroup ->
            val data = viewModel.buildRouteRequest(
                selectedIndex,
                isNoRemind,
                isShareToGroup
            )

            event.onRouteReady(data)
        }
    )
}

@Composable
private fun ButtonList(
    isNoRemind: Boolean,
    selectedIndex: Int,
    onNoRemindChanged: ((Boolean) -> Unit)? = null,
    onRouteClick: ((Int, Boolean, Boolean) -> Unit)? = null
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.accentDark)
            .padding(16.dp)
    ) {
        Text(
            "立即前往",
            modifier = Modifier
                .background(AppColors.accentDark)
                .fillMaxWidth()
                .padding(8.dp)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    // When onRouteClick is null these taps do nothing; the index is passed as it
                    // is, even when it matches no row.
                    onRouteClick?.invoke(
                        selectedIndex,  // 選中的行程卡 index
                        isNoRemind,            // 是否以後不再提醒
                        false           // 是否分享至群組
                    )
                },
            color = AppColors.accent,
            textAlign = TextAlign.Center,
            style = AppTextStyles.textStyle16Light
        )
        Text(
            "前往並分享至群組",
            modifier = Modifier
                .background(AppColors.accentDark)
                .fillMaxWidth()
                .padding(8.dp)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    // Same call as the button above except that the last argument is true, which
                    // is the only difference between the two go buttons.
                    onRouteClick?.invoke(
                        selectedIndex,  // 選中的行程卡 index
                        isNoRemind,            // 是否以後不再提醒
                        true           // 是否分享至群組
                    )
                },
            color = AppColors.accent,
            textAlign = TextAlign.Center,
            style = AppTextStyles.textStyle16Light
        )
        // Closing still reports the checkbox, so the user's no-reminder choice is kept even when
        // no route is chosen.
        Text(
            "關閉",
            modifier = Modifier
                .background(AppColors.accentDark)
                .fillMaxWidth()
                .padding(8.dp)
                .align(Alignment.CenterHorizontally)
                .clickable { onNoRemindChanged?.invoke(isNoRemind) },
            color = AppColors.accent,
            textAlign = TextAlign.Center,
            style = AppTextStyles.textStyle16Light
        )
    }
}

@Composable
private fun SelectContent(
    list: List<String>,
    isSame: Boolean,
    selectedIndex: Int,
    onItemClick: (Int) -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    // Screen height in dp from the current configuration bounds the list between 30% and 60% of
    // it; for an 800dp screen that is 240dp to 480dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // padding comes after heightIn, so the 16dp inset lies inside the bounded height: at 480dp
    // there is 448dp of content, room for eight 56dp rows before the list scrolls.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = screenHeight * 0.3f, max = 0.6f * screenHeight)
            .selectableGroup()
            .padding(16.dp)
    ) {
        // Rows are matched to the selection by their position in list, so selectedIndex is an
        // index into list and not an id. Each whole row is the click target, with a radio role
        // inside selectableGroup, so screen readers treat the rows as one single-choice group.
        itemsIndexed(list) { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .selectable(
                        selected = index == selectedIndex,
                        role = Role.RadioButton,
                        onClick = { onItemClick(index) }
                    )
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onClick is null, so the button only draws the state and takes no tap of its own
                // apart from the row's.
                RadioButton(
                    selected = index == selectedIndex,
                    onClick = null,
                    modifier = Modifier.padding(end = 8.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = AppColors.accent,
                        unselectedColor = Color.White,
                        disabledColor = Color.Gray
                    )
                )
                Text(
                    item,
                    color = Color.White,
                    style = AppTextStyles.textStyle16Light
                )
            }
        }

        // 清單最後一列：本次行程不再提醒
        item {
            // This row comes after the routes in the same LazyColumn, so it scrolls with them and
            // counts toward the height bound.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only reports the new value upward; the box flips once the parent's isNoRemind
                // changes and comes back in as isSame.
                Checkbox(
                    checked = isSame,
                    onCheckedChange = { newValue ->
                        onCheckedChange(newValue)
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = AppColors.accent,
                        uncheckedColor = Color.White
                    )
                )

                Text(
                    text = "本次行程不再提醒",
                    modifier = Modifier.padding(start = 4.dp),
                    color = Color.White,
                    style = AppTextStyles.textStyle16Light
                )
            }
        }
    }
}
