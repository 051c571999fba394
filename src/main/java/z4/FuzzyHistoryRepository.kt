package z4

import a5.HistoryEntry
import com.tortafen.model.map.Wgs84
import kotlinx.coroutines.flow.Flow

/** The search history that the fuzzy search list shows while no search runs. */
interface FuzzyHistoryRepository {
    val historyStateFlow: Flow<HistoryState>

    /** Emits whenever the position the history is sorted by changes. */
    val locationChanges: Flow<Wgs84>

    suspend fun refreshHistory(location: Wgs84)

    suspend fun deleteHistory(ids: List<Long>)

    suspend fun loadFavorites()

    suspend fun loadNearby(location: Wgs84)

    fun getHistoryEntry(id: Long): HistoryEntry?
}

sealed class HistoryState {
    object Empty : HistoryState()

    object Loading : HistoryState()

    data class Items(val items: List<HistoryEntry>) : HistoryState()

    data class Cached(val items: List<HistoryEntry>) : HistoryState()
}
