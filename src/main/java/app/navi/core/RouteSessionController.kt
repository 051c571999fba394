/*
 * Keeps the route screen's mutable state, including route indexes, traffic display flags, item
 * selection and the current RouteUiState. It forwards route work to the RoutePlanTmcManager, the
 * NaviSession data source, NaviBridge and the settings stores. Route plan slots are addressed by
 * integer index, and RouteType.fromCode turns an index into the type that the data source binds
 * and RoutePlanConfig selects before a slot is built or refreshed. Callers write most fields
 * directly or through small setters, and the displayed route index changes only when
 * applyPendingRouteIndex copies the pending one.
 */
package app.navi.core

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import app.auth.WebApi
import com.tortafen.model.TargetPoint
import com.tortafen.model.tmc.smart.RoadSpeedResponse
import com.tortafen.navi.NaviGuidance
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.RoutePlanConfig
import com.tortafen.navi.RoutePlanTmcManager
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import graphics.Color2
import app.navi.guidance.RouteType
import identity.HardwareId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.VehicleDisplayInfo
import app.main.RouteTripUpdateInfo
import app.navi2.NaviBridge
import app.route.RouteUiState
import app.car.screens.DisplayState
import app.ui.state.UiIndex
import app.util.AppFlags as SmartTmcSupport
import group.tracking.GroupGaData
import app.navi.ui.RoutePlan
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager

/**
 * Holds route planning state and drives the route manager.
 */
class RouteSessionController(
    private val routeManager: RoutePlanTmcManager,
    private val naviEngineDataSource: NaviSession,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    // 複数経路が反映済みの状態のときだけ返す。
    private val routeResult: RouteUiState.RoutePathList?
        get() = routeState as? RouteUiState.RoutePathList

    /**
     * Returns non-null only while the state is still a plan list, and null once routeState holds
     * any other RouteUiState subtype.
     */
    fun getRouteLoadingState(): RouteUiState.PlanList? = routeState as? RouteUiState.PlanList

    // UI state
    var routeIndex: Int = 0
    var altRouteIndex: Int = 0
    var guidancePoint: Color2? = null
    var guidanceActive: Boolean = false
    var hovSelected: Boolean = false
    var tmcEnabled: Boolean = false
    var smartTmcEnabled: Boolean = false
    var showTrafficInfo: Boolean = false
    var routeOverlay: GroupGaData? = null
    /**
     * Starts as an empty plan list, and updateRouteBitmap swaps in a copy when the state is a
     * route path list.
     */
    var routeState: RouteUiState = RouteUiState.PlanList()
    var refreshIntervalSeconds: Int = 10
    val routeType: RouteType = RouteType.ROUTE_TYPE_PLAN_0
    /**
     * Both indexes start at UiIndex.constructorImpl(0); the pending index reaches the displayed one only
     * through applyPendingRouteIndex.
     */
    var displayedRouteIndex: Int = UiIndex.constructorImpl(0)
    var pendingRouteIndex: Int = UiIndex.constructorImpl(0)

    // Route screen selection state that NavigationViewModel reads and writes.
    private var routeLocked = false
    private var previewMode = false
    private var mapMoving = false
    private var mapLocked = false
    private var menuSelectState = 0
    private var selectedItemIndex = 0
    private var selectedSubIndex = 0
    /**
     * Stays null until a caller sets it.
     */
    private var selectedLocation: RouteTripUpdateInfo? = null

    fun isRouteLocked(): Boolean = routeLocked
    fun setRouteLocked(locked: Boolean) { routeLocked = locked }
    fun setPreviewMode(enabled: Boolean) { previewMode = enabled }
    fun isMapMoving(): Boolean = mapMoving
    fun isMapLocked(): Boolean = mapLocked
    fun setMenuSelectState(state: Int) { menuSelectState = state }
    fun getSelectedItemIndex(): Int = selectedItemIndex
    fun setSelectedItemIndex(index: Int) { selectedItemIndex = index }
    fun getSelectedSubIndex(): Int = selectedSubIndex
    fun setSelectedSubIndex(index: Int) { selectedSubIndex = index }
    fun getSelectedLocation(): RouteTripUpdateInfo? = selectedLocation
    fun setSelectedLocation(location: RouteTripUpdateInfo?) { selectedLocation = location }

    /** Back to the first item and its first camera. */
    fun resetItemSelection() {
        selectedItemIndex = 0
        selectedSubIndex = 0
    }

    // Computed properties
    val routeCount: Int
        get() = NaviBridge.getRouteSize()

    /**
     * Rebuilt on each read, with the null slots of the manager's plans dropped. Its size can be
     * below the manager's slot count, and it is null when the manager has no plan array.
     */
    val routeArray: Array<RoutePlan>?
        get() = routeManager.routePlans?.filterNotNull()?.toTypedArray()

    /**
     * Gives an empty list instead of null when there are no plans.
     */
    val routeList: List<RoutePlan>
        get() = routeArray?.toList() ?: emptyList()

    /** SmartTmcSupport.isSupported が true の場合だけ道路速度情報を取得し、それ以外は null を返す。 */
    suspend fun fetchSmartTmcInfo(
        context: Context,
        response: RoadSpeedResponse,
        deviceId: String
    ) = withContext(ioDispatcher) {
        // Both the support check and the request run on ioDispatcher, and the block's result is
        // nullable.
        if (SmartTmcSupport.isSupported(context)) {
            WebApi.TrafficApi.getRoadSpeedTime(context, response, HardwareId(deviceId))
        } else {
            null
        }
    }

    /**
     * Bundles the route items of plan slots 0, 1 and 2 into one RoadSpeedResponse, the type that
     * fetchSmartTmcInfo sends.
     */
    fun getSmartTmcInfo(): RoadSpeedResponse {
        return RoadSpeedResponse(
            routeManager.getRouteItems(0),
            routeManager.getRouteItems(1),
            routeManager.getRouteItems(2)
        )
    }

    /**
     * Reads three settings values for the same index and packs them into a VehicleDisplayInfo,
     * whose fields applyRoutesToVehicles and rebuildRouteOptions pass to the route manager.
     */
    private fun buildRouteInfo(application: Application, routeIndex: Int): VehicleDisplayInfo {
        val time = getRouteTime(application, routeIndex)
        val trafficLevel = getRouteTrafficLevel(application, routeIndex)
        val modeString = getRouteModeString(application, routeIndex)
        return VehicleDisplayInfo(time, trafficLevel, modeString)
    }

    private fun getRouteModeString(application: Application, routeIndex: Int): String {
        return AppSettings.RouteTypeSettings.getRouteType(application, RouteType.fromCode(routeIndex))
    }

    fun updateRouteDisplay(application: Application, index: RouteType) {
        // Stores the app index of the saved vehicle state as the route plan setting.
        val rawVehicleIndex = VehicleTypeManager.loadVehicleState(application).vehicle.routePlan.vehicleData.appIndex
        NaviSettings.RoutePlanSettings.saveRoutePlan(application, rawVehicleIndex)
    }

    fun hasAlternativeRoutes(): Boolean {
        return routeManager.isFetching()
    }

    fun isRouteDataEmpty(): Boolean {
        // A null array and an empty array both count as empty, and an array of only null slots is
        // empty after filtering.
        val routeArray = routeArray
        return (routeArray == null || routeArray.isEmpty())
    }

    /**
     * Builds each slot of the route manager's plans, the empty ones too (its fresh slots are null
     * until initRoutePlan builds them). A null plan array leaves all plans untouched.
     */
    fun applyRoutesToVehicles(
        application: Application,
        displayedVehicleIndex: RouteType,
        point: TargetPoint?
    ) {
        val routeArray = routeManager.routePlans
        if (routeArray != null) {
            var i = 0
            for (rp in routeArray) {
                // The slot position decides the type, so slot 0 uses fromCode(0) and slot 1 uses
                // fromCode(1).
                val routeType = RouteType.fromCode(i)
                // The data source and the route plan config point at this slot's type while the
                // slot is initialized and updated.
                naviEngineDataSource.bind(routeType)
                RoutePlanConfig.setRoutePlan(routeType)
                // The info comes from displayedVehicleIndex for every slot, so all slots get the
                // same values.
                val info = buildRouteInfo(application, displayedVehicleIndex.code)
                routeManager.initRoutePlan(application, i)
                routeManager.updateRouteInfo(
                    i, info.vehicleType, info.vehicleIconResId,
                    info.routingMethodName, point
                )
                routeManager.updateSummary(i)
                // i counts null slots as well, so each index stays aligned with the manager's plan
                // array.
                i++
            }
        }
    }

    fun setAutoRecalculate(enabled: Boolean) {
        routeManager.setTmcUpdated(enabled)
    }

    fun clearRouteState() {
        routeManager.startFetching()
    }

    fun applyPendingRouteIndex() {
        displayedRouteIndex = pendingRouteIndex
    }

    /**
     * Sets all four traffic display fields in one call, and replaces any earlier overlay, even
     * with null.
     */
    fun configureTrafficDisplay(taskData: GroupGaData?, tmcEnabled: Boolean, smartEnabled: Boolean, showTrafficInfo: Boolean) {
        this.routeOverlay = taskData
        this.tmcEnabled = tmcEnabled
        this.smartTmcEnabled = smartEnabled
        this.showTrafficInfo = showTrafficInfo
    }

    fun setNaviDataEnabled(enabled: Boolean) {
        naviEngineDataSource.setActive(enabled)
    }

    fun applyRouteTrafficInfo(routePlanIndex: Int) {
        try {
            // A null plan array, a null slot or a null section list skips the update.
            val sectionList = routeManager.routePlans?.get(routePlanIndex)?.getSectionList()
            if (sectionList != null) {
                val nativeInfo = NaviGuidance.toTrafficArray(sectionList)
                // Only a non-empty converted array is handed to NaviBridge for this plan index.
                if (nativeInfo != null && nativeInfo.size != 0) {
                    NaviBridge.TrafficGuide.setTrafficInfo(nativeInfo, routePlanIndex)
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            // The exception is printed and swallowed, so the caller gets no sign that the update
            // was skipped.
            e.printStackTrace()
        }
    }

    fun refreshVehicleRoute(newPlanIndex: Int) {
        // Uses the same bind-then-select pair as applyRoutesToVehicles, here for one plan index
        // without rebuilding the slot.
        val routeType = RouteType.fromCode(newPlanIndex)
        naviEngineDataSource.bind(routeType)
        RoutePlanConfig.setRoutePlan(routeType)
    }

    fun updateRouteBitmap(bitmap: Bitmap): Boolean {
        // Returns false unless the state is a route path list whose view route is a CCTV item. A
        // plan list state, for example, leaves routeState unchanged.
        val list = routeResult ?: return false
        val cctv = list.viewRoute as? RouteUiState.RouteItem.Cctv ?: return false
        // The state is replaced by copies, so only the bitmap differs from the previous value.
        routeState = list.copy(viewRoute = cctv.copy(bitmap = bitmap))
        return true
    }

    fun rebuildRouteOptions(application: Application, point: TargetPoint?, vehicleType: Int) {
        var i = 0
        // The count is read once from NaviBridge before the loop, not from the manager's plan
        // array.
        val routeCount = routeCount
        while (i < routeCount) {
            // vehicleType serves as the settings index for every route, so each route gets
            // identical info.
            val info = buildRouteInfo(application, vehicleType)
            routeManager.updateRouteInfo(
                i, info.vehicleType, info.vehicleIconResId,
                info.routingMethodName, point
            )
            routeManager.updateSummary(i)
            i++
        }
    }

    fun selectRoute(routeId: Int) {
        routeManager.refreshRouteStatus(routeId)
    }

    fun clearRouteCache() {
        routeManager.clear()
    }

    fun resetRouteSession() {
        routeManager.initRoutes()
    }

    fun stopRouteEngine() {
        NaviBridge.drawAllRoutes()
    }

    fun fetchTmcRoute(application: Application, onFetchTmcSuccess: (Any?) -> Unit) {
        try {
            routeManager.startFetchTmc(application, onFetchTmcSuccess)
        } catch (e: IllegalArgumentException) {
            // Printed and swallowed, and the method returns normally.
            e.printStackTrace()
        }
    }

    fun getHashedHardwareId(application: Application): String {
        // Wraps the app's UUID string in HardwareId and returns its id, the same wrapper that
        // fetchSmartTmcInfo builds from a device id.
        val uuid = AppUtils.getUuidString(application)
        return HardwareId(uuid).id
    }

    fun getHovMode(vehicleUiType: VehicleType, hovInfoList: List<*>): DisplayState {
        // The checks run in order: a non-motorized vehicle gives NORMAL, an enabled data source
        // gives HOV_AVOIDANCE_ENABLED, a non-empty list gives HOV_AVAILABLE, and anything else
        // gives NORMAL. For example, a motorized vehicle with the source disabled and an empty
        // list gives NORMAL.
        return if (!vehicleUiType.isMotorized) {
            DisplayState.NORMAL
        } else if (naviEngineDataSource.isEnabled()) {
            DisplayState.HOV_AVOIDANCE_ENABLED
        } else if (hovInfoList.isNotEmpty()) {
            DisplayState.HOV_AVAILABLE
        } else DisplayState.NORMAL
    }

    fun getHovInfoList(vehicleUiType: VehicleType): List<*> {
        // Non-motorized vehicles get an empty list, which matches getHovMode's first branch.
        return if (!vehicleUiType.isMotorized) emptyList<Any>() else naviEngineDataSource.items
    }

    fun getRouteTime(application: Application, routeIndex: Int): Int {
        return AppSettings.RouteTypeSettings.getRouteTypeIndex(application, RouteType.fromCode(routeIndex))
    }

    fun getRouteTrafficLevel(application: Application, routeIndex: Int): Int {
        // buildRouteInfo uses this vehicle type setting as its second value.
        return NaviSettings.RouteOptionSettings.getVehicleType(application, routeIndex)
    }

}
