package l8

import androidx.car.app.CarContext
import app.dortatec.CarPoiItem
import app.dortatec.CarUiHelper
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiItem
import com.tortafen.utility.FavoritesManager

/**
 * Turns saved places into car list rows: distances are refreshed, the list is cut to what the
 * host shows, and each row takes its name and address from the place's display item.
 */
internal object CarPlaceRows {
    fun toRows(carContext: CarContext, places: List<PlaceInfo2>): List<CarPoiItem> {
        if (places.isEmpty()) return emptyList()
        val list = ArrayList(places)
        val limit = CarUiHelper.limitedItemCount(carContext, list)
        FavoritesManager.updateDistances(carContext, list)
        val displayItems = FavoritesManager.toDisplayItems(list)
        return list.subList(0, limit).mapIndexed { i, place ->
            val display = displayItems[i] as PoiItem
            CarPoiItem(display.name, display.address, place.ratio, null, place)
        }
    }
}
