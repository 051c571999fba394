/*
 * Turns a stored favorite into a PoiItemUi for the current location, giving the converter a check
 * that tells whether a resource id exists.
 */
package app.search2

import android.content.res.Resources
import com.tortafen.model.map.Wgs84

fun makeFavorite(
    resource: android.content.res.Resources,
    favItemWithId: FavItemN3WithDbId,
    currentLocation: Wgs84
): PoiItemUi {
    val iconSet = SearchViewModel.ICON_RES

    return favItemWithId.toPoiItemUi(
        currentLocation, iconSet
    ) { resource.hasResourceName(it) }
}

private fun android.content.res.Resources.hasResourceName(resId: Int): Boolean {
    return try {
        this.getResourceName(resId) != null
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
        false
    }
}
