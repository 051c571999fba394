package app.settings.carinfo

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The step buttons' labels, white at 16 sp, each built once and shared.
 */
object CarEnergyPreferenceComposables {
    val previousStepA: @Composable () -> Unit = { Text("上一步", color = Color.White, fontSize = 16.sp) }
    val nextStepA: @Composable () -> Unit = { Text("下一步", color = Color.White, fontSize = 16.sp) }
    val previousStepB: @Composable () -> Unit = { Text("上一步", color = Color.White, fontSize = 16.sp) }
    val nextStepB: @Composable () -> Unit = { Text("下一步", color = Color.White, fontSize = 16.sp) }
}
