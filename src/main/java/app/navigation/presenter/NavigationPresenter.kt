/*
 * Keeps a NavigationState and exposes it through the NotificationSource operations: list queries,
 * selection, route, mode and flag setters. The stored mode decides which list the queries use:
 * ROUTE_ITEMS_MODE selects routeItems and any other mode selects searchItems. For that reason
 * setMode should run before the results of listSize, hasItemAt, hasNext or buildViewModel are
 * relied on. Search results arrive through replaceResults, setItems or setResult, and routes come
 * from the AppSettings home or office location.
 */
package app.navigation.presenter

import android.content.Context
import app.navigation2.RouteConfig
import app.parse.ActionResponse
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.utility.AppSettings
import guide.select.SearchViewModel

/**
 * ROUTE_ITEMS_MODE (2023) makes the list queries use routeItems. Every other mode uses searchItems.
 */
class NavigationPresenter : NotificationSource {
    private val state = NavigationState()

    override fun getState(): NavigationState {
        return state
    }

    /**
     * Empties both lists and resets the selection to 0. Mode, route, flags, keyword and
     * searchResult are left unchanged.
     */
    override fun clear() {
        state.routeItems.clear()
        state.searchItems.clear()
        state.selectedIndex = 0
    }

    override fun listSize(): Int {
        // ROUTE_ITEMS_MODE lists route items instead of search results
        return if (matchesMode(NavigationState.ROUTE_ITEMS_MODE)) {
            state.routeItems.size
        } else {
            state.searchItems.size
        }
    }

    /**
     * True when index lies within the list the current mode uses.
     */
    override fun hasItemAt(index: Int): Boolean {
        return if (matchesMode(NavigationState.ROUTE_ITEMS_MODE)) {
            index < state.routeItems.size
        } else {
            state.searchItems.isNotEmpty() && index < state.searchItems.size
        }
    }

    override fun matchesMode(expectedMode: Int): Boolean {
        return state.matchesMode(expectedMode)
    }

    /**
     * Refills the existing searchItems object in place, so anyone holding that list sees the new
     * results. setItems instead installs a fresh copy.
     */
    override fun replaceResults(list: List<NDB_RESULT>) {
        state.searchItems.clear()
        state.searchItems.addAll(list)
    }

    override fun setLoading(loading: Boolean) {
        state.isPaused = loading
    }

    override fun getRoute(): RouteConfig? {
        return state.routeInfo
    }

    override fun resetIndex() {
        state.resetStepIndex()
    }

    override fun setMuted(muted: Boolean) {
        state.isMuted = muted
    }

    override fun buildViewModel(): SearchViewModel.SaveResult {
        // Same test as matchesMode(ROUTE_ITEMS_MODE). The item passed on is null when selectedIndex is out of
        // range.
        return if (state.mode == NavigationState.ROUTE_ITEMS_MODE) {
            SearchViewModel.SaveResult.FavResult(state.selectedRouteItem)
        } else {
            SearchViewModel.SaveResult.NdbResult(state.selectedSearchItem)
        }
    }

    /**
     * Sets the route to the home location stored in AppSettings, whereas applyApplicationRoute
     * uses the office location.
     */
    override fun applyCurrentRoute(application: Context) {
        state.routeInfo = AppSettings.getHomeLocation(application)
    }

    override fun getResultList(): List<*>? {
        return state.searchResult?.results
    }

    override fun applyApplicationRoute(application: Context) {
        state.routeInfo = AppSettings.getOfficeLocation(application)
    }

    override fun setVrWord(vrWord: String) {
        state.keyword = vrWord
    }

    override fun setCompleted(completed: Boolean) {
        state.isCompleted = completed
    }

    override fun setType(type: SearchViewModel.RouteType) {
        state.viewType = type
    }

    override fun setItems(list: List<NDB_RESULT>) {
        state.searchItems = ArrayList(list)
    }

    override fun clearRoute() {
        state.routeInfo = null
    }

    /**
     * Returns true when the selection is a valid index that is the last item or the list has
     * exactly one item. For example, with 3 items index 2 gives true and index 1 gives false, and
     * an index beyond the list gives false.
     */
    override fun hasNext(): Boolean {
        if (!hasItemAt(state.selectedIndex)) {
            return false
        }
        val onePage = listSize() == 1
        val lastItem = listSize() - 1 == state.selectedIndex
        return onePage || lastItem
    }

    override fun setMode(mode: Int) {
        state.mode = mode
    }

    override fun setResult(result: ActionResponse) {
        state.searchResult = result
    }
}
