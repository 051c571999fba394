/*
 * Loads stored places and their row ids through LocalHistoryDataSource, turns each into a list
 * item placed relative to a given location, and publishes the outcome on stateFlow. Each write
 * goes to the data source on ioDispatcher and then emits a TripIntroEvent on eventFlow. A shared
 * loading flag decides whether fetchNearby reads storage again or reuses the cached results.
 * Emitting an event, fetchAround and clearCache set that flag again, and a mutex makes fetchNearby
 * calls run one at a time.
 */
package app.data2

import app.extensions.withWgs84
import app.search2.FavItemN3WithDbId
import app.search2.HistoryDbQueryKey
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.map.Wgs84
import com.tortafen.utility.FavoritesManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import poi.icon.toIconSpec

class HistoryRepository(
    private val localDataSource: LocalHistoryDataSource,
    private val scale: Int,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DataSource {

    private val mutex = Mutex()
    /**
     * True means the next fetchNearby reads storage again; it starts true so the first call loads.
     */
    private val loading = MutableStateFlow(true)
    private val state = MutableStateFlow<HistoryState>(HistoryState.Idle)
    override val stateFlow: StateFlow<HistoryState> = state.asStateFlow()
    /**
     * Last successfully loaded items; getItem searches them and Empty states republish them.
     */
    private val results = MutableStateFlow<List<FavItemN3WithDbId>>(emptyList())

    private val events = MutableSharedFlow<TripIntroEvent>()
    override val eventFlow: SharedFlow<TripIntroEvent> = events.asSharedFlow()

    override suspend fun fetchList() = withContext(ioDispatcher) {
        localDataSource.clearAll()
        emitEvent(TripIntroEvent.FetchList)
    }

    override suspend fun saveList(list: List<Long>) = withContext(ioDispatcher) {
        localDataSource.saveList(list)
        emitEvent(TripIntroEvent.SaveList(list))
    }

    override suspend fun fetchNearby(location: Wgs84) {
        mutex.withLock {
            try {
                state.value = HistoryState.Loading

                // getAndUpdate returns the old value and leaves false, so under the mutex only the
                // first call after the flag was set reads storage; for example, after clearCache
                // one call loads and the next gets null.
                val items = if (loading.getAndUpdate { false })
                    try {
                        loadAndMerge(location)
                    } catch (e: Throwable) {
                        // Sets the flag again so a failed load is retried on the next call instead
                        // of being skipped.
                        loading.value = true
                        throw e
                    }
                else
                    null

                if (items == null) {
                    // Nothing was reloaded, so the cached items are republished as Empty, which
                    // may still hold items.
                    state.value = HistoryState.Empty(results.value)
                } else {
                    results.value = items
                    state.value = HistoryState.Loaded(results.value)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }
    }

    private suspend fun loadAndMerge(location: Wgs84): List<FavItemN3WithDbId> =
        withContext(ioDispatcher) {
            // zip keeps only as many pairs as the shorter list, matching places to row ids by
            // index.
            val data = localDataSource.loadAll()
            val history = localDataSource.loadRecent()

            // Pairs each stored place with its row id; entries without a place are skipped.
            data
                .zip(history)
                .map { (history, dbId) ->
                    history?.let { createItem(it, location, dbId) }
                }
                .filterNotNull()
        }

    override fun clearCache() {
        loading.value = true
        results.value = emptyList()
        state.value = HistoryState.Idle
    }

    /**
     * Returns null when no loaded item has that row id, including after clearCache.
     */
    override fun getItem(id: Long) = results.value.find { it.dbId.key == id }

    override suspend fun updateResult(result: NDB_RESULT, index: Int) = withContext(ioDispatcher) {
        localDataSource.saveResult(result, index)
        emitEvent(TripIntroEvent.UpdateResult())
    }

    override suspend fun fetchAround(location: Wgs84) {
        // Forces fetchNearby to read storage even if results are already cached.
        loading.value = true
        fetchNearby(location)
    }

    override suspend fun fetchAll() {
        emitEvent(TripIntroEvent.FetchAll)
    }

    private suspend fun emitEvent(event: TripIntroEvent) {
        // Set before emit, so any fetchNearby that runs after the event reloads storage.
        loading.value = true
        events.emit(event)
    }

    private fun createItem(it: PlaceInfo2, location: Wgs84, id: Long) =
        it.withWgs84(location).let { info ->
            val item = FavoritesManager.toListItem(info)
            // item!! throws NullPointerException if toListItem gives null; inside fetchNearby's
            // load that sets loading back to true and propagates.
            FavItemN3WithDbId(HistoryDbQueryKey(id), info, item!!, item.toIconSpec(scale))
        }
}
