package ui.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.resources.R

/**
 * A dialog displaying a selectable list for multi-selection and allowing user confirmation or cancellation.
 *
 * This composable provides a dialog with a list in which several items can be selected. The user can confirm
 * their selection or cancel the dialog. State of selected items is updated via [selectedIds].
 *
 * Example usage:
 * ```
 * val items = listOf("Item 1", "Item 2")
 * val selectedItems = remember { mutableStateOf(setOf<String>()) }
 * MultiSelectListDialog(
 *     title = "Select Items",
 *     items = items,
 *     selectedIds = selectedItems,
 *     onConfirmClick = { /* Handle confirmation */ },
 *     onDismiss = { /* Handle dismissal */ }
 * )
 * ```
 *
 * @param title The title to be displayed at the top of the dialog.
 * @param items The list of strings to be displayed as selectable rows in the dialog.
 * @param selectedIds A MutableState holding the currently selected items.
 * @param onConfirmClick The callback to be invoked when the "Confirm" button is clicked.
 * @param onDismiss The callback to be invoked when the "Cancel" button is clicked.
 * @see CustomDialog
 */
@Composable
fun MultiSelectListDialog(
    title: String = "",
    items: List<String> = emptyList(),
    selectedIds: MutableState<Set<String>>,
    onConfirmClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Created once per composition of this dialog, so the scrollbar settings survive
    // recomposition.
    val scrollbarSettings = remember { mutableStateOf(LazyColumnScrollbarSettings(Color.LightGray)) }

    // onDismiss is passed only to the cancel button; the dismiss request handed to CustomDialog
    // does nothing here.
    CustomDialog.ShowCustomDialog(
        title = {
            DialogTitle(title)
        },
        content = {
            DialogContent(
                scrollbarSettings,
                items,
                selectedIds
            )
        },
        dismissButton = { CancelButton(onDismiss) },
        confirmButton = { ConfirmButton(onConfirmClick) },
        onDismiss = { }
    )
}

/**
 * Composable function that represents the title content in a dialog.
 *
 * This composable function displays the title content inside a dialog, along with a divider.
 *
 * @param title The title to be displayed in the dialog.
 * @see CustomDialog
 */
@Composable
private fun DialogTitle(title: String) {
    // The title is centred horizontally across the full dialog width.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )


        // The divider has no bottom padding, so it sits directly on top of the list below.
        Divider(
            modifier = Modifier.padding(
            start = 8.dp,
            top = 8.dp,
            end = 8.dp
        ),
            color = Color.White,
            thickness = 1.dp
        )
    }
}

/**
 * Composable function that represents the dialog content.
 *
 * This composable function displays the scrollable list of items; clicking a row adds the item to
 * or removes it from [selectedIds].
 *
 * @param scrollbarSettings The scrollbar settings of the list.
 * @param items The list of strings to be displayed as selectable rows in the dialog.
 * @param selectedIds The state holding the currently selected items by ID.
 * @see CustomDialog
 */
@Composable
private fun DialogContent(
    scrollbarSettings: MutableState<LazyColumnScrollbarSettings>,
    items: List<String>,
    selectedIds: MutableState<Set<String>>
) {
    // The outer column caps the list area at 400dp, whatever height the inner list asks for.
    Column(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
        LazyColumnWithScrollbar(
            items,
            Modifier
                .height(500.dp),
            scrollbarSettings = scrollbarSettings.value
        ) {
            // One entry per item, each a row followed by its own divider image, so the last item
            // is also followed by a divider.
            items(items.size) { index ->
                val text = items[index]
                // Selection is keyed by the item text, not its index, so duplicate strings in
                // items share one checked state and toggle together.
                val isChecked = selectedIds.value.contains(text)
                // Clicking a row toggles its text in a new set: with {"A"}, tapping "A" gives {}
                // and tapping "B" gives {"A", "B"}. The set is replaced, not mutated, so the state
                // change triggers recomposition.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .background(Color.DarkGray)
                        .selectable(
                            selected = isChecked,
                            onClick = {
                                selectedIds.value =
                                    if (isChecked) selectedIds.value - text else selectedIds.value + text
                            }
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(start = 8.dp),
                        color = Color.White
                    )
                    // The radio button repeats the row's toggle so a tap on either one flips the
                    // item. Despite the radio look, several items can be checked at once.
                    RadioButton(
                        selected = isChecked,
                        onClick = {
                            selectedIds.value =
                                if (isChecked) selectedIds.value - text else selectedIds.value + text
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = colorResource(R.color.radio_button_color),
                            unselectedColor = colorResource(R.color.radio_button_color)
                        )
                    )
                }
                // Drawn after every row, inside the same list item, so it scrolls with the row
                // above it.
                Image(
                    painter = painterResource(R.drawable.divider_line),
                    contentDescription = "divider line",
                    modifier = Modifier.padding(
                        horizontal = 8.dp,
                        vertical = 2.dp
                    )
                )
            }
        }
    }
}

/**
 * Composable function that represents the confirm button in a dialog.
 *
 * This composable function displays the confirm button in a dialog and handles the action when the
 * button is clicked.
 *
 * @param onConfirmClick The callback to be invoked when the "Confirm" button is clicked.
 * @see CustomDialog
 */
@Composable
private fun ConfirmButton(onConfirmClick: () -> Unit) {
    // The button label is a fixed literal, so it does not follow the app's string resources or
    // locale.
    TextButton(
        onClick = { onConfirmClick() },
        content = { Text("\u78ba\u5b9a") }
    )
}

/**
 * Composable function that represents the cancel button in a dialog.
 *
 * This composable function displays the cancel button in a dialog and handles the action when the
 * button is clicked.
 *
 * @param onDismiss The callback to be invoked when the "Cancel" button is clicked.
 * @see CustomDialog
 */
@Composable
private fun CancelButton(onDismiss: () -> Unit) {
    TextButton(
        onClick = { onDismiss() },
        content = { Text("\u53d6\u6d88") }
    )
}
