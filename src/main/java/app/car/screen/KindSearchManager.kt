/*
 * Runs a POI kind search for a named group off the main thread and keeps the latest results for a
 * screen to read. search sets searching and launches on the given scope, and searchOnIo moves to
 * the IO dispatcher, gathers the group's codes and queries KindSearch through buildMixResults.
 * results and searching are set again before onUpdate runs, so the callback sees both.
 */
package app.car.screen

import android.content.Context
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.MapRepository
import com.tortafen.utility.PoiKindTable
import favorites.FavoriteManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class KindSearchManager(
    private val historyHelper: FavoriteManager,
    private val coroutineScope: CoroutineScope
) {
    var results: List<NDB_RESULT_MIX> = emptyList()
        private set

    var searching: Boolean = false
        private set

    fun saveToHistory(ndbResult: NDB_RESULT) {
        historyHelper.saveResult(ndbResult, 4)
    }

    /**
     * searching stays true until a launched coroutine stores its results; overlapping calls each
     * launch a search, and the last one to finish leaves its results.
     */
    fun search(context: Context, kindName: String, kindCode: Int, onUpdate: suspend () -> Unit) {
        searching = true
        coroutineScope.launch {
            results = searchOnIo(context, kindName, kindCode)
            searching = false
            onUpdate()
        }
    }

    private suspend fun searchOnIo(context: Context, kindName: String, kindCode: Int): List<NDB_RESULT_MIX> {
        return withContext(Dispatchers.IO) {
            // A missing group or item map gives an empty list, and codes of zero or below are
            // dropped. The result is cut to at most kindCode entries, so kindCode 5 keeps the
            // first five; take throws on a negative kindCode.
            MapRepository.getMapManager(context).findGroup(kindName)?.items?.values?.let { items ->
                buildMixResults(
                    kindCodes = items.flatMap { (it as PoiKindTable.KindItem).getCodes().asIterable() }.filter { it > 0 },
                    kindCode = kindCode
                ).take(kindCode)
            } ?: emptyList()
        }
    }

    private fun buildMixResults(kindCodes: List<Int>, kindCode: Int): List<NDB_RESULT_MIX> {
        return KindSearch.getKindListByKindCode(
            kindCodes.toIntArray(),
            -1,
            -1,
            kindCode
        ).mapNotNull { PoiSearch.toResultMix(it) }
    }
}
