/*
 * Runs a debounced keyword search and keeps web results alongside it. submitQuery pushes input
 * into stateFlow, and searchResults waits 300 ms, drops blank text and cancels any older search
 * still running. It queries the local index on ioDispatcher, and only when that finds nothing does
 * it parse the keyword into two parts and run a dual search. It then derives listType and emits a
 * copy of uiState. applyResult and clearResults write both uiState and stateFlow, so the next
 * search emission carries the same web items, and the index getters read that shared uiState.
 */
package app.search

import app.parse.FuzzySearchResult2
import app.search.KeywordFuzzySearchData as UiState
import app.parse.SessionResponse
import app.search2.MapProvider
import app.search2.SearchSource
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.PoiSearch
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import text.codes.CodeHelper

class KeywordFuzzySearchViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val ubcodeLookupDataSource: ListLoader = DefaultListLoader()
) {

    /**
     * Holds the latest search input. Any new value set here, whether from submitQuery, applyResult
     * or clearResults, re-enters the debounce and re-runs the search for non-blank text.
     */
    private val stateFlow = MutableStateFlow(FuzzySearchInput())
    /**
     * A single snapshot shared by the flow, applyResult, clearResults and every getter; each
     * writer replaces it with a modified copy.
     */
    private var uiState: UiState = UiState()
    private val keywordSearcher = QueryParser()

    /**
     * 建立一條可觀察的搜尋資料流：
     * 先查本地索引，沒有結果時再解析關鍵字查詢，並與目前的網路結果一起推導 listType。
     */
    val searchResults: Flow<UiState> = stateFlow
        /**
         * [靜默 300ms 後只發射最後一個值]
         */
        .debounce(300L)
        .filter {
            /**
             * [只篩空白字串，其他字串會進入]
             */
            it.searchText.isNotBlank()
        }
        .transformLatest {
            /**
             * [只有最新一筆搜尋資料會進入]
             */
            emitAll(
                flow {
                    // The filter has already rejected blank text, so the trimmed keyword is never
                    // empty.
                    val keyword = it.searchText.trim()
                    val localResult = queryLocalIndex(keyword)
                    // The keyword parser runs only when the local index returns nothing; any local
                    // hit skips it entirely.
                    val results = localResult.ifEmpty {
                        fetchKeywordResults(keyword)
                    }

                    // Emptiness is checked on the full list, but only the first 20 rows are
                    // stored.
                    val listType = resolveState(
                        hasLocalItems = results.isNotEmpty(),
                        hasRemoteItems = it.webItems.isNotEmpty(),
                        webSourceType = it.webSourceType
                    )
                    uiState = uiState.copy(
                        queryKeyword = keyword,
                        localResults = results.take(20),
                        listType = listType,
                        webItems = it.webItems
                    )

                    emit(uiState)
                }
            )
        }.catch {
            // Any exception upstream replaces the state with empty lists and LoadingSource. After
            // this emission the flow completes, so later queries reach a collector only if it
            // collects again.
            uiState = uiState.copy(
                queryKeyword = "",
                localResults = emptyList(),
                listType = SearchSource.LoadingSource,
                webItems = emptyList()
            )
            emit(uiState)
        }


    /**
     * 依本地與網路結果是否存在推導列表狀態
     */
    private fun resolveState(
        hasLocalItems: Boolean,
        hasRemoteItems: Boolean,
        webSourceType: MapProvider?
    ): SearchSource {
        // Without web items the result is ReadySource when local rows exist and PendingSource
        // otherwise. For example, local false and remote false give PendingSource.
        if (!hasRemoteItems) {
            return if (hasLocalItems) {
                SearchSource.ReadySource
            } else {
                SearchSource.PendingSource
            }
        }

        // Web items without a known provider are treated as if there were no web items.
        val remoteSource = webSourceType ?: return if (hasLocalItems) {
            SearchSource.ReadySource
        } else {
            SearchSource.PendingSource
        }

        // With both kinds of result the list is Hybrid, so web rows follow local rows. For
        // example, local true and Google give Hybrid(Google).
        return if (hasLocalItems) {
            SearchSource.Hybrid(remoteSource)
        } else {
            SearchSource.WebOnly(remoteSource)
        }
    }


    private fun buildItems(
        session: SessionResponse,
        sourceType: MapProvider,
        appendItem: Boolean,
    ): List<KeywordFuzzySearchWebItem> {
        // A null results list yields no items. Each item takes its own parsed source and falls
        // back to the session's sourceType when that source is absent or unknown.
        val items = session.results.orEmpty().map { result ->
            val resultSource = result.source?.let(::parseSourceType) ?: sourceType
            val searchResultNdbResult = findNdbResult(result)

            KeywordFuzzySearchWebItem(
                result = result,
                sourceType = resultSource,
                sessionToken = session.sessionToken,
                sourceId = session.sourceId,
                localIconNdbResult = searchResultNdbResult
            )
        }
        // Appending extends the current uiState.webItems; otherwise the new page replaces them.
        return if (appendItem) {
            uiState.webItems + items
        } else {
            items
        }
    }


    /**
     * 解析關鍵字，成功時以拆出的兩段關鍵字查詢
     */
    private suspend fun fetchKeywordResults(keyword: String): List<NDB_RESULT> {
        val status = keywordSearcher.parseQuery(keyword)
        // Any non-Success parse result yields an empty list.
        return if (status is Result.Success) {
            fetchNdbResult(status.value)
        } else {
            emptyList()
        }
    }


    private suspend fun fetchNdbResult(status: Pair<String, String>): List<NDB_RESULT> {
        // The engine call runs on ioDispatcher.
        val engineRes = withContext(ioDispatcher) {
            PoiSearch.DualKeywordSearch.searchDual(status.first, status.second)
        }
        return engineRes
    }


    private suspend fun queryLocalIndex(keyword: String): List<NDB_RESULT> {
        return withContext(ioDispatcher) {
            PoiSearch.searchKeywordList(keyword).toList()
        }
    }

    suspend fun submitQuery(keyword: String) {
        // Builds a fresh input with only searchText set, so webItems and webSourceType take the
        // constructor defaults, not the previous values.
        stateFlow.emit(FuzzySearchInput(searchText = keyword))
    }

    private fun parseSourceType(source: String): MapProvider? {
        // Matching ignores case. Any other text maps to null, which makes buildItems use the
        // session-level source.
        val sourceRawText = source.lowercase()
        return when (sourceRawText) {
            "altavo" -> MapProvider.Altavo
            "google" -> MapProvider.Google
            else -> null
        }
    }

    /**
     * [同步抓圖用的NDB結果]
     */
    private fun findNdbResult(keywordSearchResult: FuzzySearchResult2): NDB_RESULT? {
        // A null isPoi counts as false, and a blank placeId yields null before any lookup.
        return if (keywordSearchResult.isPoi == true) {
            keywordSearchResult.placeId
                ?.takeIf { it.isNotBlank() }
                ?.let { rawCode ->
                    val code = CodeHelper.checkCode(rawCode)
                    ubcodeLookupDataSource.load(code)?.firstOrNull()
                }
        } else {
            null
        }
    }

    fun applyResult(
        result: SessionResponse,
        webSourceType: MapProvider,
        appendItem: Boolean = false
    ) {
        val items = buildItems(
            session = result,
            sourceType = webSourceType,
            appendItem = appendItem
        )
        // Only the first item's source drives listType. If the first is Altavo and the second
        // Google, listType uses Altavo.
        val itemSourceType = items.firstOrNull()?.sourceType
        uiState = uiState.copy(
            listType = resolveState(
                hasLocalItems = uiState.localResults.isNotEmpty(),
                hasRemoteItems = items.isNotEmpty(),
                webSourceType = itemSourceType
            ),
            webItems = items,
        )
        // Mirroring the items into the input makes the next search emission rebuild uiState with
        // them instead of dropping them.
        stateFlow.update {
            it.copy(
                webItems = items,
                webSourceType = itemSourceType,
            )
        }
    }

    /**
     * Counts web items only; local rows are not included.
     */
    fun getResultCount(): Int = uiState.webItems.size

    fun getNdbResult(index: Int): NDB_RESULT? {
        return uiState.localResults.getOrNull(index)
    }

    fun getItemAt(index: Int): KeywordFuzzySearchWebItem? {
        // In Hybrid the index is shifted past the local rows. With 5 local rows, index 7 returns
        // web item 2, and index 3 gives a negative index, which returns null.
        return when (uiState.listType) {
            SearchSource.LoadingSource -> null
            is SearchSource.WebOnly -> uiState.webItems.getOrNull(index)
            SearchSource.ReadySource -> null
            is SearchSource.Hybrid -> uiState.webItems.getOrNull(
                index - uiState.localResults.size
            )
            SearchSource.PendingSource -> null
        }
    }

    fun getSourceType(): MapProvider? {
        return uiState.listType.findSource()
    }

    fun getQuery(): String = uiState.queryKeyword

    /**
     * [依 id 查詢的NDB結果]
     */
    fun lookupNdbResult(id: String?): NDB_RESULT? {
        return if (id.isNullOrBlank()) {
            null
        } else {
            // Same lookup as findNdbResult but without the isPoi check.
            val code = CodeHelper.checkCode(id)
            ubcodeLookupDataSource.load(code)?.firstOrNull()
        }
    }

    /**
     * [只清空網路搜尋結果，保留本地結果]
     */
    fun clearResults() {
        // Keeps local results, so listType becomes ReadySource or PendingSource.
        uiState = uiState.copy(
            listType = resolveState(
                hasLocalItems = uiState.localResults.isNotEmpty(),
                hasRemoteItems = false,
                webSourceType = null
            ),
            webItems = emptyList(),
        )

        // Clears the input as well, so a re-run search does not restore the old web items.
        stateFlow.update {
            it.copy(
                webItems = emptyList(),
                webSourceType = null
            )
        }
    }

}
