package l8

import android.content.Context
import androidx.car.app.CarContext
import app.dortatec.CarPoiItem

/** Favorites as car list rows, read again on every call. */
class FavoriteLoader(private val context: Context, private val store: FavoriteStore) {
    fun load(carContext: CarContext): List<CarPoiItem>? =
        CarPlaceRows.toRows(carContext, store.loadPlaces(context))
}
