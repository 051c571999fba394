/*
 * Draws one row of a highway facilities list from a HighwayListItemUiState. Left to right, the row
 * holds an optional TMC view, the turn icon, the distance, and the road name. After these come a
 * right-hand element chosen by the route category, then optional fuel and EV icons. The row uses
 * headerSize and itemSize, which are declared in HighwayFacilitiesPanel.kt, together with
 * contentPadding from this file.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R
import app.ui.list.HighwayListItemUiState
import app.ui.list.RouteCategory
import app.resistance.boxNavigationPanelStyle

/**
 * Horizontal padding applied inside the row's panel background, so content sits this far in from
 * the background's edges.
 */
val contentPadding = 10.dp

@Composable
fun HighwayFacilitiesItem(
    item: HighwayListItemUiState
) {
    // Only a tmcDisplayType of 3 highlights the TMC view; every other value draws it
    // unhighlighted.
    val isTypeThree = item.tmcDisplayType == 3
    // A null colour resource id falls back to dark gray instead of failing the colorResource
    // lookup.
    val backgroundColor = item.backgroundColorResId?.let {
        colorResource(it)
    } ?: Color.DarkGray

    // Modifier order matters here: the first padding leaves a 4dp gap outside the background, with
    // none at the bottom. The style then paints the background, and the last padding insets the
    // content by contentPadding. Swapping them would move the gap inside the coloured panel.
    val itemModifier = Modifier.fillMaxWidth()
        .padding(top = 4.dp, start = 4.dp, end = 4.dp, bottom = 0.dp)
        .boxNavigationPanelStyle(color = backgroundColor)
        .padding(horizontal = contentPadding)

    Row(
        modifier = itemModifier,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The TMC view is drawn only when its state is present. Its width is capped at headerSize
        // / 2.5, which is 38 / 2.5 = 15.2dp, and its height is capped at headerSize, 38dp.
        item.tmcSpeedUiState?.let {
            TmcView(
                modifier = Modifier
                    .widthIn(max = headerSize / 2.5f)
                    .heightIn(max = headerSize)
                    .fillMaxHeight()
                    .padding(start = 6.dp)
                    .background(Color.Blue),
                state = it,
                highlighted = isTypeThree,
            )
        }

        Image(
            painter = painterResource(item.turnImageResId),
            contentDescription = "Turn Icon",
            modifier = Modifier.size(headerSize).padding(3.dp),
        )
        Text(
            text = item.distance,
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 2.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
        )
        // weight(1f) gives the road name whatever width is left after the fixed-size items. Long
        // names are then cut to one ellipsized line, so the trailing icons keep their space.
        Text(
            text = item.roadName,
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 4.dp).weight(1f),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )

        // Exactly one branch runs per category, and it decides the element drawn between the road
        // name and the facility icons.
        when (item.rightIconViewFlipper) {
            RouteCategory.SERVICE_AREA -> {
                Image(
                    painter = painterResource(R.drawable.icon_tmc_event_f),
                    contentDescription = "Service Area",
                    modifier = Modifier.size(headerSize).padding(8.dp).align(Alignment.CenterVertically),
                )
            }

            RouteCategory.HIGHWAY -> {
                // In the HIGHWAY case nothing is drawn when interchangeImageResId is null.
                item.interchangeImageResId?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = "Service Area or Highway Icon Number",
                        modifier = Modifier.size(headerSize)
                            .padding(top = 4.dp, start = 4.dp, end = 8.dp, bottom = 4.dp)
                            .align(Alignment.CenterVertically),
                    )
                }
            }

            // OTHERS shows interchangeShortedText inside an ExitInterceptionBoard. The 12dp end
            // padding separates it from any facility icons that follow.
            RouteCategory.OTHERS -> {
                ExitInterceptionBoard(
                    modifier = Modifier.align(Alignment.CenterVertically).padding(start = 1.dp, end = 12.dp),
                    content = {
                        Text(
                            text = item.interchangeShortedText,
                            modifier = Modifier.padding(4.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    },
                )
            }

            // EMPTY deliberately adds no element to the row.
            RouteCategory.EMPTY -> Unit
        }

        // The fuel and EV checks are independent, so both icons can appear together. Each is drawn
        // at itemSize (32dp), after the category element.
        if (item.hasGasStation) {
            Image(
                painter = painterResource(R.drawable.icon_highway_fuel),
                contentDescription = "Service Area for fuel",
                modifier = Modifier.size(itemSize).align(Alignment.CenterVertically),
            )
        }

        if (item.hasChargingStation) {
            Image(
                painter = painterResource(R.drawable.icon_highway_ev),
                contentDescription = "Service Area for ev",
                modifier = Modifier.size(itemSize).align(Alignment.CenterVertically),
            )
        }
    }
}
