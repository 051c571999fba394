/*
 * Holds one keyword's local and web results and a source state, defaulting to empty lists and the
 * loading source.
 */
package app.search

import app.search2.SearchSource
import com.tortafen.engine.struct.NDB_RESULT
import websearch.SearchEntry

data class KeywordFuzzySearchData(
    val queryKeyword: String = "",
    val localResults: List<NDB_RESULT> = emptyList(),
    val listType: SearchSource = SearchSource.LoadingSource,
    val webItems: List<KeywordFuzzySearchWebItem> = emptyList(),
) {
    /**
     * Local entries come first, then web entries, each list in its own order.
     */
    fun toItems(): List<SearchEntry> = buildList {
        addAll(localResults.map { SearchEntry.LocalEntry(it) })
        addAll(webItems.map { SearchEntry.WebEntry(it) })
    }
}
