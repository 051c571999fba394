package app.data2

import app.search2.FavItemN3WithDbId
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Wgs84
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The search history (HistoryRepository) as the search screens read it: its load state, an event
 * after every write so readers reload, and the fetch and save calls.
 */
interface DataSource {

    /** The load state of the history list. */
    val stateFlow: StateFlow<HistoryState>

    /** Emits after every write, so readers reload. */
    val eventFlow: SharedFlow<TripIntroEvent>

    fun clearCache()

    fun getItem(id: Long): FavItemN3WithDbId?

    suspend fun fetchAll()

    suspend fun fetchNearby(location: Wgs84)

    suspend fun fetchAround(location: Wgs84)

    suspend fun updateResult(result: NDB_RESULT, index: Int)

    suspend fun fetchList()

    /** Removes the history rows with these ids. */
    suspend fun saveList(list: List<Long>)
}
