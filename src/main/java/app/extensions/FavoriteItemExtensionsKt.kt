/*
 * Opens a saved favorite on the best available screen. A favorite with an empty buffer goes
 * straight to the simple info screen. Otherwise its decoded buffer is searched with PoiSearch, and
 * the first hit opens the POI info screen under the favorite's name. An empty search falls back to
 * the simple info screen only when the coordinate is non-zero; otherwise nothing opens. Before the
 * simple info screen opens, the favorite's flags are overwritten with an id from FavoritesManager.
 */
package app.extensions

import android.content.Intent
import app.utils.hasZeroCoordinate
import app.utils.isEmptyBuffer
import com.tortafen.model.PlaceInfo2
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.info.PoiInfoActivity2
import com.tortafen.ui.info.UIInfoFavSimpleInfo
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.utility.FavoritesManager

fun NaviBaseActivity.openFavoriteItem(favItem: PlaceInfo2) {
    if (favItem.isEmptyBuffer()) {
        openFavoriteSimpleInfo(this, favItem)
    } else {
        val searchResult = PoiSearch.searchPoi(favItem.decodeBuffer())
        if (!searchResult.isNullOrEmpty()) {
            // Only the first search result is used; the rest are ignored.
            searchResult.firstOrNull()?.let { ndbResult ->
                PoiInfoActivity2.IntentFactory.createFromFavorite(
                    this,
                    UIInfoPOIInfo::class.java,
                    ndbResult,
                    favItem.name,
                ).let { intentAlt ->
                    startActivity(intentAlt)
                }
            }
        } else if (!favItem.hasZeroCoordinate()) {
            // Reached only when the search found nothing; a favorite with a zero coordinate opens
            // no screen at all.
            openFavoriteSimpleInfo(this, favItem)
        }
    }
}

private fun findFavoriteId(activity: NaviBaseActivity, r: PlaceInfo2): Int {
    val favoritesManager = FavoritesManager.getInstance(activity)
    // Longitude is passed before latitude.
    val id = favoritesManager.addCoordinateItem(
        activity, r.name,
        r.longitude, r.latitude
    )
    // Any negative id becomes -1; zero and positive ids are kept.
    return if (id >= 0) id.toInt() else -1
}

private fun openFavoriteSimpleInfo(activity: NaviBaseActivity, r: PlaceInfo2) {
    // flags is overwritten with the favorite id, so the intent built below carries it.
    r.flags = findFavoriteId(activity, r)
    val intentSimpleInfo: Intent =
        UIInfoFavSimpleInfo.createIntent(activity, r)
            .apply {
                // CLEAR_TOP: if the target activity is already in the task, the activities above
                // it are closed rather than stacking a new copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

    activity.startActivity(intentSimpleInfo)
}
