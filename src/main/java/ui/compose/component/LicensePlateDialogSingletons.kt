/*
 * The confirm button, cancel button and hint text of a license plate dialog are kept here as
 * composable slot lambdas. Because they are vals on an object, each lambda is created once, and
 * every reference gets that same instance.
 */
package ui.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTextStyles

object LicensePlateDialogSingletons {

    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "確定")
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "取消")
    }

    /**
     * The explicit color and fontWeight override the values carried by the theme style for those
     * two properties.
     */
    val plateHintTextLambda: @Composable () -> Unit = {
        Text(
            text = "請輸入車牌",
            style = AppTextStyles.textStyle16Secondary,
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }
}
