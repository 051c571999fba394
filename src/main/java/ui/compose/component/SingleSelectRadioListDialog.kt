/*
 * Shows a single-choice dialog that lists strings as radio rows in a scrollable column and reports
 * the chosen index on confirm. Two saveable states track the selection. The chosen string decides
 * which rows render as selected, and the chosen index is what confirm passes to onConfirmClick. A
 * row tap and a radio tap both set the two states together. Confirm reports the index only when it
 * is non-negative, then always calls onDismiss.
 */
package ui.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import core.R

@Composable
fun SingleSelectRadioListDialog(
    title: String = "",
    subTitle: String = "",
    stringList: List<String>,
    defaultSelected: String? = "",
    cancelable: Boolean = true,
    onConfirmClick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The settings are remembered so the scrollbar gets the same instance on each recomposition,
    // and only the thumb color differs from the defaults.
    val selectedState = remember { mutableStateOf(LazyColumnScrollbarSettings(thumbColor = Color.LightGray)) }

    // The initial value is computed once per saved state, so later changes to defaultSelected are
    // ignored. When the default is null or blank, stringList must be non-empty or stringList[0]
    // throws.
    val (selectedItem, setSelectedItem) = rememberSaveable {
        mutableStateOf(if (!defaultSelected.isNullOrBlank()) defaultSelected else stringList[0])
    }

    // Index reported on confirm; -1 when the default selection is not in the list.
    var selectedIndex by rememberSaveable {
        // For example, a default of "B" in [A, B, C] gives index 1, while "Z" gives -1. In that
        // case no row shows as selected and confirm stays disabled until a row is tapped.
        mutableStateOf(if (!defaultSelected.isNullOrBlank()) stringList.indexOf(defaultSelected) else 0)
    }

    CustomDialog.ShowCustomDialog(
        title = { renderTitle(title, subTitle) },
        content = {
            LazyColumnWithScrollbar(
                data = stringList,
                scrollbarSettings = selectedState.value,
                modifier = Modifier.height(500.dp),
            ) {
                // Rows match the selection by string, so duplicate entries all show as selected
                // together, while selectedIndex keeps the tapped position.
                items(stringList.size) { index ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                            .selectable(selected = (stringList[index] == selectedItem)) {
                                // Both states are updated together, because updating only the
                                // string would let confirm report a stale index.
                                setSelectedItem(stringList[index])
                                selectedIndex = index
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringList[index],
                            fontSize = 16.sp,
                        )
                        // The radio button repeats the row's click handler, so a tap on either one
                        // gives the same selection.
                        RadioButton(
                            selected = (stringList[index] == selectedItem),
                            onClick = {
                                setSelectedItem(stringList[index])
                                selectedIndex = index
                            },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = colorResource(R.color.accent),
                                unselectedColor = colorResource(R.color.accent),
                            )
                        )
                    }

                    // The divider image follows every row, including the last.
                    Image(
                        painter = painterResource(R.drawable.divider_line),
                        contentDescription = "divider line",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                    )
                }
            }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss() }, colors = ButtonDefaults.textButtonColors(contentColor = Color.White)) {
                Text(text = stringResource(R.string.cancel))
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    if (selectedIndex >= 0) {
                        // This check repeats the enabled condition, so a negative index never
                        // reaches the callback.
                        onConfirmClick(selectedIndex)
                    }
                    onDismiss.invoke()
                },
                enabled = selectedIndex >= 0,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = if (selectedIndex >= 0) colorResource(R.color.accent) else Color.Gray
                )
            ) {
                Text(text = stringResource(R.string.confirm))
            }
        },
        onDismiss = onDismiss,
    )
}

/**
 * Renders the header as a bold title, then a smaller light-gray subtitle, then a white rule. The
 * subtitle and its padding are laid out even when subTitle is empty.
 */
@Composable
private fun renderTitle(title: String, subTitle: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            title,
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            subTitle,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.LightGray,
            fontSize = 12.sp
        )

        Divider(
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
            color = Color.White,
            thickness = 1.dp
        )
    }
}
