/*
 * Draws the summary block shown above a list of place reviews. It shows four labelled rows taken
 * from one ParkingRecommend, each built by ReviewListItem and separated by ReviewListDividers. The
 * rows always appear in a fixed order: average price, stay time, suggested time, then suggested
 * food.
 */
package poi.review

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tortafen.model.ParkingRecommend
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.SpaceItem

/**
 * Thin white rule, 1dp high, indented 8dp from the start, used only between header rows.
 */
@Composable
fun ReviewListDividers() {
    Divider(
        modifier = Modifier,
        color = Color.White,
        thickness = 1.dp,
        startIndent = 8.dp
    )
}

/**
 * One header row: the localized label from a string resource, a 4dp gap, then the value text, all
 * on one line across the full width.
 */
@Composable
fun ReviewListItem(
    @StringRes label: Int,
    data: String
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)
    ) {
        Text(text = stringResource(label))
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = data)
    }
}

@Composable
fun UIPoiReviewListHeader(
    reviewAverageInfoResult: ParkingRecommend
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each value is passed to ReviewListItem exactly as given, with no formatting or unit
        // added here.
        reviewAverageInfoResult.avgCost.let {
            ReviewListItem(
                label = R.string.poi_review_avg_price,
                data = it
            )
            ReviewListDividers()
        }
        reviewAverageInfoResult.stopHr.let {
            ReviewListItem(
                label = R.string.poi_review_stay_time,
                data = it
            )
            ReviewListDividers()
        }
        reviewAverageInfoResult.comingTime.let {
            ReviewListItem(
                label = R.string.poi_review_suggest_time,
                data = it
            )
            ReviewListDividers()
        }
        // The last row gets no divider, so dividers only sit between rows; the 8dp space below
        // closes the block instead.
        reviewAverageInfoResult.recommend.let {
            ReviewListItem(
                label = R.string.poi_review_suggest_food,
                data = it
            )
        }

        SpaceItem(height = 8)
    }
}
