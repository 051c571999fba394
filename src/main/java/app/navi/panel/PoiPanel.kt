package app.navi.panel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.navi.guidance.SearchItem
import app.resistance.topRoundOnlyStyle
import app.theme.AppTextStyles
import app.theme2.AppColors

import com.tortafen.naviking.telemetrics.R

import navi.TripActionListener

import ui.compose.component.TopIconTextButton

/**
 * Draws the info panel for one point of interest: a header with icon and name, subtitle,
 * description, and a row of four action buttons. If poiInfo is null nothing is drawn. If
 * listener is null every button is a no-op.
 */
@Composable
fun PoiPanel(modifier: Modifier = Modifier, poiInfo: SearchItem.PoiInfoBar?, listener: TripActionListener? = null) {
    if (poiInfo == null) return
    val iconSize = 42.dp
    val padding = 8.dp
    val smallPadding = 4.dp
    Box(modifier.topRoundOnlyStyle()) {
        Column(Modifier.padding(top = padding)) {
            Row(Modifier.padding(start = padding), verticalAlignment = Alignment.CenterVertically) {
                val iconModifier = Modifier.size(iconSize)
                if (poiInfo.bitmap != null) {
                    Image(poiInfo.bitmap.asImageBitmap(), "PoiIcon", iconModifier)
                } else if (poiInfo.iconResId != null) {
                    Image(painterResource(poiInfo.iconResId), "PoiIcon", iconModifier)
                }
                Text(
                    poiInfo.name,
                    Modifier.padding(padding, 0.dp, padding, padding).align(Alignment.CenterVertically),
                    Color.White, overflow = TextOverflow.Ellipsis, maxLines = 1, style = AppTextStyles.textStyle20
                )
            }
            Text(poiInfo.address, Modifier.padding(padding, 0.dp, padding, 0.dp), Color.Gray, style = AppTextStyles.textStyle16Secondary)
            Text(
                poiInfo.distance, Modifier.padding(padding, smallPadding, padding, 0.dp), AppColors.descriptionColor,
                style = AppTextStyles.textStyle16Secondary
            )
            val favoriteLabel = poiInfo.btnAddFavoriteResText?.let { LocalContext.current.getString(it) } ?: "\u52a0\u5165\u6700\u611b"
            val favoriteIcon = poiInfo.btnAddFavoriteResIcon ?: R.drawable.poi_fav_on
            Row(Modifier.fillMaxWidth().padding(smallPadding), horizontalArrangement = Arrangement.Start) {
                // A null listener turns each click into a no-op.
                TopIconTextButton(
                    Modifier.weight(1.0f), favoriteIcon, AppColors.favoriteColor, favoriteLabel, "FavoriteIcon",
                    2.dp, horizontalPadding = 12.dp
                ) { listener?.onPrimaryAction() }
                TopIconTextButton(
                    Modifier.weight(1.0f), R.drawable.poi_parking, AppColors.actionColor, "\u505c\u8eca", "ParkingIcon",
                    2.dp, horizontalPadding = 12.dp
                ) { listener?.onSecondaryAction() }
                TopIconTextButton(
                    Modifier.weight(1.0f), R.drawable.poi_togo, AppColors.actionColor, "\u9810\u7d04", "TogoIcon",
                    2.dp, horizontalPadding = 12.dp
                ) { listener?.onQuaternaryAction() }
                TopIconTextButton(
                    Modifier.weight(1.5f), R.drawable.poi_navi, AppColors.naviColor, "\u7acb\u5373\u524d\u5f80", "NaviToIcon",
                    2.dp, horizontalPadding = 12.dp
                ) { listener?.onTertiaryAction() }
            }
        }
    }
}
