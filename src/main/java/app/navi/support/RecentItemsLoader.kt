/*
 * Creating a loader resets PoiSearch. Each load clears the custom address, then reads the stored
 * favourites and returns them in FavoritesManager's sorted order.
 */
package app.navi.support

import android.content.Context
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.FavoritesManager

class RecentItemsLoader {

  init {
    PoiSearch.resetSearch()
  }

  fun loadRecentItems(context: Context): ArrayList<Any> {
    FavoritesManager.getInstance(context).setCustomAddress("")
    val dataList = FavoritesManager.FavoriteStore.loadItems(context)
    return FavoritesManager.prepareSortedList(context, dataList)
  }
}
