package account

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tortafen.naviking.telemetrics.R

/**
 * Holds two composable lambdas that draw the same please-enter-email text.
 */
object AccountDeleteComposables {
    val landscapeEmailPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.please_enter_email)) }
    val portraitEmailPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.please_enter_email)) }
}
