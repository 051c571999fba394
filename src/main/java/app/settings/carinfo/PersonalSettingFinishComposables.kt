/*
 * Holds reusable composable lambdas for the finished-setup screen: a top bar without a back icon,
 * white "設定完成" text, and "重新設定" text colored from a resource.
 */
package app.settings.carinfo

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import app.resources.R
import app.settings.ui.PersonalSettingTopBar

/**
 * Composable 內部使用的 lambda 包裝，供各處重複引用
 */
object PersonalSettingFinishComposables {

    val indicatorLambda: @Composable () -> Unit = { PersonalSettingTopBar(showBackIcon = false) }

    /**
     * It has the same text, color and size as setupCompleteTintedLambda.
     */
    val setupCompleteLambda: @Composable () -> Unit = { Text(text = "設定完成", color = Color.White, fontSize = 16.sp) }

    /**
     * This is identical to retryTextLambda and can only run inside a RowScope receiver.
     */
    val retryButtonLambda: @Composable RowScope.() -> Unit = { Text(text = "重新設定", color = colorResource(R.color.prev_button_foreground), fontSize = 16.sp) }

    val setupCompleteTintedLambda: @Composable () -> Unit = { Text(text = "設定完成", color = Color.White, fontSize = 16.sp) }

    /**
     * The RowScope receiver means it can only be called inside a row content slot; colorResource
     * is resolved at composition time and follows the current configuration.
     */
    val retryTextLambda: @Composable RowScope.() -> Unit = { Text(text = "重新設定", color = colorResource(R.color.prev_button_foreground), fontSize = 16.sp) }
}
