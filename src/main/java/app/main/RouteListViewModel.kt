package app.main

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.auto.session.CarSession
import app.extensions.getNaviKingApp
import app.navi2.NaviBridge
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.model.RouteItem
import com.tortafen.navi.NaviController
import com.tortafen.navi.RouteHelper
import com.tortafen.navi.RoutePlanTmcManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RouteListViewModel(
    application: Application,
    auto: CarSession,
    private val routeManager: RoutePlanTmcManager
    ) : AndroidViewModel(application) {

    companion object {}

    /** Index reported by the last routing path fetch, consumed once by [consumePendingIndex]. */
    private var pendingIndex: Int? = null

    /** Currently selected route index (0-based).  */
    private var selectedIndex = 0

    private var refreshJob: Job? = null

    private val _state = MutableStateFlow(RouteListUiState())
    val state: StateFlow<RouteListUiState> = _state.asStateFlow()

    private val itemCount: Int get() = _state.value.routeItems.size

    /** Past distance reported by the navigation route guide. */
    private val displayLimit: Int
        get() = NaviBridge.RouteGuide.getPastDist()

    /**
     * Display mode can change when nothing is collecting this flow.
     */
    val eventFlow = auto.secondaryState


    fun getRouteItem(position: Int): RouteItem? {
        return _state.value.routeItems.getOrNull(position) as? RouteItem
    }

    /**
     * Registers an update listener that switches the display to the app list on the main
     * thread and then removes itself.
     */
    @MainThread
    fun requestAppList() {
        // One-shot: the first update switches to the app list and then removes this listener.
        // Main.immediate keeps setDisplayMode on the main thread.
        getNaviKingApp().cameraInfoThread?.setUpdateListener {
            viewModelScope.launch(Dispatchers.Main.immediate) {
                setDisplayMode(RouteListType.APP_LIST)
                getNaviKingApp().cameraInfoThread?.setUpdateListener(
                    null
                )
            }
        }
    }

    /**
     * Restarts the refresh loop when the app list is the current display mode.
     */
    @MainThread
    fun onAppListShown() {
        // In any other mode no loop is restarted, so the list stays as last fetched.
        if (_state.value.displayMode == RouteListType.APP_LIST) {
            startWaitLoop()
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun shouldShowItem(position: Int, pastDistance: Int): Boolean {
        val isLastItem = position == itemCount - 1
        val isPositive = NaviController.isOnRoad(pastDistance)
        // Shown only when the item is not the last one and isOnRoad(pastDistance) is false. With
        // an empty list, itemCount - 1 is -1, so no position counts as last.
        return (isLastItem or (isPositive)) == false
    }

    /**
     * Starts a loop that calls fetchRoutingPath20 every second until it is cancelled.
     */
    private fun startWaitLoop() {
        // Cancels the previous loop so only one polls. The first fetch comes one second after the
        // start, so callers needing data now fetch first.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            while (isActive) {
                delay(1000)
                fetchRoutingPath20()
            }
        }
    }

    fun cancelWaitLoop() {
        refreshJob?.cancel()
        refreshJob = null
    }

    @MainThread
    fun clearAppListCallback() {
        getNaviKingApp().cameraInfoThread?.setUpdateListener(null)
    }


    /**
     * Switches the display mode between "app list," "AA list," and others, marks the list as
     * loading and starts the data refresh flow for the specified mode.
     */
    @MainThread
    fun setDisplayMode(displayMode: RouteListType, index: Int? = null) {
        // LOADING is set before any data is fetched. For ANDROID_AUTO_LIST with a null index or no
        // route plans, fetchAAItems returns early and LOADING stays.
        _state.update { currentState ->
            // Return a new state with the loading flag set and the new mode.
            currentState.copy(displayMode = displayMode, displayType = RouteDisplayType.LOADING)
        }
        // Stops the app-list polling. Only APP_LIST starts it again below.
        refreshJob?.cancel()
        refreshJob = null
        when (displayMode) {
            RouteListType.APP_LIST -> {
                fetchRoutingPath20()
                startWaitLoop()
            }
            RouteListType.ANDROID_AUTO_LIST -> {
                fetchAAItems(index)
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun consumePendingIndex(execute: (Int) -> Unit) {
        val index = pendingIndex
        if (index != null) {
            // The index is cleared only after execute returns. The next fetch overwrites it,
            // possibly with null.
            execute(index)
            pendingIndex = null
        }
    }

    private fun computeListState(items: List<*>): RouteDisplayType {
        return if (items.isEmpty()) {
            RouteDisplayType.EMPTY_LIST
        } else {
            RouteDisplayType.LIST
        }
    }

    /**
     * Fetches the current routing path and updates the UI state accordingly.
     */
    private fun fetchRoutingPath20() {
        NavigationCarAppService.UriHelper.Logger.log()
        val result = RouteHelper.RoutingPathBuilder.buildRoutingPathResult(selectedIndex)
        // Replaced on every fetch, once a second while polling, so an unconsumed index can be
        // lost.
        pendingIndex = result.selectedPosition
        // The reset only takes effect on the next fetch, which reads selectedIndex again.
        if (result.shouldResetRoadId) {
            selectedIndex = 0
        }
        val newItems = result.routeItems

        _state.update { currentState ->
            currentState.copy(
                pastDistance = displayLimit,
                routeItems = newItems,
                displayType = computeListState(newItems)
            )
        }
    }

    /**
     * Loads the via points of the route plan at [index] for the Android Auto list.
     */
    private fun fetchAAItems(index: Int?) {
        if (index == null) {
            return
        }
        val routes = routeManager.routePlans
        if (routes.isNullOrEmpty()) {
            return
        }
        // An index out of range gives an empty list and so EMPTY_LIST.
        val newItems = routeManager.routePlans?.getOrNull(index)?.getViaPoints() ?: emptyList()

        _state.update { currentState ->
            currentState.copy(
                pastDistance = displayLimit,
                routeItems = newItems,
                displayType = computeListState(newItems)
            )
        }
    }

    /**
     * A ViewModel factory that creates an instance of [RouteListViewModel].
     * It requires the [CarSession] and [RoutePlanTmcManager] dependencies.
     */
    class ViewModelFactory(
        private val application: Application,
        private val autoManager: CarSession,
        private val routeManager: RoutePlanTmcManager
    ) : ViewModelProvider.AndroidViewModelFactory(application) {

        /**
         * Always builds a RouteListViewModel whatever modelClass asks for. The cast only holds
         * when that class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RouteListViewModel(application, autoManager, routeManager) as T
        }
    }
}
