/*
 * Holds the home screen's state: a list state with the home and office entries and the history
 * list, a search-bar state, and one-shot UI events sent through a shared flow. On creation it
 * reads home and office from the config provider and starts collecting the history repository.
 * Each Loaded or Refreshed list is mapped on the IO dispatcher into favorites measured from the
 * current location, then published. Most public actions either emit a UiEvent or set the search
 * bar's trigger. onCleared uses the mode from setFragmentType to decide whether the history cache
 * is cleared.
 */
package app.search2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.compose3.SearchBarStyle
import app.compose3.ThemeMode
import app.data2.DataSource
import app.data2.HistoryState
import app.extensions.getNaviKingApp
import app.license.ConfigProvider
import app.license.PreferenceStore
import app.parking.FuzzySearchUiState
import app.parking.UiEvent
import app.place.DisplayMode
import app.places.remote.LocationHelper
import com.tortafen.model.map.Wgs84
import com.tortafen.navi.NaviSettings
import com.tortafen.ui.EntryType
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HomeViewModel(
    application: Application,
    private val homeOfficeRepository: ConfigProvider,
    private val fuzzyHistoryRepository: DataSource,
    private val fuzzySearchMainRepository: PreferenceStore,
    private val locationRepository: LocationHelper,
) : AndroidViewModel(application) {
    /**
     * Starts as a default FuzzySearchUiState. reloadState and resetState fill home and office,
     * resolveListItems writes historyList, and clearFavoriteList empties it.
     */
    private val _defaultItemListState = MutableStateFlow(FuzzySearchUiState())
    private val defaultItemListState: StateFlow<FuzzySearchUiState> = _defaultItemListState.asStateFlow()
    private val _defaultSearchbarState = MutableStateFlow(ShowKeyboardInfo());
    private val defaultSearchbarState: StateFlow<ShowKeyboardInfo> = _defaultSearchbarState.asStateFlow()
    /**
     * Built with no replay and no extra buffer, so an event emitted while nothing collects is
     * dropped, and emit suspends until the current collectors have taken it.
     */
    private val _eventFlow = MutableSharedFlow<UiEvent>()
    private val eventFlow = _eventFlow.asSharedFlow()
    /**
     * Defaults to NORMAL, so onCleared clears the history cache unless setFragmentType has stored
     * a different mode.
     */
    private var fragmentType = DisplayMode.NORMAL
    /**
     * Holds only the latest mapping coroutine, so a newer history list can cancel one still being
     * mapped.
     */
    private var resolveJob: Job? = null
    /**
     * clearFavoriteList waits for this call to finish before it empties the shown list.
     */
    private suspend fun recordHistory() {
        fuzzyHistoryRepository.fetchList()
    }

    /**
     * Launches a coroutine so non-suspending callers can emit into the suspending flow.
     */
    private fun emitEvent(event: UiEvent) {
        viewModelScope.launch { _eventFlow.emit(event) }
    }

    private fun getCurrentLocation(): Wgs84 {
        return locationRepository.getCurrentPosition();
    }

    /**
     * reloadState launches before the collectors start.
     */
    init {
        reloadState()
        startCollectors()
    }

    /**
     * Besides loading home and office, this hides the searching tips bar. resetState reloads the
     * same two entries but leaves that flag alone.
     */
    private fun reloadState() {
        viewModelScope.launch {
            _defaultItemListState.update { it ->
                it.copy(
                    // home / office address
                    homeInfo = getHomeItem(),
                    officeInfo = getCompanyItem(),
                    // searching tips bar
                    showSearchingTipsBar = false
                )
            }
        }
    }
    /**
     * Returns null when no primary config is stored; otherwise the config is converted for
     * display.
     */
    private fun getHomeItem(): FuzzyHomeOrOfficeInfo? {
        return homeOfficeRepository.getPrimaryConfig(getApplication())?.let { homeItem ->
                homeItem.toFuzzyHomeOrOfficeInfo()
            }
    }
    private fun getCompanyItem(): FuzzyHomeOrOfficeInfo? {
        return homeOfficeRepository.getSecondaryConfig(getApplication())?.let { officeItem ->
                officeItem.toFuzzyHomeOrOfficeInfo()
            }
    }
    private fun handleMissingRoute() {
    }

    fun getEventFlow(): SharedFlow<UiEvent> {
        return eventFlow;
    }
    fun isNavigating(): Boolean {
        return AppSettings.WelcomeHint.isShowWelcomeSearchHint(getApplication())
    }
    fun getSearchBarState(): StateFlow<ShowKeyboardInfo> {
        return defaultSearchbarState
    }
    fun isAndroidAutoConnected(): Boolean {
        return NaviSettings.ViewModeSettings.isDefaultViewMode(getNaviKingApp())
    }
    /**
     * Returns without emitting any event when no primary config exists. The raw config, not the
     * converted item, goes into the event.
     */
    fun navigateHome() {
        val placeInfo = homeOfficeRepository.getPrimaryConfig(getApplication()) ?: return
        viewModelScope.launch {
            _eventFlow.emit(UiEvent.EntrySelected(placeInfo, EntryType.ENTRY_TYPE_GO_HOME))
        }
    }
    fun navigateCompany() {
        val placeInfo = homeOfficeRepository.getSecondaryConfig(getApplication()) ?: return
        viewModelScope.launch {
            _eventFlow.emit(UiEvent.EntrySelected(placeInfo, EntryType.ENTRY_TYPE_GO_COMPANY))
        }
    }
    fun openSearchPage() {
        emitEvent(UiEvent.Dismiss)
    }
    /**
     * For example, Classic with setAutoMode true stores 1, clears the welcome hint, resets the
     * search-bar trigger and emits TypeSelected(Classic). With false, only the stored mode and the
     * trigger reset happen.
     */
    fun onMapTypeChanged(type: ThemeMode, setAutoMode: Boolean) {
        // stored setting value: System is 0, Classic is 1
        val mode = when (type) {
            ThemeMode.System -> 0
            ThemeMode.Classic -> 1
        }
        setDisplayMode(mode)
        if(setAutoMode) {
            setAndroidAutoMode()
        }
        updateSearchBar(null)
        if(setAutoMode) {
            emitEvent(UiEvent.TypeSelected(type))
        }
    }
    fun onSearchDismissed(navBackStack: Boolean) {
        updateSearchBar(null)
        if(navBackStack) {
            setAndroidAutoMode()
        }
    }
    fun onMapClosed() {
        emitEvent(UiEvent.Cancel)
    }
    /**
     * Cancelling first keeps an older, slower mapping from overwriting a newer list.
     */
    private fun resolveListItems(origin: List<FavItemN3WithDbId>) {
        resolveJob?.cancel()
        resolveJob = viewModelScope.launch {
            // getCurrentLocation is called once per item inside the map, so items in one list may
            // be measured from slightly different positions.
            val list = withContext(Dispatchers.IO) {
                origin.map {
                    makeFavorite(
                        getNaviKingApp().resources,
                        it,
                        getCurrentLocation()
                    )
                }
            }
            // Only historyList is replaced; home, office and the tips flag keep their values.
            _defaultItemListState.update { it.copy(historyList = list) }
        }
    }

    private fun setDisplayMode(mode: Int) {
        fuzzySearchMainRepository.setEnabled(getApplication(), mode)
    }

    fun clearFavoriteList() {
        viewModelScope.launch {
            recordHistory()
            _defaultItemListState.update { it.copy(historyList = listOf()) }
        }
    }
    fun deleteFavorite(id: Long) {
        viewModelScope.launch {
            fuzzyHistoryRepository.saveList(listOf(id))
        }
    }
    /**
     * getItem runs on the calling thread. An unknown id goes to handleMissingRoute and emits no
     * event.
     */
    fun selectFavorite(id: Long) {
        val item = fuzzyHistoryRepository.getItem(id)
        if (item == null) {
            handleMissingRoute()
            return;
        }
        val favInfo = item
        viewModelScope.launch {
            _eventFlow.emit(UiEvent.FavoriteSelected(favInfo.dbId.key, favInfo.favItemN3))
        }
    }

    fun openRouteList() {
        emitEvent(UiEvent.Back)
    }

    fun openSettings() {
        emitEvent(UiEvent.Retry)
    }
    /**
     * Close is always emitted first. If the welcome hint is shown, the bar is set to
     * TOP_SEARCH_BAR and no location event follows. Otherwise emitLocationState sends Refresh or
     * Clear.
     */
    fun onSearchClicked() {
        emitEvent(UiEvent.Close)
        if(isNavigating()) {
            updateSearchBar(SearchBarStyle.TOP_SEARCH_BAR)
            return
        }

        emitLocationState()
    }

    private fun emitLocationState() {
        viewModelScope.launch {
            // Read inside the coroutine, so the event reflects the setting at that moment: true
            // gives Refresh, false gives Clear.
            val w = fuzzySearchMainRepository.isEnabled(getApplication())
            _eventFlow.emit(if (w) UiEvent.Refresh else UiEvent.Clear)
        }
    }

    fun resetState() {
        viewModelScope.launch {
            _defaultItemListState.update {
                it.copy(
                    // home / office address
                    homeInfo = getHomeItem(),
                    officeInfo = getCompanyItem(),
                )
            }
        }
    }
    /**
     * Writes false to the same welcome-hint setting that isNavigating reads.
     */
    private fun setAndroidAutoMode() {
        AppSettings.WelcomeHint.setShowWelcomeSearchHint(getApplication(), false)
    }
    /**
     * Passing null clears the trigger; onMapTypeChanged and onSearchDismissed both do this.
     */
    fun updateSearchBar(triggerType: SearchBarStyle?) {
        _defaultSearchbarState.update {
            it.copy(triggerType = triggerType)
        }
    }
    fun setFragmentType(fragmentType: DisplayMode) {
        this.fragmentType = fragmentType
    }
    fun getMainStateFlow(): StateFlow<FuzzySearchUiState> {
        return defaultItemListState;
    }
    /**
     * ANDROID_AUTO and NORMAL clear the repository cache; any other mode keeps it for later use.
     */
    override fun onCleared() {
        super.onCleared()
        when(fragmentType) {
            DisplayMode.ANDROID_AUTO,
            DisplayMode.NORMAL -> {
                fuzzyHistoryRepository.clearCache()
            }
            else -> {

            }
        }

    }
    /**
     * Three coroutines run here: one maps history states into the list, one fetches nearby history
     * again from the current location on every repository event, and one makes the first fetch.
     */
    private fun startCollectors() {
        viewModelScope.launch {
            fuzzyHistoryRepository.stateFlow.collect { result ->
                when (result) {
                    // Empty and Loading leave the shown history list as it is; Refreshed and Loaded
                    // both replace it with the mapped list.
                    is HistoryState.Empty, HistoryState.Idle,
                    HistoryState.Loading -> Unit
                    is HistoryState.Refreshed -> resolveListItems(result.list)
                    is HistoryState.Loaded -> resolveListItems(result.list)
                }
            }
        }
        viewModelScope.launch {
            fuzzyHistoryRepository.eventFlow.collect {
                fuzzyHistoryRepository.fetchNearby(getCurrentLocation())
            }
        }
        // init default value
        viewModelScope.launch {
            fuzzyHistoryRepository.fetchNearby(getCurrentLocation())
        }
    }
}
