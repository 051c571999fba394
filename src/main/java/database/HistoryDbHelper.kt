package database

import android.content.Context
import app.history.HistoryDatabase

/** The search-history table as the map screen's place picker opens it. */
class HistoryDbHelper(context: Context) : HistoryDatabase(context) {

    /** Counts one more use of the row and stamps its update time (in seconds, as the table keeps it). */
    fun countUse(rowId: Long) {
        database.execSQL(
            "UPDATE HistoryRecord SET use_frequency = use_frequency + 1, UpdateTime = ? WHERE _id = ?",
            arrayOf<Any>(System.currentTimeMillis() / 1000, rowId)
        )
    }
}
