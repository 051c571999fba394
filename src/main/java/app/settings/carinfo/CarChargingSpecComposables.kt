package app.settings.carinfo

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The step buttons' labels, white at 16 sp, each built once and shared.
 */
object CarChargingSpecComposables {
    val previousStepPortrait: @Composable () -> Unit = { Text("上一步", color = Color.White, fontSize = 16.sp) }
    val previousStepLand: @Composable () -> Unit = { Text("上一步", color = Color.White, fontSize = 16.sp) }
    val nextStepPortrait: @Composable () -> Unit = { Text("下一步", color = Color.White, fontSize = 16.sp) }
    val nextStepLand: @Composable () -> Unit = { Text("下一步", color = Color.White, fontSize = 16.sp) }
}
