/*
 * Draws one review card. The reviewer's photo sits on the left, beside a column as tall as the
 * photo that holds the name, a menu icon, the star rating and the time. The review text runs below
 * them across the full width. Only the menu icon reacts to taps and forwards them to onClick. The
 * composable keeps no state, so every value shown comes from the passed Review on each
 * recomposition.
 */
package poi.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.tortafen.model.ReviewsResult
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.RatingBar

/**
 * onClick defaults to an empty lambda, so callers that don't need the menu can leave it out.
 */
@Composable
fun UiPoiReviewListItem(
    reviewData: ReviewsResult.Review,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
        ) {
            Row(
                modifier = Modifier
            ) {
                // The photo loads asynchronously from reviewData.photo; the same default photo
                // drawable is shown while loading and when loading fails, so the 70dp slot is not
                // left empty. The empty content description gives the image no spoken label.
                AsyncImage(
                    model = reviewData.photo,
                    contentDescription = "",
                    modifier = Modifier.padding(start = 8.dp).size(70.dp),
                    placeholder = painterResource(R.drawable.photo_default),
                    error = painterResource(id = R.drawable.photo_default)
                )
                // Height is fixed at 70dp to match the photo, so the name row and the rating row
                // share that height instead of sizing to their content.
                Column(
                    modifier = Modifier.fillMaxWidth().height(70.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // SpaceBetween puts the name at the start and the menu icon at the end of the
                    // row, whatever the length of the name.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = reviewData.reviewerName,
                            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                        )
                        // clickable comes after padding in the modifier chain, so the tap area
                        // covers the icon itself but not the 8dp padding around it.
                        Image(
                            painter = painterResource(id = R.drawable.more_vert),
                            contentDescription = "",
                            modifier = Modifier.padding(top = 8.dp, end = 8.dp).clickable { onClick() }
                        )
                    }
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The rating is drawn with separate empty and filled star drawables placed
                        // 1dp apart, beside the time text on the same vertically centered line.
                        RatingBar(
                            modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                            rating = reviewData.rating,
                            spacing = 1.dp,
                            emptyRes = R.drawable.star_empty,
                            filledRes = R.drawable.star_fill,
                        )
                        Text(
                            text = reviewData.time,
                            modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                            color = colorResource(R.color.poi_rating_count_color),
                            fontSize = 15.sp,
                        )
                    }
                }
            }
            // The review body sits outside the photo row, so long text makes the card taller below
            // the photo instead of being squeezed beside it.
            Text(
                text = reviewData.content,
                modifier = Modifier.padding(8.dp),
                color = Color.White,
                fontSize = 18.sp,
            )
        }
    }
}
