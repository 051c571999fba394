/*
 * Exposes two prebuilt composable RowScope lambdas, and each one calls a private extension that
 * draws a fixed text label. The send label is white and the cancel label is black. Because they
 * are object properties, the same lambda instances are reused on every access.
 */
package ui.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object FiveStarDialogSingletons {

    val sendLambda: @Composable RowScope.() -> Unit = {
        sendButton()
    }

    val cancelLambda: @Composable RowScope.() -> Unit = {
        cancelButton()
    }

    @Composable
    private fun RowScope.sendButton() {
        Text("送出", color = Color.White)
    }

    @Composable
    private fun RowScope.cancelButton() {
        Text("取消", color = Color.Black)
    }
}
