/*
 * Builds the Compose screen for editing a trip plan and turns each user action into a call on the
 * view model. EditTripScreenRoute collects the view model's state and keeps a local edited flag
 * and selected day. It passes these and its callbacks to EditTripScreen, which lays out the top
 * bar, the plan name and day tabs, the points of the selected day, and the footer buttons. Row,
 * day and top-bar actions go through confirm dialogs, whose open flags are local and saveable,
 * before any callback reaches the view model. The save result and the route status in the state
 * drive a result dialog and a one-shot route call, so the view model closes those loops by
 * changing state.
 */
package app.trip2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.trip.state.EditedTripUiState
import app.trip.state.TripPoiUiState
import app.listener.ErrorListener
import app.button.ButtonState
import app.resistance.composeWithHorizontalState
import app.resistance.composeWithVerticalState
import app.trip2.TripDetailViewModel.Effect
import app.trip2.TripDetailViewModel.RouteStatus
import app.theme.AppTextStyles
import app.theme2.AppColors
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.ButtonWith9Png
import ui.compose.component.CustomDialog
import ui.compose.component.HorizontalReorderList
import ui.compose.component.MultiLayerBaseScreen
import ui.compose.component.confirmDismissAlertDialog as TwoButtonDialog
import ui.compose.component.simpleAlertDialog as OneButtonDialog
import ui.compose.component.VerticalReorderList
import reorder.HorizontalReorderListState
import reorder.rememberHorizontalReorderListState
import reorder.rememberVerticalReorderListState

/**
 * Connects the stateless screen to the view model. Every editing callback first sets isEdited to
 * true, so a later cancel asks for confirmation. The selection, route, save and result callbacks
 * leave the flag unchanged.
 */
@Composable
fun EditTripScreenRoute(
    viewModel: TripDetailViewModel,
    activityEvent: ErrorListener,
) {
    // Collection pauses while the lifecycle is below started, and each new state recomposes the
    // whole screen.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Saveable, so the flag survives configuration changes. Nothing here sets it back to false, so
    // after one edit it stays true for the rest of this screen.
    var isEdited by rememberSaveable { mutableStateOf(false) }
    // Keyed on the state's index: a new selectedIndex from the view model rebuilds the local value
    // from it. A tap sets the local value at once, before the state round trip.
    var selectedDay by remember(uiState.selectedIndex) { mutableStateOf(uiState.selectedIndex) }

    EditTripScreen(
        uiState = uiState,
        selectedDay = selectedDay,
        dayCount = uiState.getDayCount(),
        isEdited = isEdited,
        onBack = {
            isEdited = true
            activityEvent.onDone()
        },
        onDayClickEvent = { index ->
            selectedDay = index
            viewModel.setSelectedIndex(index)
        },
        onUpdatePlanName = { planName ->
            isEdited = true
            viewModel.renamePlan(planName)
        },
        onAddDayClick = {
            isEdited = true
            viewModel.refreshPlan()
        },
        onSwapTripPoi = { from, to ->
            isEdited = true
            viewModel.moveStop(from, to)
        },
        onSwapDayIndex = { from, to ->
            isEdited = true
            viewModel.swapStops(from, to)
        },
        onSmartRouteClick = {
            viewModel.checkRoute()
        },
        startSmartRoute = {
            viewModel.optimizeRoute()
        },
        onDone = {
            viewModel.savePlan()
        },
        onPlanCreated = { newPlanId ->
            activityEvent.onPlanCreated(newPlanId)
        },
        onSaveFailedConfirm = {
            viewModel.dismissSaveResult()
        },
        onCancel = {
            activityEvent.onCancel()
        },
        onDeleteDay = { _ ->
            isEdited = true
            viewModel.deleteStop()
        },
        onUpdateNote = { index, memo ->
            isEdited = true
            viewModel.setStopMemo(index, memo)
        },
        onRemovePoi = { index ->
            isEdited = true
            viewModel.updateStopType(index)
        },
    )
}

/**
 * Draws the editing screen from the given state and forwards every gesture to a callback. It holds
 * no state of its own beyond the two reorder list states, so most callbacks can keep their empty
 * defaults in a preview.
 */
@Composable
fun EditTripScreen(
    uiState: EditedTripUiState,
    selectedDay: Int = 0,
    dayCount: Int = 0,
    isEdited: Boolean = false,
    onBack: () -> Unit = {},
    onDayClickEvent: (Int) -> Unit = {},
    onUpdatePlanName: (String) -> Unit = {},
    onAddDayClick: () -> Unit = {},
    onSwapTripPoi: (Int, Int) -> Unit,
    onSwapDayIndex: (Int, Int) -> Unit,
    onSmartRouteClick: () -> Unit = {},
    startSmartRoute: () -> Unit = {},
    onDone: () -> Unit = {},
    onPlanCreated: (String) -> Unit = {},
    onSaveFailedConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDeleteDay: (Int) -> Unit = {},
    onUpdateNote: (Int, String) -> Unit,
    onRemovePoi: (Int) -> Unit,
) {
    // Every move the vertical list reports goes to onSwapTripPoi as a (from, to) pair of row
    // indices. The end-of-move callback does nothing.
    val verticalReorderState = rememberVerticalReorderListState(
        onMove = { from, to -> onSwapTripPoi(from, to) },
        onMoveEnd = { _, _ -> },
    )
    // Moves of a day tab reach onSwapDayIndex with the same (from, to) index pair.
    val horizontalReorderState = rememberHorizontalReorderListState(
        onMove = { from, to -> onSwapDayIndex(from, to) },
    )

    // A column: the top bar, the header below it, the footer at the bottom and the list between.
    MultiLayerBaseScreen(
        startContent = {
            EditTripTopBar(
                isEdited = isEdited,
                onDone = onDone,
                onCancel = onCancel,
            )
        },
        topContent = {
            EditTripScreenHeaderView(
                uiState,
                createDayList(dayCount),
                horizontalReorderState,
                selectedDay,
                onDayClickEvent,
                onUpdatePlanName,
                onAddDayClick,
            )
        },
        bottomContent = {
            val dayItems = uiState.getDayItems()
            VerticalReorderList(data = dayItems, verticalReorderListState = verticalReorderState) { index ->
                val item = dayItems[index]
                // The note and removal lambdas capture the row's index when the row is composed.
                // After a reorder, recomposition rebinds them to the new positions.
                EditedTripRow(
                    modifier = Modifier.composeWithVerticalState(verticalReorderState, index),
                    onUpdateNote = { memo -> onUpdateNote(index, memo) },
                    onRemovePoi = { onRemovePoi(index) },
                    name = item.name,
                    address = item.address,
                    memo = item.memo,
                )
            }
        },
        centerContent = {
            EditTripScreenFooterView(uiState, onSmartRouteClick, onDeleteDay)
        },
        onClick = onBack,
    )

    // Shows a dialog for the save result held in the state: a success dialog when a plan was
    // created, a failure dialog on Idle, and nothing on Dismissed.
    PopUpDialog(uiState, onPlanCreated, onSaveFailedConfirm)

    // The smart-route call is made once each time the status becomes ROUTE, and every other
    // status does nothing.
    ShowSmartRouteResult(uiState, startSmartRoute)
}

/**
 * Top bar with a cancel text on the left and a done text on the right. It keeps only the
 * discard-dialog flag and otherwise calls the given callbacks.
 */
@Composable
fun EditTripTopBar(
    isEdited: Boolean = false,
    backgroundColor: Color = AppColors.navBarGray,
    onDone: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    // Saveable, so an open discard dialog reappears after a configuration change.
    var showDiscardDialog by rememberSaveable { mutableStateOf(false) }
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "取消",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable {
                            // Unsaved edits ask before leaving
                            if (isEdited) {
                                showDiscardDialog = true
                            } else {
                                onCancel()
                            }
                        },
                    color = AppColors.tabIndicator,
                    style = AppTextStyles.textStyle16Secondary,
                )
                // Done calls onDone directly with no confirmation. The outcome of the save comes
                // back later through the save result in state.
                Text(
                    text = "完成",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { onDone() },
                    color = AppColors.tabIndicator,
                    style = AppTextStyles.textStyle16Secondary,
                )
            }
        },
        backgroundColor = backgroundColor,
        elevation = 4.dp,
    )
    // The keep-editing button only closes the dialog. The discard button cancels and then closes
    // it, and the last lambda sets the flag to whatever the dialog reports on dismiss.
    if (showDiscardDialog) {
        TwoButtonDialog(
            "編輯內容未儲存",
            "繼續編輯",
            { showDiscardDialog = false },
            "忍痛放棄",
            {
                // onCancel runs first, then the flag is cleared, so cancelling happens even if the
                // dialog is left open by the caller's reaction.
                onCancel()
                showDiscardDialog = false
            },
            { showDiscardDialog = it },
        )
    }
}

/**
 * Draws the editable plan name and the day tabs. list holds the day indices, and the tab equal to
 * selectedDay is drawn in a different colour.
 */
@Composable
fun EditTripScreenHeaderView(
    uiState: EditedTripUiState,
    list: List<Int>,
    horizontalReorderListState: HorizontalReorderListState,
    selectedDay: Int,
    onDayClickEvent: (Int) -> Unit,
    onUpdatePlanName: (String) -> Unit,
    onAddDayClick: () -> Unit,
) {
    Column {
        ProvideTextStyle(TextStyle(color = Color.White)) {
            // A controlled field: the text shown is always the name read back from state. A
            // keystroke appears only after onUpdatePlanName leads to a new state, and with no
            // itinerary the field shows an empty string.
            TextField(
                value = uiState.getPlanName(),
                onValueChange = { onUpdatePlanName(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                singleLine = true,
                maxLines = 1,
            )
        }
        Spacer(modifier = Modifier.padding(top = 16.dp))
        // Tabs are labelled from one: index 0 shows day 1, and index 2 shows day 3.
        HorizontalReorderList(data = list, horizontalReorderListState = horizontalReorderListState) { index ->
            val textColor = if (selectedDay == index) AppColors.navBarGray else AppColors.TextPrimary
            Text(
                text = "第${index + 1}天",
                modifier = Modifier
                    .composeWithHorizontalState(horizontalReorderListState, index)
                    .padding(start = 8.dp, bottom = 8.dp)
                    .clickable { onDayClickEvent(index) },
                color = textColor,
                style = AppTextStyles.textStyle14Regular,
            )
            // The add button follows the last day while there is room for more days
            if (list.size <= 4 && index == list.size - 1) {
                // With four days, the button follows the tab at index 3. Once a fifth day exists,
                // the size is 5 and the button is gone. With an empty list there is no tab for it
                // to follow.
                Text(
                    text = "+",
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                        .clickable { onAddDayClick() },
                    color = AppColors.TextPrimary,
                )
            }
        }
    }
}

/**
 * One point card. The default elevation animates toward a fixed 16 dp, so unless a caller passes
 * its own state the shadow stays at 16 dp.
 */
@Composable
fun EditedTripRow(
    modifier: Modifier = Modifier,
    elevation: State<Dp> = animateDpAsState(16.dp),
    onUpdateNote: (String) -> Unit,
    onRemovePoi: () -> Unit,
    name: String,
    address: String,
    memo: String? = null,
) {
    // The three flags form a chain: a tap opens the action menu, which closes itself and opens
    // either the memo editor or the delete confirmation. Being saveable, whichever dialog is open
    // returns after a configuration change.
    var showItemClickDialog by rememberSaveable { mutableStateOf(false) }
    var showEditMemoDialog by rememberSaveable { mutableStateOf(false) }
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    // clickable comes after padding, so the 8 dp margin is outside the tap area. A tap anywhere
    // inside the card opens the action menu.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .shadow(elevation.value)
            .padding(8.dp)
            .clickable { showItemClickDialog = true },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.cardBackground),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    Text(
                        text = name,
                        modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.textStyle18Medium,
                    )
                    Text(
                        text = address,
                        modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                        color = Color.Gray,
                        style = AppTextStyles.textStyle12,
                    )
                }
                Icon(
                    imageVector = Icons.Filled.Menu,
                    contentDescription = "",
                    modifier = Modifier.padding(8.dp),
                )
            }
            // A null memo hides the line entirely, while an empty or blank memo still draws a
            // padded, empty text.
            if (memo != null) {
                Text(
                    text = memo,
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                    color = Color.White,
                    style = AppTextStyles.textStyle12,
                )
            }
        }
    }

    if (showItemClickDialog) {
        ShowItemClickDialog(
            onEditMemo = {
                showItemClickDialog = false
                showEditMemoDialog = true
            },
            onDeletePoi = {
                showItemClickDialog = false
                showDeleteDialog = true
            },
            changeDialogState = { showItemClickDialog = it },
        )
    }

    // A null or blank memo starts the editor empty; otherwise the current memo is the starting
    // text.
    if (showEditMemoDialog) {
        ShowEditMemoDialog(
            memo = if (memo.isNullOrBlank()) "" else memo,
            onUpdateNote = { onUpdateNote(it) },
            changeDialogState = { showEditMemoDialog = it },
        )
    }

    // The point is removed only by the delete button. The cancel button and an outside dismiss
    // just clear the flag.
    if (showDeleteDialog) {
        TwoButtonDialog(
            "刪除此景點？",
            "刪除",
            {
                onRemovePoi()
                showDeleteDialog = false
            },
            "取消",
            { showDeleteDialog = false },
            { showDeleteDialog = it },
        )
    }
}

/**
 * Two buttons share the row width equally through weight(1f). Deleting the day goes through a
 * confirm dialog, while the route button calls onSmartRoutClick with no local state.
 */
@Composable
fun EditTripScreenFooterView(
    uiState: EditedTripUiState,
    onSmartRoutClick: () -> Unit,
    onDeleteDay: (Int) -> Unit = {},
) {
    // Saveable, so the confirm dialog survives a configuration change.
    var showDeleteDayDialog by rememberSaveable { mutableStateOf(false) }
    Row {
        ButtonWith9Png(
            Modifier
                .padding(8.dp)
                .weight(1f),
            ButtonState(R.drawable.btn_delete_day, R.drawable.btn_delete_day_pressed, R.drawable.btn_delete_day_pressed),
            true,
            { showDeleteDayDialog = true },
        ) {
            Text("刪除當天")
        }
        Button(
            onClick = onSmartRoutClick,
            modifier = Modifier
                .padding(8.dp)
                .weight(1f),
        ) {
            Text("路線規劃")
        }
    }
    if (showDeleteDayDialog) {
        TwoButtonDialog(
            "行程刪除後無法恢復，確定刪除當天行程？",
            "刪除",
            {
                // The day index is read from the state when delete is pressed, not when the dialog
                // was opened.
                onDeleteDay(uiState.selectedIndex)
                showDeleteDayDialog = false
            },
            "取消",
            { showDeleteDayDialog = false },
            { showDeleteDayDialog = it },
        )
    }
}

/**
 * Turns the route status into the route call. The footer button only reaches checkRoute through
 * the route's wiring, and startSmartRoute runs when the state later reports ROUTE. LaunchedEffect
 * keyed on Unit starts its block when the ROUTE branch enters composition and cancels it if the
 * branch leaves. Recompositions while the status stays ROUTE do not restart it.
 */
@Composable
fun ShowSmartRouteResult(
    uiState: EditedTripUiState,
    startSmartRoute: () -> Unit,
) {
    when (uiState.smartRouteState) {
        RouteStatus.DENIED, RouteStatus.FIRST, RouteStatus.NONE -> Unit
        RouteStatus.ROUTE -> LaunchedEffect(Unit) { startSmartRoute() }
    }
}

/**
 * At most one dialog is shown at a time, chosen only by the type of savePlanResult.
 */
@Composable
fun PopUpDialog(
    uiState: EditedTripUiState,
    onUpdate: (String) -> Unit = {},
    onFailConfirm: () -> Unit = {},
) {
    // Effect.Idle is treated as a failed upload. Its dialog's confirm never calls onUpdate; it
    // calls onFailConfirm, which clears the result and so closes the dialog.
    when (uiState.savePlanResult) {
        is Effect.NewPlanCreated -> {
            // This dialog stays up while the result is NewPlanCreated. Its confirm passes the id
            // on and does not change the result itself.
            ShowSaveTripDialog("行程上傳成功") {
                // The property is read again and cast to get the new plan id, which the route
                // hands to the activity listener.
                onUpdate((uiState.savePlanResult as Effect.NewPlanCreated).newPlanId)
            }
        }

        is Effect.Idle -> {
            ShowSaveTripDialog("行程上傳失敗", onFailConfirm)
        }

        is Effect.Dismissed -> Unit
    }
}

/**
 * Memo editor. Typing changes only the local editMemo until confirm passes the whole text to
 * onUpdateNote. The cancel button and an outside dismiss both close the dialog without calling it.
 */
@Composable
fun ShowEditMemoDialog(
    memo: String = "",
    onUpdateNote: (String) -> Unit,
    changeDialogState: (Boolean) -> Unit,
) {
    // Remembered without keys, so the starting text is captured once. The caller removes this
    // dialog from composition when it closes, so each opening starts again from the memo passed at
    // that time.
    var editMemo by remember { mutableStateOf(memo) }
    CustomDialog.ShowCustomDialog(
        content = {
            OutlinedTextField(
                value = editMemo,
                onValueChange = { editMemo = it },
                label = { Text("備註") },
            )
        },
        dismissButton = {
            TextButton(onClick = { changeDialogState(false) }) {
                Text("取消")
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onUpdateNote(editMemo)
                changeDialogState(false)
            }) {
                Text("確定")
            }
        },
        onDismiss = { changeDialogState(false) },
    )
}

/**
 * A one-button dialog whose confirm runs action; only the title varies between callers.
 */
@Composable
fun ShowSaveTripDialog(
    title: String = "",
    action: () -> Unit = {},
) {
    OneButtonDialog(title, "確定", { action() }) {}
}

/**
 * Action menu for a point. A back press, an outside tap and the last item all call
 * changeDialogState(false). The first two items only call their callbacks and leave closing this
 * dialog to the caller.
 */
@Composable
fun ShowItemClickDialog(
    onEditMemo: () -> Unit = {},
    onDeletePoi: () -> Unit = {},
    changeDialogState: (Boolean) -> Unit,
) {
    Dialog(
        onDismissRequest = { changeDialogState(false) },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(10.dp),
        ) {
            Column {
                Text(
                    text = "編輯景點備註",
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .clickable { onEditMemo() },
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.textStyle14Regular,
                )
                Divider(thickness = 1.dp)
                Text(
                    text = "刪除景點",
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .clickable { onDeletePoi() },
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.textStyle14Regular,
                )
                Divider(thickness = 1.dp)
                Text(
                    text = "取消",
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .clickable { changeDialogState(false) },
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.textStyle14Regular,
                )
            }
        }
    }
}

/**
 * Turns a count into day indices: 3 gives [0, 1, 2], and 0 or a negative count gives an empty
 * list, which draws no tabs.
 */
private fun createDayList(dayCount: Int): List<Int> = (0 until dayCount).toList()

/**
 * Falls back to an empty name when there is no itinerary.
 */
private fun EditedTripUiState.getPlanName(): String = itineraryUiState?.planName ?: ""

// Points of the currently selected day, empty when the day does not exist
private fun EditedTripUiState.getDayItems(): List<TripPoiUiState> =
    itineraryUiState?.dayList?.getOrNull(selectedIndex) ?: emptyList()

/**
 * With no itinerary the count is 1, so the header still shows one tab even though getDayItems then
 * returns an empty list.
 */
private fun EditedTripUiState.getDayCount(): Int = itineraryUiState?.totalDays ?: 1
