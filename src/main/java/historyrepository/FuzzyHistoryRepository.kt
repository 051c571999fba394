package historyrepository

import app.data2.HistoryState
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.map.Wgs84
import kotlinx.coroutines.flow.Flow

/** The search history shown on the search main screen. */
interface FuzzyHistoryRepository {
    val historyState: Flow<HistoryState>

    /** Emits whenever stored history changes. */
    val historyChanges: Flow<Unit>

    suspend fun loadHistory(location: Wgs84)

    suspend fun clearAll()

    suspend fun deleteHistory(ids: List<Long>)

    fun findHistory(id: Long): HistoryRecord?

    fun release()
}

/** One stored history place with its address text. */
data class HistoryRecord(val entity: PlaceInfo2, val address: String)
