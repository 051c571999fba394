/*
 * Holds the group header composables for the voice list. Each is a gray Text with 8 dp padding and
 * the same style, differing only in its label.
 */
package app.settings.voice

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTextStyles

object TtsListGroupComposables {

    /**
     * Typed as a LazyItemScope extension lambda so it can be passed wherever lazy list item
     * content is expected.
     */
    val mandarin : @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "國話",
            modifier = Modifier.padding(8.dp),
            color = Color.Gray,
            style = AppTextStyles.textStyle22Light
        )
    }

    val taiwanese : @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "台語",
            modifier = Modifier.padding(8.dp),
            color = Color.Gray,
            style = AppTextStyles.textStyle22Light
        )
    }

    val english : @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "英語",
            modifier = Modifier.padding(8.dp),
            color = Color.Gray,
            style = AppTextStyles.textStyle22Light
        )
    }
}
