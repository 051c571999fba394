package app.trip2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.theme.AppTextStyles

/**
 * Holds three composable lambdas that are created once, so every caller gets the same instances.
 */
object UiTripIntroSingletons {
    /**
     * Empty body.
     */
    val emptyPreview: @Composable () -> Unit = {}

    val introScreenPreview: @Composable () -> Unit = {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.ArrowBack, "", tint = Color.White)
            Text("行程", Modifier.padding(start = 4.dp), Color.White, style = AppTextStyles.textStyle16Primary)
        }
    }

    /**
     * The top bar's create button: only the add icon, tinted the same way as the back icon.
     */
    val errorTextPreview: @Composable () -> Unit = { Icon(Icons.Filled.Add, "", tint = Color.White) }
}
