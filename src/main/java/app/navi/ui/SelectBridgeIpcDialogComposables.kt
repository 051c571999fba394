/*
 * Supplies a dialog's cancel button content: a fixed text label in the theme's onSurface color.
 */
package app.navi.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme2.AppColors

object SelectBridgeIpcDialogComposables {
    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = AppColors.onSurface,
        )
    }
}
