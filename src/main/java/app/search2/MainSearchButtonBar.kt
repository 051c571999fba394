/*
 * Lays out a full-width row of menu buttons, where the display mode decides the spacing, the
 * padding and which buttons appear. Each button passes its tap to the matching callback. The
 * caller owns all the actions, and this composable keeps no state of its own.
 */
package app.search2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import compose.menuItem
import app.place.DisplayMode as FragmentType
import com.tortafen.naviking.telemetrics.R

@Composable
fun MainSearchButtonBar(
    fragmentType: FragmentType,
    onFavoriteClick: () -> Unit,
    onAroundClick: () -> Unit,
    onReserveClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = when (fragmentType) {
            FragmentType.NORMAL -> Arrangement.Center
            else -> Arrangement.SpaceEvenly
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every column shares one modifier, so all buttons in a mode get the same padding.
        val itemModifier = when (fragmentType) {
            FragmentType.SELECT_POI -> Modifier.padding(16.dp, 8.dp, 16.dp, 0.dp)
            // weight(1f) gives each column an equal share of the row, so in ANDROID_AUTO the
            // buttons size to the row rather than their content and need no side padding. weight
            // is only reachable because this block runs in the Row's scope.
            FragmentType.ANDROID_AUTO -> Modifier.weight(1f).padding(0.dp, 8.dp, 0.dp, 0.dp)
            else -> Modifier.padding(8.dp, 8.dp, 8.dp, 0.dp)
        }
        Column(modifier = itemModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            menuItem(iconRes = R.drawable.menu_icon_fav, strRes = "最愛", onFavoriteClick)
        }
        Column(modifier = itemModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            menuItem(iconRes = R.drawable.menu_icon_around, strRes = "周邊", onAroundClick)
        }
        // SELECT_POI shows three buttons (favorite, around, more), and other modes show four.
        if (fragmentType != FragmentType.SELECT_POI) {
            Column(modifier = itemModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // This label comes from a string resource, while the other three labels are
                // literal text.
                menuItem(iconRes = R.drawable.menu_icon_togohistory, strRes = stringResource(R.string.ui_main_btn_reservation), onReserveClick)
            }
        }
        Column(modifier = itemModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            menuItem(iconRes = R.drawable.menu_icon_more, strRes = "更多", onMoreClick)
        }
    }
}
