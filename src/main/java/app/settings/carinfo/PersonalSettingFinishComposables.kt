package app.settings.carinfo

import androidx.compose.runtime.Composable
import app.resources.AppStrings
import app.settings.ui.PersonalSettingTopBar
import app.resources.b_2
import e0.z0_2
import m1.i1_2
import o0.e3_2
import s2.s_2

/**
 * Composable 內部使用的 lambda 包裝，供各處重複引用
 */
object PersonalSettingFinishComposables {

    /**
     * A val in an object is built once, so every caller shares this lambda. The bar hides its back
     * icon.
     */
    val indicatorLambda: @Composable () -> Unit = { PersonalSettingTopBar(showBackIcon = false) }

    /**
     * This is identical to setupCompleteTintedLambda, and editing one leaves the other unchanged.
     */
    val setupCompleteLambda: @Composable () -> Unit = { e3_2.b(text = "設定完成", textColor = i1_2.b.j(), fontSize = s_2.g(16)) }

    /**
     * This is identical to retryTextLambda and can only run inside a z0_2 receiver.
     */
    val retryButtonLambda: @Composable z0_2.() -> Unit = { e3_2.b(text = "重新設定", textColor = b_2.a(AppStrings.h), fontSize = s_2.g(16)) }

    val setupCompleteTintedLambda: @Composable () -> Unit = { e3_2.b(text = "設定完成", textColor = i1_2.b.j(), fontSize = s_2.g(16)) }

    val retryTextLambda: @Composable z0_2.() -> Unit = { e3_2.b(text = "重新設定", textColor = b_2.a(AppStrings.h), fontSize = s_2.g(16)) }
}
