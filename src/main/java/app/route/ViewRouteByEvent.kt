package app.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.theme.AppTextStyles
import app.theme2.AppColors

import ui.compose.component.InNavigationButton

/**
 * One icon size shared by every event view, applied to the warning icon.
 */
private val warningIconSize = 52.dp

/**
 * Draws one event: an icon with title and subtitle, a scrollable description, and up to two
 * buttons. item is always passed; null draws nothing.
 */
@Composable
fun ViewRouteByEvent(
    modifier: Modifier = Modifier,
    item: RouteUiState.RouteItem.Event?,
    promptIgnore: Boolean = true,
    onAvoidClick: ((Int) -> Unit)? = null,
    onIgnoreClick: (() -> Unit)? = null,
) {
    if (item == null) return
    val smallPadding = 4.dp
    Row(modifier.fillMaxWidth().background(AppColors.panelBackground), Arrangement.Start, Alignment.Top) {
        Column {
            Row(
                Modifier.background(AppColors.headerBackground).padding(top = smallPadding, bottom = smallPadding).fillMaxWidth(),
                Arrangement.Start, Alignment.Top
            ) {
                val iconPadding = 8.dp
                Icon(
                    painterResource(item.imageResId), "Warning",
                    Modifier.size(warningIconSize).padding(start = iconPadding).align(Alignment.CenterVertically),
                    Color.White
                )
                Column(Modifier.padding(start = iconPadding)) {
                    Text(item.name, color = Color.White, style = AppTextStyles.textStyle20)
                    Text(item.description, color = Color.White, style = AppTextStyles.textStyle16Secondary)
                }
            }
            Text(
                item.fullNote,
                Modifier.padding(12.dp, smallPadding, smallPadding, smallPadding).weight(1.0f)
                    .verticalScroll(rememberScrollState()),
                Color.White, style = AppTextStyles.textStyle16Secondary
            )
            Row(Modifier.fillMaxWidth().padding(start = smallPadding, end = smallPadding), Arrangement.Start, Alignment.Top) {
                if (item.showDetour) {
                    InNavigationButton(Modifier.weight(1.0f), { onAvoidClick?.invoke(item.roadId) }, ViewRouteByEventSingletons.avoidLambda)
                }
                if (promptIgnore) {
                    InNavigationButton(Modifier.weight(1.0f), { onIgnoreClick?.invoke() }, ViewRouteByEventSingletons.ignoreLambda)
                }
            }
        }
    }
}
