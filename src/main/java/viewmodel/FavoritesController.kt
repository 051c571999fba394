package viewmodel

import android.content.Context
import com.tortafen.model.PlaceInfo2
import com.tortafen.utility.FavoritesManager

/** Keeps the saved favorites of the older car place list; onLoaded runs once they are read. */
class FavoritesController {
    var favorites: List<PlaceInfo2> = emptyList()
        private set

    fun load(context: Context, onLoaded: () -> Unit) {
        favorites = FavoritesManager.FavoriteStore.loadItems(context).filterIsInstance<PlaceInfo2>()
        onLoaded()
    }
}
