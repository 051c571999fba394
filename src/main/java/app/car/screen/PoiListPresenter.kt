package app.car.screen

import android.content.Context
import android.location.Location
import androidx.car.app.CarContext
import app.dortatec.CarPoiItem
import app.dortatec.CarUiHelper
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiItem
import com.tortafen.utility.FavoritesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navi.support.RecentItemsLoader

/**
 * Loads rows from [repository] on a background dispatcher and maps them to [CarPoiItem] list items.
 * Holds the current [poiListItems] and [loading] state.
 */
class PoiListPresenter(
    val applicationContext: Context,
    val repository: RecentItemsLoader,
    private val screenScope: CoroutineScope
) {

    var poiListItems: List<CarPoiItem> = emptyList()
        private set

    var loading: Boolean = true
        private set

    /**
     * Loads fresh data from the repository, then calls [onUpdate] in [screenScope].
     */
    fun refresh(carContext: CarContext, onUpdate: suspend () -> Unit) {
        // Set before launching, so a caller rendering right after refresh sees the loading state
        // until the coroutine finishes.
        loading = true
        screenScope.launch {
            // fetchItems does its work on Dispatchers.IO, so this assignment and the flag changes
            // below run in screenScope's context.
            poiListItems = fetchItems(carContext)
            loading = false
            // Called only after loading is cleared, so the update sees the new list together with
            // loading = false.
            onUpdate()
        }
    }

    private suspend fun fetchItems(carContext: CarContext): List<CarPoiItem> {
        return withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            val placeList = repository.loadRecentItems(applicationContext) as ArrayList<PlaceInfo2>
            // An empty list returns early, so limitedItemCount and toDisplayItems never see an
            // empty list.
            if (placeList.isEmpty()) return@withContext emptyList()
            mapRows(carContext, placeList)
        }
    }

    /**
     * Maps the first rows of [placeList], up to the limited item count, to car-screen [CarPoiItem] rows,
     * pairing each row with its display text.
     */
    private fun mapRows(carContext: CarContext, placeList: ArrayList<PlaceInfo2>): List<CarPoiItem> {
        val displayItems = ArrayList(FavoritesManager.toDisplayItems(placeList))
        val limit = CarUiHelper.limitedItemCount(carContext, placeList)
        // displayItems is read at the same position as placeList. limit must not exceed
        // placeList.size, or subList throws.
        return placeList.subList(0, limit).mapIndexed { i, model ->
            val display = displayItems[i]
            CarPoiItem((display as PoiItem).name, display.address, model.ratio, Location(""), model)
        }
    }
}
