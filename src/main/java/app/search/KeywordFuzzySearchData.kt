package app.search

import app.search2.SearchSource
import com.tortafen.engine.struct.NDB_RESULT

data class KeywordFuzzySearchData(
    val queryKeyword: String = "",
    val localResults: List<NDB_RESULT> = emptyList(),
    val listType: SearchSource = SearchSource.LoadingSource,
    val webItems: List<KeywordFuzzySearchWebItem> = emptyList(),
) {
    /**
     * Local results always come before web items, with no filtering or deduplication.
     */
    fun toItems(): List<ListFlipperBindingBase> = buildList {
        addAll(localResults.map { ListFlipperBindingBase.LocalItem(it) })
        addAll(webItems.map { ListFlipperBindingBase.WebItem(it) })
    }
}
