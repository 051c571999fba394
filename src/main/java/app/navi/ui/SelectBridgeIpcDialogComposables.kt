package app.navi.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.theme2.AppColors

object SelectBridgeIpcDialogComposables {
    /**
     * The RowScope receiver means this can only be invoked inside a Row content lambda.
     */
    val cancelButton: @Composable RowScope.() -> Unit = {
        o0.e3_2.b(
            text = "取消",
            color = AppColors.onSurface,
        )
    }
}
