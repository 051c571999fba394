/*
 * Renders an alert dialog listing the entries of IpcUiState.array as radio rows, marking the row
 * whose position equals currentIndex. Tapping a row reports that row's index through onItemClick,
 * while the cancel button and an outside dismissal both call onDismiss. The dialog keeps no
 * selection state of its own, so the marked row changes only when the caller passes a new
 * IpcUiState.
 */
package app.navi.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import com.tortafen.navi.IpcUiState

/**
 * Silences the FunctionNaming lint check, which would flag the capitalized composable name.
 */
@Suppress("FunctionNaming")
@Composable
fun SelectBridgeIpcDialog(ipcState: IpcUiState, onItemClick: (Int) -> Unit, onDismiss: () -> Unit) {
    val ipcList = ipcState.array
    val ipcIndex = ipcState.currentIndex
    AlertDialog(
        confirmButton = {
            TextButton(onClick = { onDismiss() }, modifier = Modifier.fillMaxWidth()) {
                // The confirm slot holds only a cancel button, so this dialog has no confirm
                // action and cancelling behaves like an outside tap.
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        onDismissRequest = onDismiss,
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 0.dp),
                ) {
                    // The title is a fixed literal rather than a string resource like the cancel
                    // label, so it is not localized.
                    Text(
                        text = "目前行駛道路",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        color = Color.White,
                        fontSize = MaterialTheme.typography.h6.fontSize,
                        textAlign = TextAlign.Center,
                    )
                    Divider(color = AppColors.pressedTint, thickness = 1.dp)
                }
                LazyColumn {
                    // The index from itemsIndexed is the position in array, which is what
                    // currentIndex is compared against. An empty array shows only the title, and a
                    // currentIndex outside the list marks no row.
                    itemsIndexed(ipcList) { index, ipcString ->
                        val isSelectedItem = ipcIndex == index
                        // The whole row is selectable, so a tap on the label or on the RadioButton
                        // sends the same index.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = isSelectedItem,
                                    onClick = { onItemClick(index) },
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) gives the text the remaining width and pushes the radio
                            // button to the row's end.
                            Text(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .weight(1f),
                                text = "$ipcString",
                                color = Color.White,
                                style = MaterialTheme.typography.body1.merge(),
                            )
                            RadioButton(selected = isSelectedItem, onClick = { onItemClick(index) })
                        }
                        // A divider follows every row, including the last one.
                        Divider(color = AppColors.pressedTint, thickness = 1.dp)
                    }
                }
            }
        },
        backgroundColor = Color.DarkGray,
    )
}
