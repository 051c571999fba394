/*
 * Drives a fuzzy place-search screen: one SearchUiState is kept in a StateFlow, and one-off
 * SearchEvents are sent through a SharedFlow. performSearch sends the current query and location
 * to the web repository and hands successful responses to SearchRepository. The itemsFlow
 * collector started in init turns each ResultGroup into list rows shown as Content. History
 * collectors fill the Results state, but only while Results is showing. openItem resolves a tapped
 * row from local NDB results or from a remote detail fetch, and emits the outcome as an event.
 */
package com.tortafen.core.feature.info.search

import B4.FuzzySearchWebRepository
import B4.ResultGroup
import B4.SearchItem
import B4.SearchRepository
import F5.ContextUtils
import F5.NdbConverter
import a5.HistoryEntry
import a5.ListItem
import a5.SourceType
import a8.MapItem
import a8.MapItemFactory
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import b5.ItemBuilder
import b5.NdbItemBuilder
import com.tortafen.api.utility.UtilityApi
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toTwd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import h7.SearchEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v4.LocationRepository
import v6.RemoteItem
import v6.SearchResponse
import z4.FuzzyHistoryRepository
import z4.HistoryState

class FuzzySearchListViewModel(
    application: Application,
    private val fuzzyWebSearchRepository: FuzzySearchWebRepository,
    private val repository: SearchRepository,
    private val fuzzyHistoryRepository: FuzzyHistoryRepository,
    private val locationRepository: LocationRepository,
) : AndroidViewModel(application) {

    /**
     * Starts as Results, so history emissions are published from the first one; every later write
     * goes through update.
     */
    private val stateFlow = MutableStateFlow<SearchUiState>(SearchUiState.Results())
    val uiState: StateFlow<SearchUiState> = stateFlow.asStateFlow()
    /**
     * Created with no replay and no buffer, so emit suspends until collectors take the value, and
     * an event emitted while nothing collects is lost.
     */
    private val eventChannel = MutableSharedFlow<SearchEvent>()
    val eventFlow: SharedFlow<SearchEvent> = eventChannel.asSharedFlow()

    private val resultMapper = ResultMapper()

    /**
     * Initializers and init blocks run in source order, so this is assigned before the
     * collectors in init are launched.
     */
    private val itemBuilder = ItemBuilder()

    /**
     * Both calls only launch coroutines on viewModelScope; the itemsFlow collector is launched
     * before the history collectors.
     */
    init {
        observeFavorites()
        launchCollectors()
    }

    /**
     * The query is read before launching, so text typed after this call does not change this
     * search. With showProgress the loading flag is set, which affects only a Content state;
     * without it the screen switches to Notice. On failure the progress path puts the message on
     * the current state, and the quiet path shows Input with the text.
     */
    fun performSearch(showProgress: Boolean) {
        val query = repository.currentQuery
        viewModelScope.launch {
            if (!isNetworkConnected()) {
                showErrorMessage(NET_FAIL_MSG)
                return@launch
            }

            if (showProgress) {
                applyLoading(true)
            } else {
                setStateEmptyResult()
            }

            val response: SearchResponse =
                fuzzyWebSearchRepository.search(
                    getApplication(),
                    query,
                    getCurrentLocation().lat,
                    getCurrentLocation().lon
                )

            val content = response.items
            // isSuccess is checked before items, so a failed response never reaches storeResults
            // or storeEmptyResults.
            if (!response.isSuccess) {
                if (showProgress) {
                    showErrorMessage(NOT_FOUND_ERROR)
                    applyLoading(false)
                } else {
                    setStateText(NOT_FOUND_ERROR)
                }
                return@launch
            }

            if (content.isNullOrEmpty()) {
                if (showProgress) {
                    repository.storeEmptyResults(response = response)
                } else {
                    setStateText(NO_RESULT_ERROR)
                }
                return@launch
            }

            repository.storeResults(response)
            if (showProgress) applyLoading(false)
        }
    }

    /**
     * Launches three coroutines: a history-state collector, a location-change listener and an
     * initial refresh. collectLatest cancels the previous block on a new state, but mapAndPublish
     * starts its own coroutine, so a mapping already launched still runs to the end.
     */
    private fun launchCollectors() {
        viewModelScope.launch {
            fuzzyHistoryRepository.historyStateFlow.collectLatest { state ->
                when (state) {
                    // Empty publishes an empty Results whatever state is showing, while Items and
                    // Cached go through the Results-only gate; Loading keeps the last state.
                    HistoryState.Empty -> mapAndPublish(emptyList())
                    HistoryState.Loading -> Unit
                    is HistoryState.Items -> publishIfShowing(state.items)
                    is HistoryState.Cached -> publishIfShowing(state.items)
                }
            }
        }

        viewModelScope.launch {
            // The emitted value is ignored; each emission refreshes with the location repository's
            // value at that moment.
            fuzzyHistoryRepository.locationChanges.collect {
                fuzzyHistoryRepository.refreshHistory(getCurrentLocation())
            }
        }

        // Kick off loading
        viewModelScope.launch {
            fuzzyHistoryRepository.refreshHistory(getCurrentLocation())
        }
    }

    /**
     * Each ResultGroup emitted by itemsFlow is turned into list rows by handleItemClick.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            repository.itemsFlow.collect { items ->
                handleItemClick(items)
            }
        }
    }


    /**
     * A new NdbItemBuilder is made for each group, with the query and engine state as they are
     * when the group arrives. mapIndexedNotNull passes each item's position in the group, counted
     * before nulls are dropped: with three items where the second builds to null, two rows are
     * built, with indices 0 and 2.
     */
    private fun handleItemClick(items: ResultGroup) {
        val itemBuilder = NdbItemBuilder(repository.currentQuery, getEngineType())
        viewModelScope.launch {
            // A LOCAL_EMPTY group shows Input with the current query and no error.
            if (items.source == SourceType.LOCAL_EMPTY) {
                setStateText()
                return@launch
            }

            val listItems = items.items
                .mapIndexedNotNull { index, item -> buildItem(item, itemBuilder, index) }


            // The Content state replaces whatever was showing, including Results, which then stops
            // publishIfShowing from publishing history.
            stateFlow.update {
                SearchUiState.Content(
                    items = listItems,
                    source = items.source,
                    isLoading = false
                )
            }
        }
    }

    /**
     * Ndb items use the per-group builder, and Remote items use the shared itemBuilder field.
     */
    private fun buildItem(
        item: SearchItem,
        ndbBuilder: NdbItemBuilder,
        index: Int
    ): ListItem? = when (item) {
        is SearchItem.Ndb -> ndbBuilder.build(item.value, index)
        is SearchItem.Remote -> itemBuilder.build(item.value, index)
    }

    private fun getEngineType(): Int = EngineService.getState()

    /**
     * When the chosen path returns null, an error is shown on the current state; otherwise the
     * event is emitted to collectors.
     */
    fun openItem(index: Int, isLocalItem: Boolean) {
        viewModelScope.launch {
            val result = when (isLocalItem) {
                true -> fetchResultItem(index = index)
                false -> loadItemDetail(index = index)
            }

            if (result == null) {
                showErrorMessage(ERROR_MESSAGE)
                return@launch
            }

            eventChannel.emit(result)
        }
    }

    /**
     * Retry is emitted before the fetch, and the finally block emits NoNetwork on every exit,
     * including the offline return, each null return and exceptions. A missing region, item, name
     * or category gives null, and only the first item of the detail response is mapped.
     */
    private suspend fun loadItemDetail(index: Int): SearchEvent? {
        try {
            if (isNetworkConnected()) {
                emitRetryEvent()
            } else {
                showErrorMessage(NET_FAIL_MSG)
                return null
            }

            val area = repository.currentRegion ?: return null
            val selectedItem = repository.getItem(index) ?: return null
            val selectedItemName = selectedItem.name ?: return null
            val category = repository.currentCategory ?: return null
            val detailResponse = fuzzyWebSearchRepository.fetchDetail(
                application = getApplication(),
                search = selectedItemName,
                area = area,
                category = category
            )

            return detailResponse.items?.firstOrNull()?.let {
                resultMapper.mapRemoteResult(it)
            }
        } finally {
            emitNoNetworkEvent()
        }
    }

    private suspend fun emitRetryEvent() {
        eventChannel.emit(SearchEvent.Retry)
    }

    private suspend fun emitNoNetworkEvent() {
        eventChannel.emit(SearchEvent.NoNetwork)
    }

    /**
     * Acts only while Input is showing (after a quiet not-found or no-result, or a LOCAL_EMPTY
     * group), and reruns the search without progress.
     */
    fun retrySearch() {
        val currentShowing = uiState.value
        if (currentShowing !is SearchUiState.Input) return
        performSearch(false)
    }

    /**
     * An index with no NDB result gives null, which openItem reports as an error.
     */
    private fun fetchResultItem(index: Int): SearchEvent? {
        val ndbItem = repository.getNdbResult(index)
        val result = ndbItem?.let { resultMapper.mapNdbResult(it) }
        return result
    }

    fun deleteHistory(id: Long) {
        viewModelScope.launch {
            fuzzyHistoryRepository.deleteHistory(listOf(id))
        }
    }

    fun loadFavorites() {
        viewModelScope.launch {
            fuzzyHistoryRepository.loadFavorites()
        }
    }

    fun emitLocationSelected(
        id: Long
    ) {
        // The lookup runs synchronously before launching; an unknown id emits nothing.
        val passItem = fuzzyHistoryRepository.getHistoryEntry(id) ?: return
        viewModelScope.launch {
            eventChannel.emit(
                SearchEvent.Location(
                    name = passItem.name,
                    address = passItem.address
                )
            )
        }
    }

    fun clearSearch() {
        applyMessage(null)
    }

    /**
     * Empty text returns to the history view. Other text is only saved as the query; no search is
     * started here.
     */
    fun onSearchTextChanged(text: String) {
        if (text.isEmpty()) {
            resetToEmpty()
            return
        }

        viewModelScope.launch {
            saveQuery(text)
        }
    }

    private suspend fun saveQuery(text: String) {
        repository.saveQuery(text)
    }

    private fun getCurrentLocation() = locationRepository.currentLocation

    /**
     * Going back to Results lets history emissions publish again through publishIfShowing.
     */
    private fun resetToEmpty() {
        stateFlow.update {
            SearchUiState.Results()
        }

        viewModelScope.launch {
            fuzzyHistoryRepository.loadNearby(getCurrentLocation())
        }
    }

    private fun isNetworkConnected(): Boolean {
        return UtilityApi.isNetworkWorking(getApplication())
    }

    /**
     * Called with no argument, this gives an Input state with no error message.
     */
    private fun setStateText(error: String? = null) {
        stateFlow.update {
            SearchUiState.Input(
                query = repository.currentQuery,
                errorMessage = error
            )
        }
    }

    private fun setStateEmptyResult() {
        stateFlow.update {
            SearchUiState.Notice()
        }
    }

    private fun showErrorMessage(error: String) {
        applyMessage(error)
    }

    /**
     * Inner class so mapRemoteResult can read the view model's current location.
     */
    private inner class ResultMapper {

        fun mapNdbResult(result: NDB_RESULT?): SearchEvent.Ndb? {
            return result?.let {
                SearchEvent.Ndb(
                    rawItem = it,
                    item = NdbConverter.toSearchData(it)
                )
            }
        }

        fun mapRemoteResult(item: RemoteItem?): SearchEvent.Remote? {
            val currentLocation = getCurrentLocation()
            val item = item?.let {
                // The location is converted to Twd97 and passed as the current position when the
                // remote item is turned into a MapItem.
                val wgs84 = currentLocation.toTwd97()
                it.toScreenPosition(currentPosition = wgs84)
            } ?: return null

            return SearchEvent.Remote(item = item)
        }
    }

    /**
     * Mapping runs on Dispatchers.Default, reading the context and location for each entry. The
     * resulting Results replaces the state without checking what is showing by then.
     */
    private fun mapAndPublish(items: List<HistoryEntry>) {
        viewModelScope.launch {
            val mapped = withContext(Dispatchers.Default) {
                items.map {
                    val ctx = ContextUtils.getContext(this@FuzzySearchListViewModel)
                    RemoteItemMapper.mapItem(ctx.resources, it, getCurrentLocation())
                }
            }
            stateFlow.update {
                SearchUiState.Results(items = mapped)
            }
        }
    }

    /**
     * The Results check is made when the history state arrives; the mapped list is published
     * later.
     */
    private fun publishIfShowing(items: List<HistoryEntry>) {
        when (uiState.value) {
            is SearchUiState.Results -> mapAndPublish(items)
            else -> Unit
        }
    }

    fun RemoteItem.toScreenPosition(currentPosition: Twd97): MapItem {
        return MapItemFactory.createItem(remoteItem = this, currentPosition = currentPosition)
    }

    /**
     * Keeps the state's type and changes only its errorMessage; a null message clears it.
     */
    private fun applyMessage(message: String?) {
        stateFlow.update { current ->
            when (current) {
                is SearchUiState.Notice -> current.copy(errorMessage = message)
                is SearchUiState.Content -> current.copy(errorMessage = message)
                is SearchUiState.Input -> current.copy(errorMessage = message)
                is SearchUiState.Results -> current.copy(errorMessage = message)
            }
        }
    }

    /**
     * The Boolean parameter sets isLoading, which exists only on Content; any other state is
     * returned unchanged, so no loading is shown while Results, Input or Notice is on screen.
     */
    private fun applyLoading(message: Boolean) {
        stateFlow.update { current ->
            if (current is SearchUiState.Content) current.copy(isLoading = message) else current
        }
    }

    /**
     * The strings are passed to the states as errorMessage values.
     */
    companion object {
        private const val ERROR_MESSAGE = "抱歉，發生錯誤！請重新操作或稍後再試。"
        private const val NOT_FOUND_ERROR = "伺服器沒有回應，請稍後再試!"
        private const val NO_RESULT_ERROR =
            "很抱歉，沒有符合此條件的結果。\n請確認您的輸入正確，或嘗試其他關鍵字。"

        private const val NET_FAIL_MSG =
            "偵測到您目前無網路連線。請檢查網路設定，連線後可享更佳的查詢服務與體驗。"

        private val emptyIconResId = R.drawable.ol_img_empty

        /**
         * Exposes the drawable resource id through a getter on the companion.
         */
        fun getEmptyIconResId(): Int {
            return emptyIconResId
        }
    }
}
