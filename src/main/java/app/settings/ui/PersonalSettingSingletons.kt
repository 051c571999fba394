package app.settings.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object PersonalSettingSingletons {
    /**
     * Built once, so topBarLambda is the same object every time.
     */
    val topBarLambda: @Composable () -> Unit = { Text("個人化設定", color = Color.White) }
}
