/*
 * Drives a search start screen by exposing three flows: one-shot events for the screen to act on,
 * UI state holding the home and office shortcuts plus the history results, and the search bar
 * state. On creation it loads home and office from their repository and starts collecting history,
 * reloading it with the current location whenever the repository reports a change. History items
 * are turned into display results off the main thread before they replace the results in the UI
 * state. User actions either save preferences, update one of the state flows, or emit an event.
 * When the view model is cleared, the history repository is released depending on the display mode
 * passed to setFragmentType.
 */
package com.tortafen.core.feature.info.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.model.map.Wgs84
import com.tortafen.navi.NaviController
import com.tortafen.ui.EntryType
import app.place.DisplayMode as FragmentType
import historyrepository.FuzzyHistoryRepository
import app.data2.HistoryState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v4.LocationRepository
import prefs.PermissionPrefs
import app.search2.FavItemN3WithDbId as HistoryItem
import app.search2.makeFavorite as createHistoryResult
import app.search2.FuzzyHomeOrOfficeInfo as PlaceItem
import app.search2.ShowKeyboardInfo as SearchBarState
import app.search2.toFuzzyHomeOrOfficeInfo as toPlaceItem
import app.compose3.SearchBarStyle as SearchBarMode
import app.compose3.ThemeMode as SearchType
import searchrepository.FuzzySearchMainRepository
import searchrepository.HomeOfficeRepository
import searchstate.SearchMainEvent
import searchstate.SearchMainUiState
import viewmodel.context

class SearchMainInfoViewModel(
    application: Application,
    private val homeOfficeRepository: HomeOfficeRepository,
    private val fuzzyHistoryRepository: FuzzyHistoryRepository,
    private val fuzzySearchMainRepository: FuzzySearchMainRepository,
    private val locationRepository: LocationRepository
) : AndroidViewModel(application) {

    /**
     * No replay and no buffer, so an emit waits until current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<SearchMainEvent>()
    private val eventsFlow = _events.asSharedFlow()

    private val _uiState = MutableStateFlow(SearchMainUiState())
    private val uiStateFlow = _uiState.asStateFlow()

    private val _searchBarState = MutableStateFlow(SearchBarState())
    private val searchBarStateFlow = _searchBarState.asStateFlow()

    /**
     * Stays NORMAL unless setFragmentType is called; onCleared reads it to decide whether to
     * release the history repository.
     */
    private var fragmentType: FragmentType = FragmentType.NORMAL

    /**
     * Home and office are read synchronously before any history load starts, so the first UI state
     * already holds both shortcuts.
     */
    init {
        refreshHomeOffice()
        startObservers()
    }

    fun getEventsFlow() = eventsFlow
    fun getUiStateFlow() = uiStateFlow
    fun getSearchBarStateFlow() = searchBarStateFlow

    val isNavigating: Boolean
        get() = NaviController.isNavigating()

    /**
     * Read from preferences on every access; disableSearchMode writes false, after which this
     * returns false.
     */
    val isSearchBarEnabled: Boolean
        get() = PermissionPrefs.isSearchTypePromptNeeded(getApplication<Application>())

    private fun startObservers() {
        viewModelScope.launch {
            // Idle and Loading keep the results already shown, while Empty, Loaded and Refreshed
            // each replace them with their list.
            fuzzyHistoryRepository.historyState.collect { result ->
                when (result) {
                    HistoryState.Idle -> { /* no-op */ }
                    HistoryState.Loading -> { /* no-op */ }
                    is HistoryState.Empty -> {
                        updateResults(result.list)
                    }
                    is HistoryState.Loaded -> {
                        updateResults(result.items)
                    }
                    is HistoryState.Refreshed -> {
                        updateResults(result.items)
                    }
                }
            }
        }

        viewModelScope.launch {
            // Each change reloads the whole history using the location read at that moment, and
            // the state collector above picks up the result.
            fuzzyHistoryRepository.historyChanges.collect {
                fuzzyHistoryRepository.loadHistory(getCurrentLocation())
            }
        }

        // Initial load, so the list fills without waiting for a change notification.
        viewModelScope.launch {
            fuzzyHistoryRepository.loadHistory(getCurrentLocation())
        }
    }

    /**
     * Empties the whole history store; clearHistory clears the shown results after this returns.
     */
    private suspend fun fetchHistory() {
        fuzzyHistoryRepository.clearAll()
    }

    /**
     * Wraps the suspending emit in its own coroutine so non-suspending UI callbacks can send
     * events.
     */
    private fun emitEvent(event: SearchMainEvent) {
        viewModelScope.launch {
            _events.emit(event)
        }
    }

    /**
     * Also resets homeOfficeChanged to false, whereas clearRoutes reloads the same two places
     * without touching that flag.
     */
    private fun refreshHomeOffice() {
        _uiState.update {
            it.copy(
                homeRoute = findHome(),
                officeRoute = findOffice(),
                homeOfficeChanged = false
            )
        }
    }

    private fun findHome(): PlaceItem? =
        homeOfficeRepository.getHome(getApplication<Application>())?.toPlaceItem()

    private fun findOffice(): PlaceItem? =
        homeOfficeRepository.getOffice(getApplication<Application>())?.toPlaceItem()

    private fun getCurrentLocation(): Wgs84 = locationRepository.currentLocation

    /**
     * Picks the event from the saved search mode: classic mode opens OpenClassicSearch, and any
     * other mode opens OpenSystemSearch.
     */
    private fun updateRouteState() {
        viewModelScope.launch {
            val event = if (fuzzySearchMainRepository.isClassicMode(getApplication<Application>())) {
                SearchMainEvent.OpenClassicSearch
            } else {
                SearchMainEvent.OpenSystemSearch
            }
            _events.emit(event)
        }
    }

    /**
     * Mapping runs on the IO dispatcher and reads the current location once per item; only the
     * finished list is written to the UI state.
     */
    private fun updateResults(list: List<HistoryItem>) {
        viewModelScope.launch {
            val processed = withContext(Dispatchers.IO) {
                list.map { createHistoryResult(context.resources, it, getCurrentLocation()) }
            }
            _uiState.update { it.copy(results = processed) }
        }
    }

    private fun saveSearchMode(mode: Int) {
        fuzzySearchMainRepository.setSearchMode(getApplication<Application>(), mode)
    }

    /**
     * System is stored as 0 and Classic as 1. For the top bar the prompt flag is cleared before
     * the bar state is reset, and only then is SearchTypeChanged emitted.
     */
    fun setSearchType(type: SearchType, isTopSearchBar: Boolean) {
        val mode = when (type) {
            SearchType.System -> 0
            SearchType.Classic -> 1
        }
        saveSearchMode(mode)

        if (isTopSearchBar) {
            disableSearchMode()
        }

        setSearchBarState(null)

        if (isTopSearchBar) {
            emitEvent(SearchMainEvent.SearchTypeChanged(type))
        }
    }

    fun resetSearch(isTopSearchBar: Boolean) {
        setSearchBarState(null)
        if (isTopSearchBar) {
            disableSearchMode()
        }
    }

    /**
     * Does nothing when no home is saved; the event carries the repository's own data, not the
     * converted display item.
     */
    fun navigateToHome() {
        val data = homeOfficeRepository.getHome(getApplication<Application>()) ?: return
        viewModelScope.launch {
            _events.emit(SearchMainEvent.Navigate(data, EntryType.ENTRY_TYPE_GO_HOME))
        }
    }

    fun navigateToOffice() {
        val data = homeOfficeRepository.getOffice(getApplication<Application>()) ?: return
        viewModelScope.launch {
            _events.emit(SearchMainEvent.Navigate(data, EntryType.ENTRY_TYPE_GO_COMPANY))
        }
    }

    fun onRecentClick() {
        emitEvent(SearchMainEvent.RecentClick)
    }

    fun clearHistory() {
        viewModelScope.launch {
            fetchHistory()
            _uiState.update { it.copy(results = emptyList()) }
        }
    }

    /**
     * The lookup runs synchronously; an unknown id emits nothing and calls resetSearchBar instead.
     */
    fun selectHistoryItem(id: Long) {
        val result = fuzzyHistoryRepository.findHistory(id)
        if (result == null) {
            resetSearchBar()
            return
        }
        viewModelScope.launch {
            _events.emit(
                SearchMainEvent.OpenHistory(
                    entity = result.entity,
                    address = result.address,
                    extraData = null
                )
            )
        }
    }

    /**
     * The shown results are not changed here; the list only changes through the history flows
     * collected in startObservers.
     */
    fun deleteHistoryItem(id: Long) {
        viewModelScope.launch {
            fuzzyHistoryRepository.deleteHistory(listOf(id))
        }
    }

    fun onHistoryCleared() {
        emitEvent(SearchMainEvent.HistoryCleared)
    }

    fun onClose() {
        emitEvent(SearchMainEvent.Close)
    }

    fun onMoreClick() {
        emitEvent(SearchMainEvent.MoreClick)
    }

    /**
     * SearchBarClick is always emitted first. While the prompt flag is set the bar moves to the
     * top, otherwise an open-search event follows.
     */
    fun onSearchBarClick() {
        emitEvent(SearchMainEvent.SearchBarClick)
        if (isSearchBarEnabled) {
            setSearchBarState(SearchBarMode.TOP_SEARCH_BAR)
        } else {
            updateRouteState()
        }
    }

    fun setSearchBarState(place: SearchBarMode?) {
        // Passes the mode as the first constructor argument of the copy; null clears the
        // placement, as setSearchType and resetSearch do.
        _searchBarState.update { it.copy(place) }
    }

    private fun resetSearchBar() {}

    fun clearRoutes() {
        _uiState.update {
            it.copy(
                homeRoute = findHome(),
                officeRoute = findOffice()
            )
        }
    }

    fun disableSearchMode() {
        PermissionPrefs.setSearchTypePromptNeeded(getApplication<Application>(), false)
    }

    fun setFragmentType(fragmentType: FragmentType) {
        this.fragmentType = fragmentType
    }

    /**
     * Only NORMAL and ANDROID_AUTO release the history repository; every other display mode leaves
     * it as it is.
     */
    override fun onCleared() {
        super.onCleared()
        when (fragmentType) {
            FragmentType.NORMAL, FragmentType.ANDROID_AUTO -> {
                fuzzyHistoryRepository.release()
            }
            else -> {}
        }
    }
}
