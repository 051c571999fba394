package datasources

import android.content.Context
import app.history.HistoryDatabase

/** The viewed-places database that the POI info page writes to. */
class HistoryDataSource(context: Context) {
    val database = HistoryDatabase(context)
}
