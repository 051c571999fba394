/*
 * Holds the confirm button's label as one shared composable lambda, which the keyboard dialog
 * passes to its Button as content.
 */
package app.compose3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object KeyboardSingletons {
    // 對話框底部確定按鈕的內容
    val buttonContent: @Composable RowScope.() -> Unit = {
        ConfirmButton(this)
    }

    @Composable
    private fun ConfirmButton(button: RowScope) {
        Text("確定", fontSize = 16.sp)
    }
}
