package app.widget

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

/** The screens' plain horizontal divider line. */
@Composable
fun DefaultDivider() {
    HorizontalDivider()
}
