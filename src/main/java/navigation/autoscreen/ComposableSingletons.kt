/*
 * Holds fixed text lambdas, created once, for ending navigation: end and cancel button labels for
 * a button row, and a confirmation question and notice for a dialog.
 */
package navigation.autoscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val endButtonLambda: @Composable RowScope.() -> Unit = { Text("結束") }
    val cancelButtonLambda: @Composable RowScope.() -> Unit = { Text("取消") }
    val confirmDialogLambda: @Composable () -> Unit = { Text("是否結束導航王") }
    val closeNoticeLambda: @Composable () -> Unit = { Text("結束後會關閉目前的導航。") }
}
