/*
 * Drives a search screen by exposing a SearchState StateFlow for the list and a no-replay
 * SearchResultState SharedFlow for one-off selection events. While the state is DefaultHistory,
 * lists from the DataSource are mapped off the main thread into history items. Once a query is
 * entered, keyword data from repository.searchResults is mapped into PoiItemUi rows and published
 * as SearchResult. Web searches go through PoiSearchService: fetchNearby asks the Altavo source
 * and searchOnline the Google source, and each hands a non-empty successful response to
 * repository.applyResult. Selecting a row either wraps a local NDB_RESULT or fetches web detail
 * and converts it into a route outcome relative to the current position.
 */
package app.search2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.api.utility.UtilityApi
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toTwd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import app.extensions.getNaviKingApp
import app.extensions.hasGroup
import app.data2.DataSource
import app.data2.HistoryState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.places.remote.LocationHelper
import mapper.SearchItemMapper
import mapper.SingleResultMapper
import app.nearby.ResultConverter
import app.nearby.SearchOutcome
import app.parse.FuzzySearchDetailResult
import app.parking.SearchResultState
import app.search.KeywordFuzzySearchViewModel
import app.search.KeywordFuzzySearchWebItem
import app.search.KeywordFuzzySearchData as KeywordSearchData
import app.search.PoiSearchService
import websearch.SearchEntry
import app.search.MapProvider as WebSearchSource

/**
 * The repository holds the current query, the result list and its count. searchOnline and
 * fetchNearby use that count as the paging offset.
 */
class SearchViewModel(
    application: Application,
    private val fuzzyWebSearchRepository: PoiSearchService,
    private val repository: KeywordFuzzySearchViewModel,
    private val fuzzyHistoryRepository: DataSource,
    private val locationRepository: LocationHelper,
) : AndroidViewModel(application) {

    /**
     * The state starts as an empty DefaultHistory, and history lists are applied only while the
     * state stays in that variant (see updateResults).
     */
    private val _state = MutableStateFlow<SearchState>(SearchState.DefaultHistory())
    val stateFlow = _state.asStateFlow()

    /**
     * There is no replay, so an event emitted while nothing collects eventFlow is lost.
     */
    private val _events = MutableSharedFlow<SearchResultState>()
    val eventFlow = _events.asSharedFlow()

    /**
     * It is an inner class so that toRoute can read the current position from this ViewModel.
     */
    private val resultFactory = ResultFactory()

    /**
     * Both collectors run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        collectSearchResults()
        startCollectors()
    }

    private val cache = SearchItemMapper()

    /**
     * index becomes the row position. A null return is dropped by mapIndexedNotNull in
     * publishResults.
     */
    private fun mapResult(
        entry: SearchEntry,
        mapper: SingleResultMapper,
        listMapper: SearchItemMapper,
        index: Int,
    ): PoiItemUi? = when (entry) {
        is SearchEntry.LocalEntry -> mapper.toSingleItem(entry.result, index)
        is SearchEntry.WebEntry -> {
            val item = entry.item
            val local = item.localIconNdbResult
            // Only a Altavo entry that already carries a local result is rendered as a single
            // item. It is flagged isLocalData = false because it came from the web list.
            val isKw = item.sourceType == MapProvider.Altavo && local != null
            if (isKw) {
                mapper.toSingleItem(local!!, index).copy(isLocalData = false)
            } else {
                // Any other web item renders as a list item, and its local result, when present,
                // contributes only its icon source.
                listMapper.toListItem(item, index, local?.let { mapper.toSingleItem(it, index).iconSource })
            }
        }
    }

    /**
     * Starts three coroutines: one maps history states, one refetches on every DataSource event,
     * and one runs a single initial nearby fetch at the current position.
     */
    private fun startCollectors() {
        viewModelScope.launch {
            // collectLatest abandons the handling of an older state once a newer one arrives.
            // Loading and Idle leave the shown list unchanged.
            fuzzyHistoryRepository.stateFlow.collectLatest { state ->
                when (state) {
                    is HistoryState.Loaded ->
                        updateResults(state.list)

                    is HistoryState.Refreshed ->
                        updateResults(state.list)

                    is HistoryState.Empty ->
                        updateResults(emptyList())

                    is HistoryState.Loading -> {}
                    is HistoryState.Idle -> {}
                }
            }
        }
        viewModelScope.launch {
            // The event value is ignored, so every event triggers a fresh nearby fetch at the
            // position current at that moment.
            fuzzyHistoryRepository.eventFlow.collect {
                fuzzyHistoryRepository.fetchNearby(currentWgs84())
            }
        }
        viewModelScope.launch {
            fuzzyHistoryRepository.fetchNearby(currentWgs84())
        }
    }

    private fun collectSearchResults() {
        viewModelScope.launch {
            repository.searchResults.collect { data ->
                publishResults(data)
            }
        }
    }

    /**
     * The mapper is built from the query and engine state read at publish time, so rows reflect
     * the query that was current then.
     */
    private fun publishResults(data: KeywordSearchData) {
        viewModelScope.launch {
            val mapper = SingleResultMapper(repository.getQuery(), getEngineCode())
            when {
                // A pending source publishes nothing itself. It starts a Altavo web search whose
                // applied result is expected to come back through searchResults.
                data.listType is SearchSource.PendingSource ->
                    fetchNearby()

                else -> {
                    val items = data.toItems().mapIndexedNotNull { idx, entry ->
                        mapResult(entry, mapper, cache, idx)
                    }
                    _state.update {
                        // Setting isMoreResultSearchLoading to false here also ends a load-more
                        // spinner once new data arrives.
                        SearchState.SearchResult(
                            list = items,
                            listType = data.listType,
                            isMoreResultSearchLoading = false,
                            canLoadMoreResults = data.listType.usesAltavo()
                        )
                    }
                }
            }
        }
    }

    private inner class ResultFactory {
        /**
         * A null result gives null. The group flag comes from hasGroup on the result.
         */
        fun toItem(result: NDB_RESULT?): SearchResultState.Result? =
            result?.let { SearchResultState.Result(it, it.hasGroup()) }

        fun wrapResult(result: NDB_RESULT): SearchResultState.TypeSelected =
            SearchResultState.TypeSelected(SearchOutcome.PoiOutcome(result))

        /**
         * The detail is converted relative to the current position in Twd97, and the method
         * returns null if the item is null or the conversion yields null.
         */
        fun toRoute(item: FuzzySearchDetailResult?): SearchResultState.TypeSelected? =
            item?.toRouteItem(currentWgs84().toTwd97())?.let { SearchResultState.TypeSelected(it) }
    }

    /**
     * Used for non-fuzzy selections, where position indexes the repository's local result list.
     */
    private fun loadResultAt(position: Int): SearchResultState.Result? {
        val result = repository.getNdbResult(position)
        return resultFactory.toItem(result)
    }

    private suspend fun fetchDetail(position: Int): SearchResultState.TypeSelected? {
        // Altavo items resolve locally first. The rest need network plus ubCode, session token
        // and source id, and a missing one yields null.
        val item = repository.getItemAt(position) ?: return null
        val mapped = toSearchResult(item)
        if (mapped != null) return mapped
        if (!hasNetwork()) {
            showText("偵測到您目前無網路連線。請檢查網路設定，連線後可享更佳的查詢服務與體驗。")
            return null
        }
        val code = item.result.placeId ?: return null
        val token = item.sessionToken ?: return null
        val srcId = item.sourceId ?: return null
        // Emits Idle before the request. The finally below always pairs it with Dismissed.
        emitLoading()
        return try {
            fuzzyWebSearchRepository.searchByName(
                getApplication(),
                code,
                token,
                srcId,
                toSourceType(item.sourceType)
            ).results?.firstOrNull()?.let { resultFactory.toRoute(it) }
        } finally {
            // This runs on success, on a null result and when searchByName throws, so a listener
            // that reacted to Idle always receives Dismissed.
            emitError()
        }
    }

    /**
     * The item's own local result is preferred and placeId lookup is the fallback. Returning null
     * sends fetchDetail down the network path.
     */
    private fun toSearchResult(item: KeywordFuzzySearchWebItem): SearchResultState.TypeSelected? {
        if (item.sourceType != MapProvider.Altavo) return null
        val result = item.localIconNdbResult ?: repository.lookupNdbResult(item.result.placeId) ?: return null
        // The selection returns the local result at once, while this starts a background request
        // whose response is discarded.
        fetchRouteDetail(item)
        return resultFactory.wrapResult(result)
    }

    /**
     * Fire-and-forget: the method returns silently when offline or when any id is missing, and it
     * swallows request errors.
     */
    private fun fetchRouteDetail(item: KeywordFuzzySearchWebItem) {
        if (!hasNetwork()) {
            return
        }
        val code = item.result.placeId ?: return
        val token = item.sessionToken ?: return
        val srcId = item.sourceId ?: return
        viewModelScope.launch {
            try {
                fuzzyWebSearchRepository.searchByName(
                    getApplication(),
                    code,
                    token,
                    srcId,
                    toSourceType(item.sourceType)
                )
            } catch (error: Exception) {
                // failures are ignored
            }
        }
    }

    private fun setSearchText(text: String?) {
        // The when must cover every SearchState variant, and each branch keeps the current variant
        // and only replaces errorMessage.
        _state.update { current ->
            when (current) {
                is SearchState.DefaultHistory ->
                    current.copy(errorMessage = text)

                is SearchState.SearchResult ->
                    current.copy(errorMessage = text)

                is SearchState.LocalEmptyResult ->
                    current.copy(errorMessage = text)

                is SearchState.WebSearchLoading ->
                    current.copy(errorMessage = text)
            }
        }
    }

    /**
     * Goes through updateState, so the flag changes only while the state is SearchResult.
     */
    private fun setExpanded(value: Boolean) {
        updateState { it.copy(isMoreResultSearchLoading = value) }
    }

    private fun clearResults() {
        // Replaces the whole state, dropping the current list and any errorMessage.
        _state.update { SearchState.WebSearchLoading() }
    }

    private fun showText(text: String?) {
        setSearchText(text)
    }

    private suspend fun emitLoading() {
        _events.emit(SearchResultState.Idle)
    }

    private suspend fun emitError() {
        _events.emit(SearchResultState.Dismissed)
    }

    private fun resetToLoading() {
        // Returning to an empty DefaultHistory lets updateResults accept the lists that
        // fetchAround produces.
        _state.update { SearchState.DefaultHistory() }
        viewModelScope.launch {
            fuzzyHistoryRepository.fetchAround(currentWgs84())
        }
    }

    private fun setStatusMessage(line: String?) {
        // Shows the current query with an optional line. fetchNearby passes null for an empty
        // Altavo result.
        _state.update { SearchState.LocalEmptyResult(repository.getQuery(), line) }
    }

    private suspend fun saveQuery(query: String) =
        repository.submitQuery(query)

    private fun updateResults(list: List<FavItemN3WithDbId>) {
        // History lists that arrive after a search has started are ignored, so they cannot
        // overwrite search results.
        if (_state.value is SearchState.DefaultHistory) {
            searchAndSetResults(list)
        }
    }

    /**
     * Keeps the latest mapping job so that a slower, older list cannot finish later and replace a
     * newer one.
     */
    private var historyJob: Job? = null

    private fun searchAndSetResults(favorites: List<FavItemN3WithDbId>) {
        historyJob?.cancel()
        historyJob = viewModelScope.launch {
            // Each favorite is built on Dispatchers.IO with app resources and the position read
            // for that item.
            val items = withContext(Dispatchers.IO) {
                favorites.map { makeFavorite(getNaviKingApp().resources, it, currentWgs84()) }
            }
            _state.update { SearchState.DefaultHistory(items) }
        }
    }

    fun loadHistory() {
        viewModelScope.launch {
            fuzzyHistoryRepository.fetchList()
        }
    }

    fun onQueryChanged(text: String) {
        // Empty text returns to history. Any other text is submitted to the repository, whose
        // results arrive through searchResults.
        if (text.isEmpty()) resetToLoading() else viewModelScope.launch { saveQuery(text) }
    }

    fun fetchNearby() {
        // The query is captured before launching, so a query change during the request does not
        // alter this search.
        val query = repository.getQuery()
        viewModelScope.launch {
            if (!hasNetwork()) {
                showText("偵測到您目前無網路連線。請檢查網路設定，連線後可享更佳的查詢服務與體驗。")
                return@launch
            }
            // The offset is the count already held: with 20 results the request starts at 20.
            val offset = repository.getResultCount()
            val response = fuzzyWebSearchRepository.search(
                getApplication(),
                query,
                currentWgs84(),
                offset,
                WebSearchSource.Altavo
            )
            val items = response.results
            // A failed response shows LocalEmptyResult with a server message, and an empty one
            // shows LocalEmptyResult with no line.
            if (!response.isSuccess) {
                setStatusMessage("伺服器沒有回應，請稍後再試!")
                return@launch
            }
            if (items.isNullOrEmpty()) {
                setStatusMessage(null)
                return@launch
            }
            repository.applyResult(
                response,
                MapProvider.Altavo
            )
        }
    }

    /**
     * With loadMore true the next page is requested while the current SearchResult shows a loading
     * flag. With false the state becomes WebSearchLoading first.
     */
    fun searchOnline(loadMore: Boolean) {
        val query = repository.getQuery()
        viewModelScope.launch {
            if (!hasNetwork()) {
                showText("偵測到您目前無網路連線。請檢查網路設定，連線後可享更佳的查詢服務與體驗。")
                return@launch
            }
            if (loadMore) setExpanded(true) else clearResults()
            // Offset and source type are read after the state change and just before the request.
            val offset = repository.getResultCount()
            val listType = repository.getSourceType()

            val response = fuzzyWebSearchRepository.search(
                getApplication(),
                query,
                currentWgs84(),
                offset,
                WebSearchSource.Google
            )
            val items = response.results
            if (!response.isSuccess) {
                // A failed load-more keeps the list, shows the message as errorMessage and clears
                // the flag, while a failed fresh search switches to LocalEmptyResult.
                if (loadMore) {
                    showText("伺服器沒有回應，請稍後再試!")
                    setExpanded(false)
                } else {
                    setStatusMessage("伺服器沒有回應，請稍後再試!")
                }
                return@launch
            }
            if (items.isNullOrEmpty()) {
                if (loadMore) {
                    // An empty next page of a Altavo list ends paging. For other sources the
                    // repository's results are cleared.
                    if (listType == MapProvider.Altavo) {
                        updateState { it.copy(isMoreResultSearchLoading = false, canLoadMoreResults = false) }
                    } else {
                        repository.clearResults()
                    }
                } else {
                    // A fresh search with no items shows LocalEmptyResult with the no-match
                    // message.
                    setStatusMessage("很抱歉，沒有符合此條件的結果。\n請確認您的輸入正確，或嘗試其他關鍵字。")
                }
                return@launch
            }
            repository.applyResult(
                response,
                MapProvider.Google,
                loadMore
            )
            // The flag is cleared only after applyResult returns. publishResults also clears it
            // when new data is mapped.
            if (loadMore) setExpanded(false)
        }
    }

    fun selectResult(id: Long) {
        // An unknown id returns without emitting anything.
        val item = fuzzyHistoryRepository.getItem(id) ?: return
        viewModelScope.launch {
            // The event carries the item's database key along with its favorite data.
            _events.emit(SearchResultState.FavoriteSelected(item.dbId.key, item.favItemN3))
        }
    }

    fun saveFavorite(id: Long) {
        viewModelScope.launch {
            // Hands a single-id list to the DataSource.
            fuzzyHistoryRepository.saveList(listOf(id))
        }
    }

    fun clearSearch() = setSearchText(null)

    /**
     * isFuzzy chooses between a local lookup by position and fetchDetail.
     */
    fun requestPage(position: Int, isFuzzy: Boolean) {
        viewModelScope.launch {
            val nextState = if (!isFuzzy) {
                loadResultAt(position)
            } else {
                fetchDetail(position)
            }
            if (nextState == null) {
                // Either path may give null, and then only a generic errorMessage is shown and no
                // event is emitted.
                showText("抱歉，發生錯誤！請重新操作或稍後再試。")
                return@launch
            } else {
                _events.emit(nextState)
            }
        }
    }

    fun retryIfError() {
        // Retrying applies only in LocalEmptyResult, and it always restarts as a fresh Google
        // search.
        if (_state.value is SearchState.LocalEmptyResult) {
            searchOnline(false)
        }
    }

    /**
     * Delegates to ResultConverter using the given Twd97 position.
     */
    fun FuzzySearchDetailResult.toRouteItem(currentPosition: Twd97): SearchOutcome? =
        ResultConverter.toSearchOutcome(this, currentPosition)

    /**
     * The when covers both MapProvider values, so a new provider fails to compile until it is
     * mapped here.
     */
    private fun toSourceType(provider: MapProvider) = when (provider) {
        MapProvider.Altavo -> WebSearchSource.Altavo
        MapProvider.Google -> WebSearchSource.Google
    }

    /**
     * transform is applied only while the state is SearchResult. Any other state is left
     * unchanged.
     */
    private fun updateState(
        transform: (SearchState.SearchResult) -> SearchState.SearchResult,
    ) {
        _state.update { current ->
            if (current is SearchState.SearchResult) transform(current)
            else current
        }
    }

    private fun getEngineCode() = EngineService.getState()
    /**
     * Network availability is checked at each call rather than cached.
     */
    private fun hasNetwork() = UtilityApi.isNetworkWorking(getApplication())
    /**
     * The position is read fresh on every call, so each request uses the latest known location.
     */
    private fun currentWgs84() = locationRepository.getCurrentPosition()

    companion object {
        val ICON_RES = R.drawable.icon_search_axis
    }
}
