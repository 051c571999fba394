/*
 * Holds the mutable navigation state that NavigationPresenter reads and writes: search result,
 * route, mode, view type, flags, keyword, the two item lists and the selected index. matchesMode
 * compares against the stored mode. The selected-item getters return the element at selectedIndex
 * in their list, or null when that index is past the end.
 */
package app.navigation.presenter

import app.display.amber.AmberStyle
import app.navigation2.RouteConfig
import app.parse.ActionResponse
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import guide.select.SearchViewModel

class NavigationState {

    var searchResult: ActionResponse? = null
    var routeInfo: RouteConfig? = null
    var mode = 0
    var viewType: SearchViewModel.RouteType = SearchViewModel.RouteType.Normal

    var isCompleted = false
    var mapMode: AmberStyle = AmberStyle.NONE
    var isMuted = false
    var isPaused = false
    private var lastQuery: String? = ""

    var keyword: String = ""
    var searchItems: ArrayList<NDB_RESULT> = ArrayList()
    /**
     * The setter is private, so other code can change routeItems only in place, while searchItems
     * can also be replaced whole.
     */
    var routeItems: ArrayList<PlaceInfo2> = ArrayList()
        private set
    var selectedIndex = 0
    private var displayMode: NavigationDisplayMode = NavigationDisplayMode.NORMAL
    private var stepIndex = 0
    private var enabled = true

    fun matchesMode(expectedMode: Int): Boolean {
        return mode == expectedMode
    }

    val selectedSearchItem: NDB_RESULT?
        get() = if (selectedIndex < searchItems.size) {
            searchItems[selectedIndex]
        } else null


    val selectedRouteItem: PlaceInfo2?
        get() = if (routeItems.size > selectedIndex) {
            routeItems[selectedIndex]
        } else null

    fun resetStepIndex() {
        stepIndex = 0
    }

    companion object {
        /** The mode in which the lists hold route (favourite) items. */
        const val ROUTE_ITEMS_MODE = 2023
    }
}
