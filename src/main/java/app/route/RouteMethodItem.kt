/*
 * Draws a selectable row for a routing option. RouteMethodItem resolves the option's display-name
 * string resource and wraps its position in a UiIndex, then passes both to CustomCheckBoxItem.
 * CustomCheckBoxItem draws the name, a check icon only when the row is selected, and a divider. A
 * tap anywhere on the row calls back through the callbacks, and RouteMethodItem swaps the index
 * and toggled state it receives for its own index and option info.
 */
package app.route

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.navi.route.RoutingDisplayInfo
import app.ui.state.UiIndex
import androidx.compose.material3.Divider
import com.tortafen.naviking.telemetrics.R
import androidx.compose.ui.res.painterResource

@Composable
fun CustomCheckBoxItem(
    modifier: Modifier,
    name: String,
    checked: Boolean,
    index: UiIndex,
    onCheckClick: (UiIndex, Boolean) -> Unit
) {
    Column {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(onCheckClick, index, checked) { { onCheckClick.invoke(index, !checked) } }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(name, modifier = Modifier.weight(1f), color = Color.White, style = MaterialTheme.typography.bodyLarge)
            if (checked) {
                Image(painter = painterResource(id = R.drawable.icon_check), contentDescription = "icon", modifier = Modifier)
            }
        }
        Divider(modifier = Modifier.padding(top = 2.dp, bottom = 4.dp))
    }
}

@Composable
fun RouteMethodItem(
    index: Int,
    info: RoutingDisplayInfo,
    checked: Boolean,
    onCheckChanged: (UiIndex, RoutingDisplayInfo) -> Unit,
) {
    val context = LocalContext.current
    val itemIndex = UiIndex(index)

    CustomCheckBoxItem(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        name = context.getString(info.uiDisplayName),
        checked = checked,
        index = itemIndex,
        onCheckClick = remember(itemIndex, onCheckChanged, info) {
            { _: UiIndex, _: Boolean -> onCheckChanged(itemIndex, info) }
        },
    )
}
