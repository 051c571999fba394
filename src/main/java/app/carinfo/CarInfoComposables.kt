package app.carinfo

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import lf.R

import ui.compose.component.TopActionBar

/**
 * Holds singleton composable lambdas for the car-info screen: a title bar and four text buttons.
 * Each lambda is created once and reused on every composition.
 */
object CarInfoComposables {
    val carInfoLambda: @Composable () -> Unit = { TopActionBar(title = "\u611b\u8eca\u8cc7\u6599") }
    val confirmLambda: @Composable () -> Unit = { ButtonText("\u78ba\u8a8d\u65b0\u589e") }
    val deleteLambda: @Composable () -> Unit = { ButtonText("\u522a\u9664\u8cc7\u6599") }
    val addConfirmLambda: @Composable () -> Unit = { ButtonText("\u78ba\u8a8d\u65b0\u589e") }
    val deleteConfirmLambda: @Composable () -> Unit = { ButtonText("\u522a\u9664\u8cc7\u6599") }

    @Composable
    private fun ButtonText(text: String) {
        Text(text, color = colorResource(R.color.next_button_foreground))
    }
}
