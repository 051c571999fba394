package app.settings.voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Singleton holding one cached lambda; lambda is the same object on every read.
 */
object VoiceLanguageItem {
    val lambda: @Composable () -> Unit = {
        Box(Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0xFF14BAFF))) {
            // The text is a fixed literal here, not looked up per locale.
            Text("限時免費，快來啟用！", Modifier.padding(8.dp), Color.White)
        }
    }
}
