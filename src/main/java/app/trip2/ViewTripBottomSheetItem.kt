/*
 * Renders one trip entry for a bottom sheet: a bundled image beside a card holding a title, a
 * city, a divider, a remote photo and a paragraph of text. ViewTripBottomSheetItem lays out the
 * outer row and the card, then hands the data and both callbacks to TripBottomSheetItemBody. That
 * body makes the whole card content respond to tap and long press. Both gestures report the same
 * tripOverview and index back to the caller through the two invoke helpers.
 */
package app.trip2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.theme2.AppColors
import com.tortafen.core.model.trip.TripOverview
import com.tortafen.naviking.telemetrics.R
import app.theme.AppTextStyles

/**
 * The index plays no part in the layout; it only travels with tripOverview to the callbacks, so
 * the caller can tell which entry was pressed.
 */
@Composable
fun ViewTripBottomSheetItem(
    index: Int,
    tripOverview: TripOverview,
    title: String,
    city: String,
    subtitle: String = "",
    onClickPoi: (TripOverview, Int) -> Unit,
    onLongClickPoi: (TripOverview, Int) -> Unit
) {
    Row(
        modifier = Modifier.background(AppColors.secondaryText),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 1f here and 5f on the card split the row width one sixth to five sixths, so a
        // 360 dp row gives about 60 dp to the image and 300 dp to the card.
        Image(
            painter = painterResource(R.drawable.trip_image),
            contentDescription = "",
            modifier = Modifier.padding(start = 4.dp).weight(1f)
        )

        Card(
            modifier = Modifier.fillMaxWidth().weight(5f).padding(4.dp),
            backgroundColor = AppColors.cardBackground,
            contentColor = Color.White
        ) {
            // The arguments are positional and in a different order from this function's own
            // parameters, so they must follow TripBottomSheetItemBody's declaration order.
            TripBottomSheetItemBody(onLongClickPoi, tripOverview, index, onClickPoi, title, city)
        }
    }
}

/**
 * The opt-in is required because combinedClickable is marked with ExperimentalFoundationApi.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TripBottomSheetItemBody(
    onLongClickPoi: (TripOverview, Int) -> Unit,
    tripOverview: TripOverview,
    index: Int,
    onClickPoi: (TripOverview, Int) -> Unit,
    title: String,
    city: String
) {
    // Each handler is remembered with its callback, tripOverview and index as keys, so it is
    // rebuilt only when one of them changes. Dropping a key would leave the handler reporting a
    // stale trip or index.
    Row(
        modifier = Modifier.fillMaxWidth().combinedClickable(
            onLongClick = remember(onLongClickPoi, tripOverview, index) {
                { invokeOnLongClickPoi(onLongClickPoi, tripOverview, index) }
            },
            onClick = remember(onClickPoi, tripOverview, index) {
                { invokeOnClickPoi(onClickPoi, tripOverview, index) }
            }
        )
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row {
                // Inside this row the text column takes five sixths of the width and the photo
                // takes one sixth.
                Column(modifier = Modifier.fillMaxWidth().weight(5f)) {
                    //0. 景點名稱
                    Text(
                        text = title,
                        modifier = Modifier.padding(top = 8.dp, start = 8.dp),
                        style = AppTextStyles.textStyle20)
                    Text(
                        text = city,
                        modifier = Modifier.padding(top = 8.dp, start = 8.dp),
                        style = AppTextStyles.textStyle16Primary,
                        color = Color.LightGray)
                    Divider(
                        modifier = Modifier.padding(top = 8.dp, start = 8.dp, end = 8.dp),
                        color = Color.DarkGray,
                        thickness = 1.dp
                    )
                }

                //1. 照片
                AsyncImage(
                    model = "https://picsum.photos/400/400?random=1",
                    contentDescription = "",
                    modifier = Modifier
                        .width(90.dp)
                        .weight(1f)
                        .aspectRatio(0.75f)
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp),
                    contentScale = ContentScale.FillHeight
                )
            }

            //2. 文字段落
            val testWord = "測試" + "測試"
            // The paragraph text is the four-character testWord repeated 20 times, 80 characters
            // in total, which wraps over several lines within the card width.
            Text(
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                style = AppTextStyles.textStyle16Primary,
                text = testWord.repeat(20)
            )
        }
    }
}

/**
 * Forwards the tap unchanged, so the remembered lambda needs nothing more than a call to this
 * helper.
 */
private fun invokeOnClickPoi(
    onClickPoi: (TripOverview, Int) -> Unit,
    tripOverview: TripOverview,
    index: Int
) {
    onClickPoi(tripOverview, index)
}

/**
 * Mirrors invokeOnClickPoi for the long-press gesture, passing the same tripOverview and index.
 */
private fun invokeOnLongClickPoi(
    onLongClickPoi: (TripOverview, Int) -> Unit,
    tripOverview: TripOverview,
    index: Int
) {
    onLongClickPoi(tripOverview, index)
}
