package navigation.esg

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Holds one composable lambda that renders a fixed label; the same instance serves every use.
 */
object EsgArrivalDialogSingletons {
    val uploadReportLambda: @Composable () -> Unit = { Text("回報上傳", color = Color.White) }
}
