package loaders

import android.content.Context
import app.address.ListResult
import app.auth.WebApi
import com.tortafen.model.PoiStatusMap
import entries.HistoryEntry

/** Asks the server about the history places, as the favorites list does for its places. */
class HistoryLoader {
    fun loadFavoriteFlags(context: Context, pois: List<HistoryEntry>): PoiStatusMap =
        WebApi.getPoiSearchList(context, ListResult(pois))
}
