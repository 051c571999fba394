package history

import database.HistoryDbHelper

/** Usage bookkeeping for places chosen from the history. */
class HistoryManager(private val dbHelper: HistoryDbHelper) {

    /** A place with no history row at that name and position is left alone. */
    fun updateUsage(name: String?, latitude: Double, longitude: Double) {
        dbHelper.openWritable()
        try {
            val rowId = dbHelper.findIdByNamePosition(name, longitude, latitude)
            if (rowId >= 0) dbHelper.countUse(rowId)
        } finally {
            dbHelper.close()
        }
    }
}
