package l8

import androidx.car.app.CarContext
import app.dortatec.CarPoiItem
import app.history.HistoryDatabase
import com.tortafen.model.PlaceInfo2
import com.tortafen.utility.FavoritesManager
import favorites.FavoriteManager

/**
 * Places chosen before, as car list rows, read from the history database; nothing is read before
 * initialize.
 */
class HistoryStore {
    private var carContext: CarContext? = null

    fun initialize(carContext: CarContext) {
        this.carContext = carContext
        FavoritesManager.getDatabase(carContext)
    }

    fun getItems(): List<CarPoiItem>? {
        val context = carContext ?: return null
        val places = FavoriteManager(HistoryDatabase(context)).getFavoriteRowIds()
        return CarPlaceRows.toRows(context, places)
    }
}
