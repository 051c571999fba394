package app.navigation.presenter

import android.content.Context
import app.display.amber.AmberStyle
import app.navigation2.RouteConfig
import app.parse.ActionResponse
import com.tortafen.engine.struct.NDB_RESULT
import guide.select.SearchViewModel

/**
 * The voice search session store: the results of the last voice query, the selection in them and
 * the route it leads to. NavigationPresenter implements the abstract members; the voice search
 * screen calls the named forms below, which forward to them.
 */
interface NotificationSource {
    fun getState(): NavigationState
    fun clear()
    fun listSize(): Int
    fun hasItemAt(index: Int): Boolean
    fun matchesMode(expectedMode: Int): Boolean
    fun replaceResults(list: List<NDB_RESULT>)
    fun setLoading(loading: Boolean)
    fun getRoute(): RouteConfig?
    fun resetIndex()
    fun setMuted(muted: Boolean)
    fun buildViewModel(): SearchViewModel.SaveResult
    fun applyCurrentRoute(application: Context)
    fun getResultList(): List<*>?
    fun applyApplicationRoute(application: Context)
    fun setVrWord(vrWord: String)
    fun setCompleted(completed: Boolean)
    fun setType(type: SearchViewModel.RouteType)
    fun setItems(list: List<NDB_RESULT>)
    fun clearRoute()
    fun hasNext(): Boolean
    fun setMode(mode: Int)
    fun setResult(result: ActionResponse)

    val session: VrSession get() = VrSession(getState())
    val totalCount: Int get() = listSize()
    val routeInfo: RouteConfig? get() = getRoute()
    val isOffline: Boolean get() = hasNext()

    fun updateAsrText(text: String) = setVrWord(text)
    fun resetAsr() = resetIndex()
    fun clearQueries() = clearRoute()
    fun setVoiceEnabled(isVoice: Boolean) = setMuted(!isVoice)
    fun setAutoZoom(isAutoZoom: Boolean) = setLoading(isAutoZoom)
    fun setTrafficEnabled(isTrafficViewNeeded: Boolean) = setCompleted(isTrafficViewNeeded)
    fun setRouteType(type: SearchViewModel.RouteType) = setType(type)
    fun setSourceCode(code: Int) = setMode(code)
    fun storeQueryResult(list: List<NDB_RESULT>) = replaceResults(list)
    fun saveNdbResults(list: List<NDB_RESULT>) = setItems(list)
    fun saveResponse(result: ActionResponse) = setResult(result)
    fun getSaveResults(): List<*>? = getResultList()
    fun getSaveResult(): SearchViewModel.SaveResult = buildViewModel()
    fun persist(context: Context) = applyCurrentRoute(context)
    fun restore(context: Context) = applyApplicationRoute(context)
}

/** The voice search session as the screen reads it, over the presenter's state. */
class VrSession(private val state: NavigationState) {
    val isAnXinYaEnabled: Boolean get() = state.mapMode != AmberStyle.NONE
    val anXinYaVersion: AmberStyle get() = state.mapMode
    val isTrackingMode: Boolean get() = state.matchesMode(NavigationState.ROUTE_ITEMS_MODE)
    val isRouteGuidance: Boolean get() = state.routeInfo != null
    val routeType: SearchViewModel.RouteType get() = state.viewType
    val searchKeyword: String get() = state.keyword
    val selectedIndex: Int get() = state.selectedIndex

    fun applyVersion(version: AmberStyle) {
        state.mapMode = version
    }

    fun setSelectedIndex(index: Int) {
        state.selectedIndex = index
    }
}
