package app.search2

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.tortafen.naviking.telemetrics.R

/**
 * Holds three content lambdas, each built once when the object loads and handed out as-is.
 */
object SearchBarComposables {
    val whereToGoComposable: @Composable () -> Unit = {
        Text(stringResource(R.string.search_main_list_where_to_go), color = Color.White)
    }
    val searchLabelComposable: @Composable () -> Unit = { Icon(Icons.Filled.Search, "搜尋") }
    val clearButtonComposable: @Composable () -> Unit = {
        Image(painterResource(R.drawable.search_clear), "清除搜尋文字")
    }
}
