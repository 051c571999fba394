/*
 * Two composable button labels for a single-select radio list dialog: the confirm label uses the
 * default text color and the cancel label is gray.
 */
package ui.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.ui.resources.R

private object SingleSelectRadioListDialogSingletons {
    @Composable
    fun RowScope.confirmButton() { Text("確定") }

    @Composable
    fun RowScope.cancelButton() {
        Text(
            "取消",
            color = colorResource(R.color.gray),
        )
    }
}
