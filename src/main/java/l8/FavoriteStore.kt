package l8

import android.content.Context
import com.tortafen.model.PlaceInfo2
import com.tortafen.utility.FavoritesManager

/** The saved favorite places, read from the favorites database each time. */
class FavoriteStore {
    fun loadPlaces(context: Context): List<PlaceInfo2> =
        FavoritesManager.FavoriteStore.loadItems(context).filterIsInstance<PlaceInfo2>()
}
