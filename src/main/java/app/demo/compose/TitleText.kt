package app.demo.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A white heading with 32 dp above it.
 */
@Composable
fun TitleText(title: String) {
    Text(title, Modifier.padding(top = 32.dp), Color.White)
}
