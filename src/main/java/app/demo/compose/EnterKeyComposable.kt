package app.demo.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object EnterKeyComposable {
    /** 顯示「Enter Key」文字的 composable lambda */
    val enterKeyComposable: @Composable () -> Unit = { Text("Enter Key") }
}
