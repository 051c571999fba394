/*
 * Turns recognized speech into place searches and publishes the outcome as flows for a screen.
 * Text from the voice source is parsed into a command. Local, nearby and intersection commands are
 * first probed against NearbySearch and then run again to build a Search state. Unmatched queries
 * fall back to a coroutine route lookup around the car position, and any other command is
 * re-emitted on navigation. The selection index, item count and session flags live in the
 * NotificationSource repository, so every index read and write goes through it. searchState holds
 * the current view, lastState keeps a snapshot for restoreLastState, and emitCurrentState
 * publishes a Selection derived from the view on events.
 */
package guide.select

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.display.amber.AmberStyle
import app.license.LicenseRepository
import app.nearby.NearbySearch
import app.nearby.ResultConverter
import app.nearby.VoiceSearchResolver
import app.navi2.NaviBridge
import app.navigation.presenter.NavigationRepository
import app.navigation.presenter.NotificationSource
import app.navigation2.RouteConfig
import app.parse.ActionResponse
import app.parse.AnalyticsResult
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiItem
import com.tortafen.model.map.Twd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import favorites.FavoriteManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.command.NavCommand
import speech.SoundSource
import vr.command.AnalyzeResult
import vr.command.VoiceCommandParser

class SearchViewModel(
    application: Application,
    private val analyze: VoiceCommandParser,
    private val gsr: SoundSource,
    private val searchRepository: NearbySearch,
    private val historyHelper: FavoriteManager,
    private val memberHelperRepositoryImpl: LicenseRepository,
    private val analyticSearchRepository: NavigationRepository,
    private val vrFuzzyMainRepository: NotificationSource,
) : AndroidViewModel(application) {

    /**
     * Content shown by the screen: Empty after a failed lookup, Normal for a title and message,
     * Search for a result list with its highlighted row, and Select for choosing a destination.
     */
    sealed class ViewState {
        object Empty : ViewState()

        data class Normal(
            val title: String? = null,
            val name: String? = null,
        ) : ViewState()

        data class Search(
            val listItems: List<PoiItem>,
            val listIndex: Int
        ) : ViewState()

        data class Select(
            val isOnlyDest: Boolean
        ) : ViewState()
    }

    /**
     * Screen-level status set from outside through updateUiState; this class never picks a value
     * itself.
     */
    sealed class UiState {
        object Busy : UiState()
        object Idle : UiState()
        object Empty : UiState()
        object Loading : UiState()
        object Refreshing : UiState()
        object Stopped : UiState()
        object Offline : UiState()
        object Ready : UiState()

        data class RouteControl(
            val isOnlyDest: Boolean
        ) : UiState()
    }

    enum class RouteType {
        Normal, HOME, OFFICE
    }

    /**
     * Either an NDB result or a favorite place, as returned by the repository through settings.
     */
    sealed class SaveResult {
        data class NdbResult(var ndbResult: NDB_RESULT?) : SaveResult()
        data class FavResult(var favItemN3: PlaceInfo2?) : SaveResult()
    }

    /**
     * A SharedFlow with no replay, so a Selection emitted while nothing collects is not kept for
     * later collectors.
     */
    private val _selectEvent = MutableSharedFlow<Selection>()
    val events = _selectEvent.asSharedFlow()

    /**
     * Carries parsed commands that are not searches, unchanged, for another component to handle.
     */
    private val _navEvent = MutableSharedFlow<AnalyzeResult>()
    val navigation = _navEvent.asSharedFlow()

    private val _searchState = MutableStateFlow<ViewState>(ViewState.Normal())
    val searchState = _searchState.asStateFlow()

    private val _uiState = MutableStateFlow<UiState>(UiState.Ready)
    val uiState = _uiState.asStateFlow()

    /**
     * Snapshot for restoreLastState. Results, selection moves, messages and select mode update it,
     * but setIdleState does not, so restoring after an empty lookup brings back the previous list.
     */
    var lastState: ViewState = ViewState.Normal()
        private set

    /**
     * Written only inside updateUiState's coroutine, so it changes after that call returns.
     */
    private var currentState: UiState = UiState.Ready

    init {
        val initialState = ViewState.Normal()
        _searchState.value = initialState
    }

    /**
     * Counts retries with incrementRetry and is cleared by resetRetryCounter; it has a limit of 2.
     */
    private val retryCounter = RetryCounter()

    fun setVoiceFinishListener(onFinish: SoundSource.OnFinishListener) {
        gsr.setFinishListener(onFinish)
    }

    /**
     * The repository receives the raw text and resets its recognition state before parsing. Then
     * the parsed command drives the search.
     */
    fun onAsrTextReceived(rawAsrText: String) {
        vrFuzzyMainRepository.updateAsrText(rawAsrText)
        vrFuzzyMainRepository.resetAsr()

        val result = analyze.analyze(rawAsrText)
        handleQuery(result.result)
    }

    /**
     * The address, POI, nearby and intersection searches here run synchronously on the caller's
     * thread. Only the NotFound fallback and the event emission use coroutines.
     */
    private fun handleQuery(action: AnalyzeResult) {
        val query = action.stringValue
        val type = NavCommand.fromLabel(action.action.label)

        // Each search branch pairs a repository call with its own converter: addresses get the
        // address icon and sequence numbers, POI and nearby results use convertAddresses, and
        // intersections use the cross converter.
        when (val queryType = resolveQueryType(type, query)) {
            is SearchQuery.QueryAddress ->
                applyQueryResult(
                    result = searchRepository.searchAddress(queryType.word),
                    state = { result ->
                        buildPagedState(ResultConverter, R.drawable.icon_search_address, result)
                    }
                )

            is SearchQuery.QueryPoi ->
                applyQueryResult(
                    result = searchRepository.searchPoiList(queryType.word),
                    state = { result ->
                        buildStatusState(ResultConverter, result)
                    }
                )

            is SearchQuery.QueryNearby ->
                applyQueryResult(
                    result = searchRepository.searchPoi(getApplication(), queryType.word),
                    state = { result ->
                        buildStatusState(ResultConverter, result)
                    }
                )

            is SearchQuery.QueryIntersection ->
                applyQueryResult(
                    result = searchRepository.searchIntersection(queryType.road1, queryType.road2),
                    state = { result ->
                        buildFilteredState(ResultConverter, result)
                    }
                )

            is SearchQuery.NotFoundQuery -> searchAround(query)

            is SearchQuery.UnknownQuery -> {
                // For UnknownQuery the whole parsed action is forwarded, not just its string
                // value.
                viewModelScope.launch {
                    _navEvent.emit(action)
                }
            }
        }
    }

    /**
     * Maps a parsed command plus its text to a concrete query. Each resolver already runs the
     * search once to check that it returns anything.
     */
    private fun resolveQueryType(
        type: NavCommand?,
        query: String,
    ): SearchQuery {
        return when (type) {
            NavCommand.LOCAL_SEARCH -> resolveLocalQuery(query)
            NavCommand.NEARBY -> resolveNearbyQuery(query)
            NavCommand.INTERSECTION -> {
                // Road names are split on commas without trimming. For example, "A, B" yields "A"
                // and " B", while "A,B,C" uses only the first two parts. Text without a comma
                // becomes NotFoundQuery, which later searches the raw text.
                val roads = query.split(",")
                if (roads.size < 2) {
                    SearchQuery.NotFoundQuery
                } else {
                    resolveIntersection(roads[0], roads[1])
                }
            }

            else -> SearchQuery.UnknownQuery
        }
    }

    /**
     * Address matches win over POI matches. A query hitting both is treated only as an address.
     */
    private fun resolveLocalQuery(query: String): SearchQuery {
        val hasAddressResults =
            searchRepository.searchAddress(query).results.isNotEmpty()

        if (hasAddressResults) {
            return SearchQuery.QueryAddress(query)
        }

        val hasPoiResults =
            searchRepository.searchPoiList(query).results.isNotEmpty()

        return if (hasPoiResults) {
            SearchQuery.QueryPoi(query)
        } else {
            SearchQuery.NotFoundQuery
        }
    }

    /**
     * Needs the application context because searchPoi takes one.
     */
    private fun resolveNearbyQuery(query: String): SearchQuery {
        val hasPoiResults =
            searchRepository.searchPoi(getApplication(), query).results.isNotEmpty()

        return if (hasPoiResults) {
            SearchQuery.QueryNearby(query)
        } else {
            SearchQuery.NotFoundQuery
        }
    }

    /**
     * Any intersection with at least one result is accepted, and the same search is repeated in
     * applyQueryResult.
     */
    private fun resolveIntersection(
        road1: String,
        road2: String
    ): SearchQuery {
        val hasCrossResults =
            searchRepository.searchIntersection(road1, road2).results.isNotEmpty()

        return if (hasCrossResults) {
            SearchQuery.QueryIntersection(road1, road2)
        } else {
            SearchQuery.NotFoundQuery
        }
    }

    fun startVoiceSearch() {
        gsr.start(getApplication())
    }

    fun cancelVoiceSearch() {
        gsr.cancel()
    }

    fun clearQueries() {
        vrFuzzyMainRepository.clearQueries()
    }

    private fun releaseGsr() {
        gsr.release()
    }

    fun setAnXinYaVersion(anXinYaVersion: AmberStyle) {
        applyVersionInfo(anXinYaVersion)
    }

    fun setVoiceEnabled(isVoice: Boolean) {
        vrFuzzyMainRepository.setVoiceEnabled(isVoice)
    }

    fun setRouteType(type: RouteType) {
        vrFuzzyMainRepository.setRouteType(type)
    }

    fun setAutoZoom(isAutoZoom: Boolean) {
        vrFuzzyMainRepository.setAutoZoom(isAutoZoom)
    }

    fun setTrafficEnabled(isTrafficViewNeeded: Boolean) {
        vrFuzzyMainRepository.setTrafficEnabled(isTrafficViewNeeded)
    }

    /**
     * Returns an empty string in three cases: the repository has no item at the index, the view is
     * not a Search list, or the index lies outside the list.
     */
    fun getSelectedTitle(): String {
        if (!hasSelectedItem()) return ""
        val state = _searchState.value as? ViewState.Search ?: return ""
        return state.listItems
            .getOrNull(selectedIndex)
            ?.name.orEmpty()
    }

    fun hasSelectedItem(): Boolean {
        return vrFuzzyMainRepository.hasItemAt(selectedIndex)
    }

    fun isAnXinYaEnabled(): Boolean {
        return vrFuzzyMainRepository.session.isAnXinYaEnabled
    }

    fun isGpsAvailable(): Boolean {
        return !AppSettings.getHomeLocation(getApplication()).isSizeZero()
    }

    fun isRetryLimitReached(): Boolean {
        return retryCounter.isExceeded()
    }

    fun isNetworkAvailable(): Boolean {
        return !AppSettings.getOfficeLocation(getApplication()).isSizeZero()
    }

    /**
     * Re-emits the Selection so collectors see the restored view as a new event.
     */
    fun restoreLastState() {
        _searchState.value = lastState
        emitCurrentState()
    }

    fun isOffline(): Boolean {
        return vrFuzzyMainRepository.isOffline
    }

    fun isTrackingMode(): Boolean {
        return vrFuzzyMainRepository.session.isTrackingMode
    }

    fun isSelectMode(): Boolean {
        return _searchState.value is ViewState.Select
    }

    fun isRouteGuidance(): Boolean {
        return vrFuzzyMainRepository.session.isRouteGuidance
    }

    /**
     * A null place is ignored instead of being saved.
     */
    fun addToFavorites(favItem: PlaceInfo2?, serviceId: Int) {
        if (favItem == null) return
        historyHelper.saveFavorite(favItem, serviceId)
    }

    fun clearCache() {
        vrFuzzyMainRepository.clear()
    }

    fun persistCurrentState() {
        vrFuzzyMainRepository.persist(getApplication())
    }

    fun restoreFromStorage() {
        vrFuzzyMainRepository.restore(getApplication())
    }

    fun resetRetryCounter() {
        retryCounter.reset()
    }

    /**
     * Releases the voice source when the ViewModel is destroyed; voice calls after this point are
     * not expected.
     */
    override fun onCleared() {
        super.onCleared()
        releaseGsr()
    }

    /// 검색 결과 상태 빌드
    private fun buildStatusState(
        converter: ResultConverter,
        result: VoiceSearchResolver,
        listIndex: Int = 0
    ): ViewState.Search {
        // convertAddresses is used for POI and nearby results too, not only for addresses.
        val listItems = converter.convertAddresses(result.results)
        return ViewState.Search(listItems, listIndex)
    }

    private fun buildFilteredState(
        converter: ResultConverter,
        result: VoiceSearchResolver,
        listIndex: Int = 0
    ): ViewState.Search {
        val icons = converter.convertVrCrossAddresses(result.results)
        return ViewState.Search(icons, listIndex)
    }

    private fun buildPagedState(
        converter: ResultConverter,
        serviceId: Int,
        result: VoiceSearchResolver,
        listIndex: Int = 0
    ): ViewState.Search {
        // The address icon resource is passed as the serviceId argument.
        val icons = converter.convertWithSequence(serviceId, result.results)
        return ViewState.Search(icons, listIndex)
    }

    /// 결과 처리
    private fun toSearchItem(result: NDB_RESULT, isAddress: Boolean): PoiItem? {
        // Wraps one result in a list so the batch converters can be reused, then takes the single
        // converted item.
        val converted = if (isAddress)
            ResultConverter.convertAddresses(listOf(result))
        else ResultConverter.convertWithSequence(
            R.drawable.icon_search_address,
            listOf(result)
        )
        return converted.first()
    }

    /**
     * Shared end of every direct search: clears the analytics keyword, stores the source code and
     * raw results, resets the selection to 0, publishes the new view, snapshots it and emits a
     * Selection.
     */
    private fun applyQueryResult(
        result: VoiceSearchResolver,
        state: (VoiceSearchResolver) -> ViewState.Search,
    ) {
        val searchState = state(result)
        // Clearing the keyword makes searchWithSource a no-op until a route lookup sets it again.
        analyticSearchRepository.searchKeyword = null
        vrFuzzyMainRepository.setSourceCode(result.sourceCode)
        vrFuzzyMainRepository.storeQueryResult(result.results)

        // Resets the index before publishing, so the new Search state and the repository agree on
        // row 0.
        setSelectedIndex(0)
        _searchState.value = searchState

        lastState = searchState
        emitCurrentState()
    }

    private fun applyVersionInfo(version: AmberStyle) {
        vrFuzzyMainRepository.session.applyVersion(version)
    }

    private fun setSelectedIndex(index: Int) {
        vrFuzzyMainRepository.session.setSelectedIndex(index)
    }

    fun incrementRetry() {
        retryCounter.increment()
    }

    /**
     * The index is read from the session each time, so updates made outside this class show up
     * here.
     */
    private val selectedIndex: Int
        get() = vrFuzzyMainRepository.session.selectedIndex

    val currentIndex: Int
        get() = selectedIndex

    val anXinYaVersion: AmberStyle
        get() = vrFuzzyMainRepository.session.anXinYaVersion

    val routeType: RouteType
        get() = vrFuzzyMainRepository.session.routeType

    /**
     * Falls back to a default RouteConfig when the repository holds none, so callers never get
     * null.
     */
    val routeInfo: RouteConfig
        get() = vrFuzzyMainRepository.routeInfo ?: RouteConfig()

    val searchKeyword: String
        get() = vrFuzzyMainRepository.session.searchKeyword

    val settings: SaveResult
        get() = vrFuzzyMainRepository.getSaveResult()

    /**
     * Fallback for queries with no direct match. The car position is converted to latitude and
     * longitude before the remote lookup.
     */
    private fun searchAround(
        query: String,
    ) {
        viewModelScope.launch {
            val pos = NaviBridge.getCarPos()
            val latLon = NaviBridge.Coordinates.toKwPosition(pos.x, pos.y)
            val result = analyticSearchRepository.fetchRoute(
                getApplication(),
                query,
                latLon.lat,
                latLon.lon
            )
            // A failed lookup ends in the Empty view, not in an error state.
            if (result.isSuccess) {
                handleRouteResult(result)
                return@launch
            }
            setIdleState()
        }
    }

    /**
     * Leaves lastState untouched, so restoreLastState can return to the earlier list.
     */
    private fun setIdleState() {
        _searchState.value = ViewState.Empty
        emitCurrentState()
    }

    /**
     * Only SEARCH responses fill the list. Any other command type ends in the Empty view.
     */
    private fun handleRouteResult(result: ActionResponse) {
        val type = result.matchingNavCommand
        if (type == NavCommand.SEARCH) {
            // 1) 응답을 검색 캐시에 저장한다.
            vrFuzzyMainRepository.saveResponse(result)
            // Items that are not AnalyticsResult are skipped. A result counts as an address unless
            // isPoi is true, so a null isPoi is treated as an address.
            val saved = vrFuzzyMainRepository.getSaveResults()
            // 2) 저장된 결과가 없으면 빈 상태로 전환한다.
            if (saved.isNullOrEmpty()) {
                setIdleState()
            } else {
                // 3) 검색 결과에 사용할 기본 소스 코드를 설정한다.
                vrFuzzyMainRepository.setSourceCode(2020)
                // 4) 현재 차량 위치를 기준으로 TWD97 좌표를 계산한다.
                val location = currentTwd97()
                // 5) 각 결과를 NDB로 변환하면서 주소 여부 플래그를 같이 전달한다.
                val converted = saved.filterIsInstance<AnalyticsResult>().map { source ->
                    source.toNdbResult(location) to (source.isPoi != true)
                }

                // 6) NDB 결과를 UI용 검색 아이템 형태로 변환한다.
                val list = converted.mapNotNull { (ndbResult, isAddress) ->
                    ndbResult?.let { toSearchItem(it, isAddress) }
                }
                // 7) 필터링된 NDB 결과만 추출해 별도 저장한다.
                val results = converted.mapNotNull { it.first }
                // Entries whose NDB conversion returns null are dropped from both lists. This
                // keeps the stored results in the same order as the displayed items.
                vrFuzzyMainRepository.saveNdbResults(results)
                // 8) 이전 선택 상태를 초기화해 첫 항목부터 보여준다.
                setSelectedIndex(0)
                // 9) ViewModel UI 상태를 최신 검색 결과로 갱신한다.
                val state = ViewState.Search(list, selectedIndex)
                _searchState.value = state
                lastState = state
                emitCurrentState()
            }

            // 10) 검색어를 분석 저장소에 보관한다.
            analyticSearchRepository.searchKeyword = result.sourceId
        } else {
            // The keyword is stored even when the saved list was empty; it is not stored in this
            // branch.
            setIdleState()
        }
    }

    /**
     * Runs only after a route lookup has stored a keyword; otherwise the launched coroutine does
     * nothing. Page 0 is always requested.
     */
    fun searchWithSource(source: String) {
        viewModelScope.launch {
            val keyword = analyticSearchRepository.searchKeyword
            if (keyword != null) {
                analyticSearchRepository.fetchSuggestions(getApplication(), source, keyword, 0)
            }
        }
    }

    /**
     * Ignores indices at or beyond itemCount. It does not emit a Selection.
     */
    fun selectItem(index: Int) {
        if (index < itemCount)
            updateSelectedIndex(index)
    }

    /**
     * The index is read back from the session after writing, so the view carries whatever value
     * the repository kept. This does nothing to the view unless it is a Search list.
     */
    fun updateSelectedIndex(index: Int) {
        setSelectedIndex(index)
        val state = (_searchState.value as? ViewState.Search) ?: return
        val updated = state.copy(listIndex = selectedIndex)
        _searchState.value = updated
        lastState = updated
    }

    /**
     * Both the field and the flow change inside a coroutine, not at the moment of the call.
     */
    fun updateUiState(state: UiState) {
        viewModelScope.launch {
            currentState = state
            _uiState.emit(currentState)
        }
    }

    /**
     * Clamps at the last row. For example, with 3 items and the index at 2, the step to 3 is reset
     * to 2.
     */
    fun moveToNextItem() {
        setSelectedIndex(selectedIndex + 1)
        if (selectedIndex >= itemCount)
            setSelectedIndex(itemCount - 1)
        updateSelectedIndex(selectedIndex)
        emitCurrentState()
    }

    /**
     * Updates the view and snapshot but emits no Selection.
     */
    fun showMessage(title: String, message: String) {
        val state = ViewState.Normal(title, message)
        _searchState.value = state
        lastState = state
    }

    /**
     * Clamps at the first row. For example, from 0 the step to -1 is reset to 0.
     */
    fun moveToPreviousItem() {
        setSelectedIndex(selectedIndex - 1)
        if (selectedIndex < 0)
            setSelectedIndex(0)
        updateSelectedIndex(selectedIndex)
        emitCurrentState()
    }

    /**
     * A null result is ignored instead of being saved.
     */
    fun addToHistory(result: NDB_RESULT?, serviceId: Int) {
        if (result == null) return
        historyHelper.saveResult(result, serviceId)
    }

    /**
     * Select mode replaces any result list in both the view and the snapshot.
     */
    fun showSelectMode(isOnlyDest: Boolean) {
        val state = ViewState.Select(isOnlyDest)
        _searchState.value = state
        lastState = state
        emitCurrentState()
    }

    /**
     * The Selection is derived when the coroutine runs, so it reflects the view at that moment,
     * not necessarily the view at the time of the call.
     */
    private fun emitCurrentState() {
        viewModelScope.launch {
            val event = _searchState.value.selection
            _selectEvent.emit(event)
        }
    }

    /**
     * Taken from the repository's stored total, not from the size of the displayed list.
     */
    private val itemCount: Int
        get() = vrFuzzyMainRepository.totalCount

    /**
     * Uses the raw car coordinates as doubles, without the conversion applied in searchAround.
     */
    private fun currentTwd97(): Twd97 {
        val carPos = NaviBridge.getCarPos()
        return Twd97(carPos.x.toDouble(), carPos.y.toDouble())
    }

    /**
     * Result of probing a command. The four Query types carry the text to search again, while
     * NotFoundQuery and UnknownQuery carry nothing.
     */
    sealed class SearchQuery {
        data class QueryAddress(val word: String) : SearchQuery()
        data class QueryPoi(val word: String) : SearchQuery()
        data class QueryNearby(val word: String) : SearchQuery()
        data class QueryIntersection(val road1: String, val road2: String) : SearchQuery()
        object NotFoundQuery : SearchQuery()
        object UnknownQuery : SearchQuery()
    }

    class RetryCounter {
        private var count = 0
        private val limit = 2

        fun increment() {
            count++
        }

        /**
         * The check uses a strict comparison: with a limit of 2 it becomes true only after the
         * third increment.
         */
        fun isExceeded(): Boolean {
            return count > limit
        }

        fun reset() {
            count = 0
        }
    }

    companion object
}
