/*
 * Draws one search-result row from a PoiItemUi: an icon, the name and, for non-group entries, the
 * city/town line and an optional distance. PoiItemCard places the icon through IconSourceBox,
 * which turns the item's IconSpec into an image. When the spec holds bitmap data, it asks the
 * caller's BitmapSource to render it. A click on the row returns the item's HistoryDbQueryKey to
 * the caller.
 */
package app.search2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tortafen.naviking.telemetrics.R
import poi.icon.PoiIcons

/**
 * Fills the given box with the icon. A ResImage is drawn from its resource id. A BytesBitmap is
 * rendered by the fetcher on each recomposition.
 */
@Composable
fun IconSourceBox(modifier: Modifier, iconSource: PoiIcons.IconSpec, iconBitmapFetcher: PoiIcons.BitmapSource) {
    Box(modifier) {
        when(iconSource) {
            is PoiIcons.IconSpec.ResImage -> {
                Image(
                    painter = painterResource(iconSource.resId),
                    contentDescription = null)
            }

            is PoiIcons.IconSpec.BytesBitmap -> {
                val bitmap = iconBitmapFetcher.render(iconSource)
                if (bitmap != null) {
                    Image(bitmap = bitmap.asImageBitmap(), contentDescription = null)
                } else {
                    Image(
                        painter = painterResource(R.drawable.poi_cat_all),
                        contentDescription = null)
                }
            }
        }
    }
}

/**
 * The whole row is clickable and passes data.id to onClick. The click modifier comes before the
 * padding, so the padded area also reacts to taps.
 */
@Composable
fun PoiItemCard(
    data: PoiItemUi,
    iconBitmapFetcher: PoiIcons.BitmapSource,
    onClick: (HistoryDbQueryKey) -> Unit
) {
    val titleSize = 20.sp
    val subSize = 16.sp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(data.id) }
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconSourceBox(
            modifier = Modifier.size(32.dp),
            iconSource = data.iconSource,
            iconBitmapFetcher = iconBitmapFetcher
        )
        Spacer(Modifier.width(10.dp))
        // Group entries show only the name, on one line, with extra top and bottom padding. They
        // have no city/town or distance.
        if (data.isGroup) {
            Box {
                Text(
                    text = data.displayName,
                    color = Color.White,
                    fontSize = titleSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.padding(top = 3.dp, bottom = 9.dp)
                )
            }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the name column all the width left after the distance text. A
                // long name or city is then ellipsized rather than pushing the distance off the
                // row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = data.displayName,
                        color = Color.White,
                        fontSize = titleSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Text(
                        text = data.cityTown,
                        color = Color.LightGray,
                        fontSize = subSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The distance is aligned to the bottom of the row, so it lines up with the
                // city/town line beneath a one- or two-line name.
                if (data.isShowDistanceField) {
                    Text(
                        text = data.distance.value,
                        color = colorResource(R.color.hyperlink),
                        fontSize = subSize,
                        modifier = Modifier
                            .align(Alignment.Bottom)
                            .padding(start = 10.dp)
                    )
                }
            }
        }
    }
}
