package cardata

import android.content.Context
import app.history.HistoryDatabase
import com.tortafen.engine.struct.NDB_RESULT
import favorites.FavoriteManager

/** Search history of the car: a chosen result is stored as the car search does elsewhere (kind 4). */
class HistoryStore {
    fun save(context: Context, result: NDB_RESULT) {
        FavoriteManager(HistoryDatabase(context)).saveResult(result, 4)
    }
}
