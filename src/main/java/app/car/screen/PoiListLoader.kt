/*
 * Builds the car screen's favorite rows on Dispatchers.IO and exposes them through poiListItems
 * and loading. refresh launches in screenScope, and fetchItems reads the favorite row ids, updates
 * their distances, pairs them with display items and caps the count. The list is then stored,
 * loading is cleared and onUpdate is called, so callers should read both properties from that
 * callback.
 */
package app.car.screen

import androidx.car.app.CarContext
import app.dortatec.CarPoiItem
import app.dortatec.CarUiHelper
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.FavoritesManager
import com.tortafen.model.PoiItem
import com.tortafen.model.PlaceInfo2
import favorites.FavoriteManager
import app.history.HistoryDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the favorite list for the car screen and holds the current [poiListItems] and [loading] state.
 */
class PoiListLoader(private val screenScope: CoroutineScope) {

    var poiListItems: List<CarPoiItem> = emptyList()
        private set

    var loading: Boolean = true
        private set

    /**
     * Loads fresh data, then calls [onUpdate] in [screenScope].
     */
    fun refresh(carContext: CarContext, onUpdate: suspend () -> Unit) {
        // Set before launching, so a read right after refresh shows loading while the previous
        // list is still held.
        loading = true
        screenScope.launch {
            poiListItems = fetchItems(carContext)

            loading = false
            onUpdate()
        }
    }

    private suspend fun fetchItems(carContext: CarContext): List<CarPoiItem> {
        return withContext(Dispatchers.IO) {
            PoiSearch.resetSearch()
            val historyDatabase = HistoryDatabase(carContext)
            val favoriteManager = FavoriteManager(historyDatabase)
            val placeList = favoriteManager.getFavoriteRowIds()
            // With no favorites, the limit and distance work is skipped and an empty list is
            // returned.
            if (placeList.isEmpty()) return@withContext emptyList()

            val limit = CarUiHelper.limitedItemCount(carContext, placeList)
            FavoritesManager.updateDistances(carContext, placeList)
            val displayItems = FavoritesManager.toDisplayItems(placeList)
            val items = ArrayList<CarPoiItem>()
            // i indexes both the capped sublist and displayItems, so display items must follow
            // placeList order; with five favorites and a limit of 3, rows 0 to 2 are built.
            for ((i, model) in placeList.subList(0, limit).withIndex()) {
                val display = displayItems[i]
                // A null row gets ratio 0f.
                val item = CarPoiItem((display as PoiItem).name, display.address, model?.ratio ?: 0f, null, model)
                items.add(item)
            }
            items
        }
    }
}
