/*
 * Draws a route-planning settings panel with a top bar, an optional coloured notice naming the
 * vehicle, and a scrollable list of routing options. The caller owns the selection: it passes
 * selectedIndex in, gets row taps through onItemSelected, and confirming reads the item at that
 * index.
 */
package app.route

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.navi.route.RoutingDisplayInfo
import app.resistance.containerStyle
import app.theme2.AppColors
import app.theme2.footerBlue
import app.ui.state.UiIndex
import vehicle.ui.VehiclePropertiesText

@Composable
fun SettingSelectRouteMethod(
    modifier: Modifier,
    selectedIndex: Int,
    list: List<RoutingDisplayInfo>,
    routeName: VehiclePropertiesText? = null,
    onItemSelected: ((index: UiIndex, item: RoutingDisplayInfo) -> Unit)? = null,
    onConfirm: ((RoutingDisplayInfo) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) = with(modifier) {
    // containerStyle with the footer colour extends the caller's modifier, and run then applies
    // the result to the Column.
    containerStyle(AppColors.footerBlue)
}.run {
    Column(
        modifier = this@run
    ) {
        // Back dismisses the panel, while close acts as confirm. If selectedIndex is -1 or past
        // the end of list, getOrNull yields null and the tap does nothing.
        MenuTopBar(
            title = "規劃設定",
            subtitle = "確定",
            onBack = onDismiss,
            onClose = {
                // confirm only when the selected index points at an item
                val item = list.getOrNull(selectedIndex)
                if (item != null && onConfirm != null) {
                    onConfirm(item)
                }
            }
        )

        // The notice is skipped when routeName or its text is null.
        routeName?.text?.let {
            Text(
                buildTipsAnnotation(it),
                Modifier.padding(horizontal = 4.dp)
            )
        }

        LazyColumn {
            // Only the row whose position equals selectedIndex is marked, so at most one row is
            // marked. Taps are ignored when onItemSelected is null.
            itemsIndexed(list) { index, item ->
                RouteMethodItem(
                    index,
                    item,
                    selectedIndex == index,
                    { itemIndex, selectedItem ->
                        onItemSelected?.invoke(itemIndex, selectedItem)
                    }
                )
            }
        }
    }
}

/**
 * Builds white, yellow and white spans. The name is padded as " (name) ", so "ABC" shows as "
 * (ABC) " in yellow.
 */
@Composable
private fun buildTipsAnnotation(routeName: String): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = SpanStyle(color = Color.White)) {
            append("導航規劃與資訊將參照愛車資料")
        }
        withStyle(style = SpanStyle(color = Color.Yellow)) {
            append(" ($routeName) ")
        }
        withStyle(style = SpanStyle(color = Color.White)) {
            append("提供智慧路徑規劃與地圖顯示等多項專屬服務。")
        }
    }
}
