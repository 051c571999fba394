/*
 * Draws a checkbox beside a text label in one vertically centred row, bound to a
 * MutableState<Boolean> that the caller owns. Each toggle writes the new value back into that
 * state, so the caller both supplies and observes it.
 */
package ui.compose.component

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import core.R

// This will contain a checkbox with a title text as label.

@Composable
fun LabelledCheckbox(text: String, checkedState: MutableState<Boolean>) = Row(
    modifier = Modifier,
    verticalAlignment = Alignment.CenterVertically
) {
    // Aligning to Top overrides the row's centring for the box alone, and the disabled colour
    // reuses the unchecked resource.
    Checkbox(
        checked = checkedState.value,
        onCheckedChange = { setCheckedValue(checkedState, it) },
        modifier = Modifier.align(Alignment.Top),
        // checked, unchecked, checkmark and disabled colors
        colors = CheckboxDefaults.colors(
            colorResource(R.color.checkbox_checked),
            colorResource(R.color.checkbox_unchecked),
            colorResource(R.color.checkbox_checkmark),
            colorResource(R.color.checkbox_unchecked)
        )
    )
    // The label has no click handler, so only the box itself toggles the state.
    Text(text, color = colorResource(R.color.checkbox_label))
}

/**
 * The box reads checkedState.value, so the new state only shows once this write lands.
 */
private fun setCheckedValue(checkedState: MutableState<Boolean>, value: Boolean) {
    checkedState.value = value
}
