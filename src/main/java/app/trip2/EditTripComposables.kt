package app.trip2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppTextStyles

/**
 * The trip editor's fixed texts as composable lambdas, built once and shared.
 */
object EditTripComposables {

    val smartRouteLambda: @Composable RowScope.() -> Unit = {
        Text("智慧路徑規劃", style = AppTextStyles.textStyle14Medium)
    }

    val deleteTodayLambda: @Composable () -> Unit = {
        Text("刪除當天行程", color = Color.White, style = AppTextStyles.textStyle14Medium)
    }

    val notesLambda: @Composable () -> Unit = {
        Text("行程備註", style = AppTextStyles.textStyle16Secondary)
    }

    // The button texts take the default style.
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text("取消")
    }

    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Text("確定")
    }
}
