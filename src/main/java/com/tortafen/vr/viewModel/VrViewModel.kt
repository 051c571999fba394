/*
 * Turns recognised speech into place searches and publishes the outcome as UI state. onVoiceInput
 * parses the text; handleAsrResult probes the local search repository to choose a typed
 * SearchQuery, runs that search and publishes a ViewState.Search through applyResult. When nothing
 * is found locally, searchNearby falls back to an online analytic search, which handleResult and
 * applySearchResults turn into a list. The selected list position lives in the repository's state,
 * not in this class, so the navigation methods write it there and then copy it into uiState and
 * lastState. After each visible change, emitSearchState pushes a derived action to dispatch
 * collectors.
 */
package com.tortafen.vr.viewModel

import analytic.AnalyticResponse
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import anxinya.AnXinYaVersion
import asr.AsrAnalyzer
import asr.AsrResult
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.FavItemN3
import com.tortafen.model.SearchListItem
import com.tortafen.model.map.Twd97
import engine.MapEngine
import gsr.GsrManager
import history.HistoryHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import member.MemberHelperRepository
import prefs.PermissionPrefs
import repository.AnalyticSearchRepository
import repository.VrFuzzyMainRepository
import search.SearchItemMapper
import search.SearchRepository
import search.SearchResult
import setting.SettingItem
import vrtask.VrTaskType

class VrViewModel(
    application: Application,
    private val analyze: AsrAnalyzer,
    private val gsr: GsrManager,
    private val searchRepository: SearchRepository,
    private val historyHelper: HistoryHelper,
    private val memberHelperRepositoryImpl: MemberHelperRepository,
    private val analyticSearchRepository: AnalyticSearchRepository,
    private val vrFuzzyMainRepository: VrFuzzyMainRepository
) : AndroidViewModel(application) {

    /**
     * No replay or buffer is configured, so an action emitted while nothing collects is lost, and
     * emit suspends until current collectors take it; for that reason every emit runs in a
     * launched coroutine.
     */
    private val dispatchChannel = MutableSharedFlow<Any>()
    private val dispatchChannelFlow: SharedFlow<Any> = dispatchChannel.asSharedFlow()

    /**
     * Carries the raw AsrResult when the recognised intent maps to no supported search, so the
     * screen can react to it.
     */
    private val messageChannel = MutableSharedFlow<AsrResult>()
    private val messageChannelFlow: SharedFlow<AsrResult> = messageChannel.asSharedFlow()

    /**
     * The hand-written equals and hashCode give these states value equality, which matters because
     * MutableStateFlow skips an assignment equal to its current value.
     */
    sealed class ViewState {
        class Normal(val title: String? = null, val name: String? = null) : ViewState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Normal) return false

                if (title != other.title) return false
                if (name != other.name) return false

                return true
            }

            override fun hashCode(): Int {
                var result = title?.hashCode() ?: 0
                result = 31 * result + (name?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Normal(title=$title, name=$name)"
            }
        }

        object IdleState : ViewState()

        data class Search(val listItems: List<SearchListItem>, val listIndex: Int) : ViewState()

        // Two Select states with the same flag are equal, so calling showSelection again with the
        // same flag does not re-emit on uiStateFlow.
        class Select(val isOnlyDest: Boolean) : ViewState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Select) return false

                if (isOnlyDest != other.isOnlyDest) return false

                return true
            }

            override fun hashCode(): Int {
                return if (isOnlyDest) 1 else 0
            }

            override fun toString(): String {
                return "Select(isOnlyDest=$isOnlyDest)"
            }
        }
    }

    /**
     * These are produced by the resolve functions, which run a probe search first; QueryNone means
     * the probe found nothing, and QueryUnknown means the intent is not a search.
     */
    sealed class SearchQuery {
        class QueryPoi(val word: String) : SearchQuery() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is QueryPoi) return false

                if (word != other.word) return false

                return true
            }

            override fun hashCode(): Int {
                return word.hashCode()
            }

            override fun toString(): String {
                return "QueryPoi(word=$word)"
            }
        }

        class QueryAddress(val word: String) : SearchQuery() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is QueryAddress) return false

                if (word != other.word) return false

                return true
            }

            override fun hashCode(): Int {
                return word.hashCode()
            }

            override fun toString(): String {
                return "QueryAddress(word=$word)"
            }
        }

        class QueryNearby(val word: String) : SearchQuery() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is QueryNearby) return false

                if (word != other.word) return false

                return true
            }

            override fun hashCode(): Int {
                return word.hashCode()
            }

            override fun toString(): String {
                return "QueryNearby(word=$word)"
            }
        }

        class QueryIntersection(val road1: String, val road2: String) : SearchQuery() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is QueryIntersection) return false

                if (road1 != other.road1) return false
                if (road2 != other.road2) return false

                return true
            }

            override fun hashCode(): Int {
                var result = road1.hashCode()
                result = 31 * result + road2.hashCode()
                return result
            }

            override fun toString(): String {
                return "QueryIntersection(road1=$road1, road2=$road2)"
            }
        }

        object QueryUnknown : SearchQuery()
        object QueryNone : SearchQuery()
    }

    /**
     * Wrappers compare by their nullable item, and two wrappers with null items are equal.
     */
    sealed class SearchResultItem {
        class NdbResultItem(private var item: NDB_RESULT?) : SearchResultItem() {
            fun getItem(): NDB_RESULT? {
                return item
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NdbResultItem) return false

                if (item != other.item) return false

                return true
            }

            override fun hashCode(): Int {
                return item?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "NdbResult(ndbResult=$item)"
            }
        }

        class FavoriteResultItem(private var item: FavItemN3?) : SearchResultItem() {
            fun getItem(): FavItemN3? {
                return item
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FavoriteResultItem) return false

                if (item != other.item) return false

                return true
            }

            override fun hashCode(): Int {
                return item?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "FavResult(favItemN3=$item)"
            }
        }
    }

    /**
     * Published through resultStateFlow by setState; the objects are singletons, and RouteControl
     * compares by its flag.
     */
    sealed class ViewMode {
        object Default : ViewMode()
        object Map : ViewMode()
        object Voice : ViewMode()
        object Off : ViewMode()
        class RouteControl(val isOnlyDest: Boolean) : ViewMode() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RouteControl) return false

                if (isOnlyDest != other.isOnlyDest) return false

                return true
            }

            override fun hashCode(): Int {
                return if (isOnlyDest) 1 else 0
            }

            override fun toString(): String {
                return "RouteControl(isOnlyDest=$isOnlyDest)"
            }
        }

        object Closed : ViewMode()
        object Idle : ViewMode()
        object Keyboard : ViewMode()
        object ListView : ViewMode()
    }

    enum class PlaceType {
        Normal, HOME, OFFICE
    }

    /**
     * isOverLimit becomes true only after the third increment: counts 1 and 2 stay within the
     * limit of 2, and count 3 exceeds it. reset puts the count back to zero.
     */
    class RequestCounter {
        private var count = 0
        private val limit = 2

        fun increment() {
            count++
        }

        fun isOverLimit(): Boolean = count > limit

        fun reset() {
            count = 0
        }
    }

    /**
     * Starts as an empty Normal state; the navigation and search methods replace it, and showIdle
     * replaces it without touching lastState.
     */
    private val uiState = MutableStateFlow<ViewState>(ViewState.Normal())
    private val resultState = MutableStateFlow<ViewMode>(ViewMode.Idle)

    val uiStateFlow: StateFlow<ViewState> = uiState.asStateFlow()

    val resultStateFlow: StateFlow<ViewMode> = resultState.asStateFlow()


    /**
     * Kept apart from uiState so restoreLastState can bring back the last list, selection or
     * message after an IdleState was shown.
     */
    private var lastState: ViewState = ViewState.Normal()
    private var currentMode: ViewMode = ViewMode.Idle

    private val requestCounter = RequestCounter()

    /**
     * Assigns a state equal to the initial one, so collectors see no extra emission.
     */
    init {
        uiState.value = ViewState.Normal()
    }

    private fun showIdle() {
        uiState.value = ViewState.IdleState
    }

    /**
     * Wraps the single result in a list so the list mappers can be reused, then takes the only
     * mapped item. first() throws if the mapper returns an empty list. Non-POI results use the
     * fixed drawable id with the address mapper.
     */
    private fun toListItem(result: NDB_RESULT, isPoi: Boolean): SearchListItem {
        return listOf(result).let {
            val icon = if (isPoi) {
                SearchItemMapper.toPoiItems(it)
            } else {
                // drawable resource id of the list icon
                SearchItemMapper.toAddressItems(2131231764, it)
            }

            icon.first()
        }
    }

    /**
     * listIndex defaults to 0, matching applyResult, which resets the stored index to 0 before
     * publishing.
     */
    private fun buildSearchState(
        mapper: SearchItemMapper,
        icon: Int,
        item: SearchResult,
        listIndex: Int = 0
    ): ViewState.Search {
        val listItems = mapper.toAddressItems(icon, item.results())
        return ViewState.Search(listItems, listIndex)
    }

    /**
     * Reads uiState.value inside the coroutine and sends the action derived from it by toUiAction.
     */
    private fun emitSearchState() {
        viewModelScope.launch {
            val dispatch = toUiAction(uiState.value)
            dispatchChannel.emit(dispatch)
        }
    }

    /**
     * The map engine reports TWD97 x/y, which are converted to WGS84 lat/lon for the analytic
     * search. A failed response shows IdleState and leaves lastState unchanged.
     */
    private fun searchNearby(word: String) {
        viewModelScope.launch {
            val twd97 = MapEngine.getCurrentPosition()
            val wgs84 = MapEngine.Converter.toWgs84(twd97.x, twd97.y)
            val response = analyticSearchRepository.search(getApplication<Application>(), word, wgs84.lat, wgs84.lon)

            if (response.isSuccess) {
                handleResult(response)
            } else {
                showIdle()
            }
        }
    }

    /**
     * Despite its name, this maps rows with the intersection mapper, and handleAsrResult uses it
     * only for intersection queries.
     */
    private fun buildFavoriteState(mapper: SearchItemMapper, item: SearchResult, listIndex: Int = 0): ViewState.Search {
        val listItems = mapper.toIntersectionItems(item.results())
        return ViewState.Search(listItems, listIndex)
    }

    /**
     * Maps rows as POI items; handleAsrResult uses it for both POI and nearby queries.
     */
    private fun buildHistoryState(mapper: SearchItemMapper, item: SearchResult, listIndex: Int = 0): ViewState.Search {
        val listItems = mapper.toPoiItems(item.results())
        return ViewState.Search(listItems, listIndex)
    }

    private fun getCurrentTwd97(): Twd97 {
        val twd97 = MapEngine.getCurrentPosition()
        return Twd97(twd97.x, twd97.y)
    }

    /**
     * Clears the stored query id so fetchSuggestions reports nothing for a local result. The
     * search type, results and a zero index are stored before the state is published, so getIndex
     * and getCurrentResult match the new list.
     */
    private fun applyResult(result: SearchResult, searchState: ViewState.Search) {
        analyticSearchRepository.setLastQueryId(null)
        vrFuzzyMainRepository.setSearchType(result.searchType())
        vrFuzzyMainRepository.setResults(result.results())
        setListIndex(0)

        uiState.value = searchState
        setLastState(searchState)
        emitSearchState()
    }

    /**
     * Read from the repository on every access, so a read after setListIndex sees the new value.
     */
    private val currentIndex: Int get() = vrFuzzyMainRepository.state().index()

    private val resultCount: Int get() = vrFuzzyMainRepository.resultCount()

    /**
     * Only a SEARCH task shows a list. The query id is stored after the list is applied, so it is
     * kept even when applySearchResults fell back to idle because of an empty list.
     */
    private fun handleResult(response: AnalyticResponse) {
        val action = getTaskType(response)

        if (action == VrTaskType.SEARCH) {
            applySearchResults(response)
            analyticSearchRepository.setLastQueryId(response.queryId())
        } else {
            showIdle()
        }
    }

    /**
     * Stores the response first, because the raw items are read back from the repository.
     */
    private fun applySearchResults(response: AnalyticResponse) {
        vrFuzzyMainRepository.setAnalyticResponse(response)

        val rawList = vrFuzzyMainRepository.analyticItems()
        if (rawList.isNullOrEmpty()) {
            showIdle()
            return
        }

        // Replaces the search type set for local results; the value is passed on unchanged.
        vrFuzzyMainRepository.setSearchType(2020)

        val center = getCurrentTwd97()

        // Each raw item is converted against the current position and keeps its own POI flag, so
        // POI and address rows can be mixed in one list.
        val pairs = rawList.map {
            Pair(
                toNdbResult(it, center),
                isPoi(it)
            )
        }

        // Items that convert to null are dropped here and in listForRepo in the same order, so
        // display row i and stored result i stay aligned. For example, with three raw items where
        // the second converts to null, both lists hold the first and third items, and row 1 is the
        // third raw item.
        val list = pairs.map {
            val result = it.first

            if (result != null) {
                toListItem(result, it.second)

            } else null

        }.filterNotNull()

        val listForRepo = pairs.map {
            it.first

        }.filterNotNull()

        vrFuzzyMainRepository.setNdbResults(listForRepo)

        // Reset before building the state, so the published Search carries index 0.
        setListIndex(0)

        val searchState = ViewState.Search(list, currentIndex)
        uiState.value = searchState

        setLastState(searchState)
        emitSearchState()
    }

    /**
     * Decides the query type from the intent code. Local probes and searches run directly on the
     * calling thread; only the fallback and the message emit are launched.
     */
    private fun handleAsrResult(result: AsrResult) {
        val resultStr = result.text()
        val taskCode = VrTaskType.fromCode(result.intent().code())

        val query = when (taskCode) {
            VrTaskType.LOCAL_SEARCH -> resolveLocalSearch(resultStr)
            VrTaskType.NEARBY -> resolveNearbySearch(resultStr)

            VrTaskType.INTERSECTION -> {
                // Intersection text is expected as "road1,road2"; only the first two parts are
                // used, so "A,B,C" searches A and B, and text without a comma becomes QueryNone.
                val list = resultStr.split(",")

                if (list.size < 2) {
                    SearchQuery.QueryNone

                } else {
                    resolveIntersection(list[0], list[1])
                }
            }

            else -> SearchQuery.QueryUnknown
        }

        // Each typed query repeats the search its resolve function already ran, and publishes that
        // second result.
        when (query) {
            is SearchQuery.QueryAddress -> {
                val searchResult = searchRepository.searchAddress(query.word)
                applyResult(searchResult, buildSearchState(SearchItemMapper, 2131231764, searchResult))
            }

            is SearchQuery.QueryPoi -> {
                val searchResult = searchRepository.searchPoi(query.word)
                applyResult(searchResult, buildHistoryState(SearchItemMapper, searchResult))
            }

            is SearchQuery.QueryNearby -> {
                val searchResult = searchRepository.searchNearby(getApplication<Application>(), query.word)
                applyResult(searchResult, buildHistoryState(SearchItemMapper, searchResult))
            }

            is SearchQuery.QueryIntersection -> {
                val searchResult = searchRepository.searchIntersection(query.road1, query.road2)
                applyResult(searchResult, buildFavoriteState(SearchItemMapper, searchResult))
            }

            is SearchQuery.QueryNone -> {
                // Falls back to the online nearby search with the whole recognised text, including
                // intersection text that had no comma.
                searchNearby(resultStr)
            }

            is SearchQuery.QueryUnknown -> {
                // Sends the untouched AsrResult; uiState and lastState do not change.
                viewModelScope.launch { messageChannel.emit(result) }
            }
        }
    }

    /**
     * An intersection is accepted only when the probe search returns at least one row.
     */
    private fun resolveIntersection(road1: String, road2: String): SearchQuery {
        return searchRepository.searchIntersection(road1, road2).results().isEmpty()
            .let { isEmpty ->
                if (isEmpty) SearchQuery.QueryNone
                else SearchQuery.QueryIntersection(road1, road2)
            }
    }

    /**
     * Address search takes priority: a word with both address and POI hits becomes QueryAddress,
     * and the POI probe runs only when the address probe is empty.
     */
    private fun resolveLocalSearch(word: String): SearchQuery {
        return if (searchRepository.searchAddress(word).results().isNotEmpty()) {
            SearchQuery.QueryAddress(word)

        } else if (searchRepository.searchPoi(word).results().isNotEmpty()) {
            SearchQuery.QueryPoi(word)

        } else SearchQuery.QueryNone
    }

    private fun resolveNearbySearch(word: String): SearchQuery {
        return searchRepository.searchNearby(getApplication<Application>(), word).results().isEmpty().let { isEmpty ->
            if (isEmpty) SearchQuery.QueryNone
            else SearchQuery.QueryNearby(word)
        }
    }

    /**
     * The index is kept in the repository state, so values read back through currentIndex come
     * from there.
     */
    private fun setListIndex(index: Int) {
        vrFuzzyMainRepository.state().setIndex(index)
    }

    fun loadData() {
        vrFuzzyMainRepository.load(getApplication<Application>())
    }

    fun saveData() {
        vrFuzzyMainRepository.save(getApplication<Application>())
    }

    fun clear() {
        vrFuzzyMainRepository.clear()
    }

    /**
     * Re-publishes lastState and emits its action again, even if uiState already held an equal
     * value.
     */
    fun restoreLastState() {
        uiState.value = lastState
        emitSearchState()
    }

    /**
     * Steps forward and clamps to the last row. For example, with 3 results and index 2, the index
     * becomes 3, is clamped back to 2, and the unchanged position is still re-emitted.
     */
    fun moveToNext() {
        setListIndex(currentIndex + 1)

        if (currentIndex >= resultCount) {
            setListIndex(resultCount - 1)
        }

        updateIndex(currentIndex)
        emitSearchState()
    }

    /**
     * Steps back and clamps at zero: index 0 becomes -1 and is then set back to 0.
     */
    fun moveToPrevious() {
        setListIndex(currentIndex - 1)

        if (currentIndex < 0) {
            setListIndex(0)
        }

        updateIndex(currentIndex)
        emitSearchState()
    }

    fun startLocationTracking() {
        gsr.start(getApplication<Application>())
    }

    fun stopLocationTracking() {
        gsr.stop()
    }

    private fun releaseSearchEngine() {
        gsr.release()
    }

    /**
     * Only registers the listener; it does not start tracking by itself.
     */
    fun requestUpdate(onFinish: GsrManager.OnFinishListener) {
        gsr.setOnFinishListener(onFinish)
    }

    /**
     * Releases the location manager when the view model is destroyed, after the base cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        releaseSearchEngine()
    }

    fun getLastState(): ViewState {
        return lastState
    }

    private fun setLastState(state: ViewState) {
        this.lastState = state
    }

    fun isSelectMode(): Boolean {
        return uiState.value is ViewState.Select
    }

    fun clearSearchHistory() {
        vrFuzzyMainRepository.clearHistory()
    }

    /**
     * The index is always written to the repository, but only a Search state gets a new listIndex.
     * copy makes a new data-class value, so the flow emits only when the index actually changed,
     * and lastState follows the updated state.
     */
    fun updateIndex(index: Int) {
        setListIndex(index)
        val currentValue = uiState.value

        if (currentValue is ViewState.Search) {
            uiState.value = currentValue.copy(listIndex = currentIndex)
            setLastState(uiState.value)
        }
    }

    /**
     * Only the upper bound is checked: with 3 results, an index of 3 or more is ignored.
     */
    fun selectIndex(index: Int) {
        if (index < resultCount) {
            updateIndex(index)
        }
    }

    fun getVersion(): AnXinYaVersion {
        return vrFuzzyMainRepository.state().version()
    }

    /**
     * Returns the negation of the stored preference value: true when that value is false.
     */
    fun hasNetwork(): Boolean {
        return !PermissionPrefs.getNetworkPref(getApplication<Application>()).value()
    }

    /**
     * Follows the same negated-preference rule as hasNetwork.
     */
    fun isLocationAvailable(): Boolean {
        return !PermissionPrefs.getLocationPref(getApplication<Application>()).value()
    }

    /**
     * A null result is ignored, so nothing is written to history.
     */
    fun addToHistory(result: NDB_RESULT?, index: Int) {
        if (result == null)
            return

        historyHelper.addResult(result, index)
    }

    /**
     * Reports only after an online search stored a query id; the position argument passed is
     * always 0.
     */
    fun fetchSuggestions(source: String) {
        viewModelScope.launch {
            val position = analyticSearchRepository.lastQueryId()

            if (position != null) {
                analyticSearchRepository.report(getApplication<Application>(), source, position, 0)
            }
        }
    }

    /**
     * The raw text is stored and the repository reset before parsing, so the new search starts
     * from a cleared state.
     */
    fun onVoiceInput(rawAsrText: String) {
        vrFuzzyMainRepository.setRawAsrText(rawAsrText)
        vrFuzzyMainRepository.reset()

        val result = analyze.parse(rawAsrText).result()
        handleAsrResult(result)
    }

    /**
     * Select is also stored as lastState, so restoreLastState brings back the selection prompt.
     */
    fun showSelection(isOnlyDest: Boolean) {
        uiState.value = ViewState.Select(isOnlyDest)
        setLastState(uiState.value)

        emitSearchState()
    }

    /**
     * Unlike showSelection, this emits no dispatch action; collectors see the message only through
     * uiStateFlow.
     */
    fun showMessage(title: String, message: String) {
        uiState.value = ViewState.Normal(title, message)
        setLastState(uiState.value)
    }

    fun getIndex() = currentIndex

    fun getCurrentResult(): SearchResultItem = vrFuzzyMainRepository.currentResult()

    fun getCurrentKeyword(): String = vrFuzzyMainRepository.state().keyword()

    /**
     * Returns an empty string when the repository rejects the index or the state is not a list.
     * getOrNull covers a stored index beyond the displayed rows.
     */
    fun getCurrentTitle(): String {
        return if (!isCurrentValid()) ""
        else {
            val value = uiState.value

            if (value !is ViewState.Search) return ""
            else value.listItems.getOrNull(currentIndex)?.title() ?: ""
        }
    }

    fun isCurrentValid(): Boolean {
        return vrFuzzyMainRepository.isValidIndex(currentIndex)
    }

    fun getMessageEventsFlow(): SharedFlow<AsrResult> {
        return messageChannelFlow
    }

    fun getDispatchChannelFlow(): SharedFlow<Any> {
        return dispatchChannelFlow
    }

    fun setEnabled(value: Boolean) {
        vrFuzzyMainRepository.setEnabled(value)
    }

    fun isOn(): Boolean {
        return vrFuzzyMainRepository.state().isOn()
    }

    fun setVersion(anXinYaVersion: AnXinYaVersion) {
        vrFuzzyMainRepository.state().setVersion(anXinYaVersion)
    }

    fun getPlaceType(): PlaceType {
        return vrFuzzyMainRepository.state().placeType()
    }

    fun setPlaceType(type: PlaceType) {
        vrFuzzyMainRepository.setPlaceType(type)
    }

    fun isFlagSet(): Boolean {
        return vrFuzzyMainRepository.state().isFlagSet()
    }

    fun setOption(isAvoidHighway: Boolean) {
        vrFuzzyMainRepository.setOption(isAvoidHighway)
    }

    fun isOptionSet() =
        vrFuzzyMainRepository.state().isOptionSet()

    fun isReady(): Boolean {
        return vrFuzzyMainRepository.isReady()
    }

    fun getSearchConfig(): SettingItem {
        return vrFuzzyMainRepository.searchConfig()
    }

    fun setRouteOption(isSpecialRoute: Boolean) {
        vrFuzzyMainRepository.setRouteOption(isSpecialRoute)
    }

    fun incrementRequestCount() {
        requestCounter.increment()
    }

    fun isLimitReached() = requestCounter.isOverLimit()

    fun resetRequestCount() {
        requestCounter.reset()
    }

    fun saveFavorite(favorite: FavItemN3?, index: Int) {
        if (favorite == null)
            return

        historyHelper.addFavorite(favorite, index)
    }

    /**
     * currentMode is assigned inside the coroutine, and the flow skips a mode equal to the current
     * one, such as the same singleton or a RouteControl with the same flag.
     */
    fun setState(state: ViewMode) {
        viewModelScope.launch {
            currentMode = state
            resultState.emit(currentMode)
        }
    }

    companion object
}
