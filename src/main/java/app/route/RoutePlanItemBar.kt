/*
 * Draws one selectable row in a list of route plans: a one-line white route name above gray
 * distance, duration and price values, with a check icon at the right end when the row is
 * selected. The row keeps no state of its own. A tap anywhere on it reports its index through
 * onSelected, and the check mark changes only when the caller passes a different selected value.
 */
package app.route

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppCompactTextStyles
import com.tortafen.naviking.telemetrics.R

@Composable
fun RoutePlanItemBar(
    index: Int,
    routeName: String,
    distance: String,
    duration: String,
    price: String,
    selected: Boolean,
    onSelected: (Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 0.dp, top = 4.dp, bottom = 4.dp)
            .clickable {
                // Only the index is reported, so the caller must map it back to a plan and decide
                // the new selection itself.
                onSelected(index)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // A single line with an ellipsis keeps a long route name from wrapping and making
                // the row taller.
                Text(
                    text = routeName,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppCompactTextStyles.textStyle18Heading,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = distance,
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color.Gray,
                        style = AppCompactTextStyles.textStyle16Body,
                    )
                    Text(
                        text = duration,
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color.Gray,
                        style = AppCompactTextStyles.textStyle16Body,
                    )
                    // Price comes last, so it gets no end padding, unlike distance and duration.
                    Text(
                        text = price,
                        color = Color.Gray,
                        style = AppCompactTextStyles.textStyle16Body,
                    )
                }
            }
            // When selected is false the icon is left out rather than hidden, so the text block
            // widens to fill the whole row.
            if (selected) {
                Image(
                    painter = painterResource(R.drawable.icon_check),
                    contentDescription = "",
                )
            }
        }

    }
}
