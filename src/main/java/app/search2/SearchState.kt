/*
 * Models what the search screen shows. Every state exposes an optional errorMessage, and
 * DefaultHistory and WebSearchLoading can be built with no arguments.
 */
package app.search2

sealed class SearchState {
    abstract val errorMessage: String?

    data class DefaultHistory(
        val historyList: List<PoiItemUi> = emptyList(),
        override val errorMessage: String? = null
    ) : SearchState()

    /**
     * canLoadMoreResults is derived from listType only when the object is built. A copy(listType =
     * …) call therefore keeps the old value unless canLoadMoreResults is passed too.
     */
    data class SearchResult(
        val list: List<PoiItemUi>,
        val listType: SearchSource,
        val isMoreResultSearchLoading: Boolean = false,
        val canLoadMoreResults: Boolean = listType.usesAltavo(),
        override val errorMessage: String? = null
    ) : SearchState()

    // 本地搜尋無結果
    data class LocalEmptyResult(
        val finalSearchText: String,
        override val errorMessage: String?
    ) : SearchState()

    // Web 搜尋進行中
    data class WebSearchLoading(
        override val errorMessage: String? = null
    ) : SearchState()
}
