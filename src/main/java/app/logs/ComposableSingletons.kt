/*
 * Holds one reusable composable lambda, stored once in an object, that fills a row-scoped button
 * with the localized next label in white.
 */
package app.logs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.tortafen.naviking.telemetrics.R

object ComposableSingletons {
    val button: @Composable (RowScope.() -> Unit) =         @Composable {
                Text(
                    text = stringResource(R.string.next),
                    color = Color.White,
                )
        }
}
