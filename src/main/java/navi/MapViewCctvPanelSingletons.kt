/*
 * MapViewCctvPanelSingletons holds two label composables for MapViewCctvPanel buttons as
 * properties of an object. Each lambda is created once, when the object is initialized, and the
 * same instance is reused on every read.
 */
package navi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * MapViewCctvPanel のナビゲーションボタンに表示するラベルの Composable をシングルトンとして保持する。
 *
 * @property avoidLabelLambda 迴避ボタンのラベルを描画する Composable。
 * @property ignoreLabelLambda 忽略ボタンのラベルを描画する Composable。
 */
internal object MapViewCctvPanelSingletons {
    /**
     * The RowScope receiver means these lambdas can only be invoked inside a RowScope content
     * slot.
     */
    val avoidLabelLambda: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "迴避",
                color = Color.White
            )
        }

    val ignoreLabelLambda: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "忽略",
                color = Color.White
            )
        }
}
