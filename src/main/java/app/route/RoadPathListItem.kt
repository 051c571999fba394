/*
 * Draws one row of a route list as a clickable full-width column. The column's background colour
 * depends on the item's display type. Inside it sits a row with an optional TMC speed bar, a road
 * image, and the distance and road name texts, followed by a divider. All shown data comes from a
 * RoutePathItemState, and the caller supplies the highlight flag and the click handler.
 */
package app.route

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R
import navi.TmcView
import ui.compose.component.DivLine

/**
 * Used as the height of the TMC bar, not as padding.
 */
private val iconPadding = 64.dp
private val minWidth = 18.dp
private val iconSize = 52.dp

@Composable
fun RoadPathListItem(
    modifier: Modifier = Modifier,
    state: RoutePathItemState,
    isHighlighted: Boolean,
    showTmcBar: Boolean = true,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(
                    when (state.type) {
                        // A null type is handled like NORMAL, so untyped items get a transparent
                        // background and show whatever is behind them.
                        null, RouteDisplayType.NORMAL -> R.color.transparent
                        RouteDisplayType.CCTV -> R.color.tmc_cctv_bar_backgroud_color
                        RouteDisplayType.EVENT -> R.color.tmc_route_list_event_background
                    }
                )
            )
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When showTmcBar is false the bar is left out entirely, so the image starts right at
            // the row's left edge.
            if (showTmcBar) {
                // isHighlighted only reaches the TMC bar; the rest of the row looks the same
                // either way.
                TmcView(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .height(iconPadding)
                        .width(minWidth),
                    state = state.tmcSpeedBarState,
                    highlighted = isHighlighted
                )
            }

            // With a null contentDescription, accessibility services skip this image.
            Image(
                painter = painterResource(state.imageResId), contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
            Column {
                // The 8dp bottom padding separates the distance from the road name below it; both
                // texts stay white whatever the background colour.
                Text(
                    text = state.distanceField,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Color.White
                )
                Text(
                    text = state.roadNameField,
                    color = Color.White
                )
            }
        }
        // The divider is inside the clickable column, so tapping it also fires onClick.
        DivLine(
            Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 4.dp)
        )
    }
    if (RouteDisplayType.NORMAL != state.type) {

    }
}
