/*
 * Backs the route preview screen: it publishes a UiState through a StateFlow and one-shot
 * NaviEffect events through a SharedFlow, keeps route data in the RouteSessionController and
 * drives the map through NaviBridge and MapActions. A one-second ticker started in init reruns
 * refreshRouteData until stopPolling, which many user actions call, cancels it for the rest of the
 * view model's life. selectRoute is the main path: it stores the index, rebuilds the list, focuses
 * the route and starts a background HOV refresh whose result is dropped once requestCounter moves
 * on. Camera frames come from an MjpegDecoderThread through BitmapLoadCallback into the state.
 */
package app.main

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.car.screens.DisplayState
import group.tracking.GroupGaData
import engine.EngineWrapper
import app.extensions.getNaviKingApp
import app.extensions.getEngine
import app.extensions.hasSpeedData
import app.extensions.isNetworkAvailable
import app.extensions.getRouteItemValue
import app.extensions.toTwd97
import app.extensions.toRouteWaypoint
import app.extensions.toWgs84PointScaled
import com.tortafen.model.tmc.CameraInfo
import app.extensions.toLocationRecord
import app.extensions.toRouteInfo
import app.extensions.toListItems
import app.extensions.toItems
import app.extensions.toWgs84
import app.navi2.NaviBridge
import app.navi.NaviStatus
import app.navi.NaviStopOption
import app.navi.core.CameraRepository
import app.navi.core.NaviSession
import app.navi.core.RouteSession
import app.navi.core.RouteSessionController
import app.navi.data.toBundle
import app.navi.guidance.HovConfig
import app.navi.guidance.RoutePlanOption
import app.navi.guidance.RouteType
import app.navi.route.NaviEffect
import app.navi.route.RoutingDisplayInfo
import app.navi.route.VehicleType
import app.navi.ui.RoutePlan
import traffic.hover.HoverInfo
import com.tortafen.model.route.HovInformation
import app.route.HovTimeMapper
import app.route.RouteUiState
import app.route.hasVisibleHov
import route.planning.RoutePlanFacade
import app.text.toDisplayTitle
import app.trip3.TripArriveCollectData
import app.ui.state.UiIndex
import app.navi.route.VehicleTypeManager
import vehicle.Vehicle
import vehicle.ui.VehiclePropertiesText
import app.route.RouteMethodOption
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toTwd97
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.navi.MapActions
import com.tortafen.navi.NaviGuidance as NaviGuide
import com.tortafen.navi.RoutePlanController
import com.tortafen.navi.RoutingTaskOption
import com.tortafen.navi.TtsSoundEngine
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.MjpegDecoderThread
import com.tortafen.utility.TrackReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import traffic.hover.HoverInfo as HovInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * engine may be null, in which case HOV voice prompts and refreshMap3d do nothing. buildRouteState
 * takes its own engine argument instead.
 */
class NavigationViewModel(
    private val application: Application,
    private val repository: RouteSessionController,
    private val fetchSmartSpeedUseCase: FreeNaviGuideUseCase,
    private val routeSettingRepository: RoutePlanFacade,
    private val cctvRepository: CameraRepository,
    private val gpsRepository: EngineWrapper?,
    private val routeSettingMenuRepository: RouteSession,
    private val naviEngineDataSource: NaviSession,
    private val engine: Engine?,
) : AndroidViewModel(application) {

    /**
     * The camera stream decoder started by playSelectedCctv. stopCctvStream stops it but keeps the
     * reference, which BitmapLoadCallback checks to drop late frames, and onCleared stops it and
     * clears the reference.
     */
    private var guidanceSession: MjpegDecoderThread? = null

    // Bumped whenever a running HOV update becomes stale
    @Volatile
    private var requestCounter: Long = 0

    /**
     * Becomes true once refreshHovDisplay has launched a voice prompt, and is sent as the flag of
     * the HovEvent that emitHovVoiceResult emits.
     */
    private var pendingVoiceAlert = false

    /**
     * Written on Dispatchers.Default by each HOV refresh. emitHovVoiceResult reads it only after
     * joining hovRefreshJob, so it sees the value from the last refresh.
     */
    private var isHovBannerShown = false

    // The HOV refresh last started; emitHovVoiceResult waits for it before reading isHovBannerShown.
    private var hovRefreshJob: Job? = null

    /**
     * Must be declared before _uiState, because property initializers run top to bottom and the
     * initial UiState calls currentPreviewState on this helper.
     */
    private val routeDisplayHelper = RouteDisplayHelper()

    /**
     * Every change goes through update with copy, which retries on contention, so writes from
     * different coroutines keep each other's fields.
     */
    private val _uiState = MutableStateFlow(
        UiState(routePreviewUiState = routeDisplayHelper.currentPreviewState())
    )
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until the current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<NaviEffect>()
    val events: SharedFlow<NaviEffect> = _events.asSharedFlow()

    /**
     * Guards the HOV voice prompt: compareAndSet moves IDLE to LOADING, then playHovVoice sets
     * PLAYED on success, or IDLE on a stale request or a failure. playHovVoice writes the state
     * only after taking the LOADING slot, so once a prompt has played, playHovVoiceIfNeeded starts
     * no further one.
     */
    private enum class PlaybackState { IDLE, LOADING, PLAYED }
    private val ttsState = AtomicReference(PlaybackState.IDLE)

    // Ticks once per second for as long as the repository keeps polling
    private val tickerFlow: Flow<Unit> = flow {
        // The interval is read again before every tick. Once it is negative the loop ends and the
        // collect in startPolling returns. The value is only tested here and never used as the
        // period.
        while (repository.refreshIntervalSeconds >= 0) {
            delay(1000.milliseconds)
            emit(Unit)
        }
    }

    /**
     * A scope of its own rather than viewModelScope, so stopPolling can cancel the ticker without
     * cancelling other view-model work. Once cancelled, the scope cannot launch again.
     */
    private val pollingScope = CoroutineScope(Dispatchers.Main)

    /**
     * Cleared by stopPolling. The tick callback checks it, so a tick that arrives around the
     * cancel does not launch another refresh.
     */
    @Volatile
    private var isActive = true

    init {
        // startPolling returns early when there is no network, and init is its only caller, so a
        // view model built offline never polls, even after the network returns.
        startPolling {
            if (isActive) {
                // refreshRouteData runs on viewModelScope, so a refresh already launched is not
                // cancelled when stopPolling cancels pollingScope.
                viewModelScope.launch { refreshRouteData() }
            }
        }
    }

    /**
     * pollingScope is not tied to the view model's lifecycle, so it is cancelled here by hand. The
     * decoder is stopped and its reference cleared.
     */
    override fun onCleared() {
        super.onCleared()
        repository.clearRouteCache()
        naviEngineDataSource.detach(getNaviKingApp())
        guidanceSession?.stopDecoding()
        guidanceSession = null
        pollingScope.cancel()
    }

    private fun naviStatusOf(engine: Engine): NaviStatus = naviEngineDataSource.createRouter(engine)

    /**
     * focusRoute and loadSmartSpeed use repository.routeCount as their route id.
     */
    private fun currentRouteId(): Int = repository.routeCount

    /**
     * Null when the index is outside the list, for example index 2 with two routes, which
     * selectRoute turns into a dismiss request.
     */
    private fun routePlanAt(index: Int): RoutePlan? = repository.routeList.getOrNull(index)

    private fun vehicleTitle(): String =
        vehicleName(routeSettingRepository.getSelectedUiType(getApplication<Application>())).toDisplayTitle()

    private fun stopCctvStream() {
        guidanceSession?.stopDecoding()
    }

    /**
     * Returns the cameras of one item of the current route. It is null when the route, the item or
     * the segment list is missing. Only CameraInfo segments are kept, so a sub index counts
     * cameras alone.
     */
    private fun cctvsAt(itemIndex: Int) =
        routePlanAt(repository.routeIndex)
            ?.routeList
            ?.getOrNull(itemIndex)
            ?.segmentList
            ?.filterIsInstance<CameraInfo>()

    private fun getString(resId: Int): String = application.applicationContext.getString(resId)

    /**
     * Any vehicle type not listed here falls back to the car name.
     */
    private fun vehicleName(type: VehicleType): String {
        return when (type) {
            VehicleType.CAR -> getString(R.string.vehicle_name_car)
            VehicleType.SCOOTER -> getString(R.string.vehicle_name_scooter)
            VehicleType.BIG_BIKE -> getString(R.string.vehicle_name_big_bike)
            VehicleType.TRUCK -> getString(R.string.vehicle_name_truck)
            VehicleType.BIG_TRUCK -> getString(R.string.vehicle_name_big_truck)
            else -> getString(R.string.vehicle_name_car)
        }
    }

    private fun currentVehicleType(): VehicleType = routeSettingRepository.getSelectedUiType(application)

    private fun currentVehicle(): Vehicle = VehicleTypeManager.loadVehicleState(getApplication<Application>()).vehicle

    private fun pollingState(): Int = repository.refreshIntervalSeconds

    /**
     * Reads guidanceActive, which setRouteFilter sets from its group request flag.
     */
    private fun isGuidanceMode(): Boolean = repository.guidanceActive

    /**
     * While the route is locked, observeRouteUpdates ignores route updates. The lock test is also
     * handed to fetchGuideIndex as a function.
     */
    fun isRouteLocked(): Boolean = repository.isRouteLocked()

    fun setRouteLocked(locked: Boolean) {
        repository.setRouteLocked(locked)
    }

    fun lockRoute() {
        setRouteLocked(true)
    }

    // ─── Polling ───

    private fun startPolling(onTick: () -> Unit) {
        // The network is checked once, at start. The collect then runs on the Main dispatcher
        // until the ticker ends or pollingScope is cancelled.
        if (!isNetworkAvailable()) return
        pollingScope.launch {
            tickerFlow.collect { onTick() }
        }
    }

    /**
     * The stop is permanent: isActive stays false and the cancelled scope is never restarted. The
     * menu selection is also reset to 0.
     */
    private fun stopPolling() {
        isActive = false
        pollingScope.cancel()
        setMenuSelectState(0)
    }

    fun stopRefresh() {
        stopPolling()
    }

    // ─── Route data ───

    // Fresh empty slots, one per route the engine planned, for loadRouteOptions to build.
    private fun clearRouteCache() {
        repository.resetRouteSession()
    }

    /**
     * Loads options for the current route type, then subscribes to live route updates, then asks
     * for a smart-speed route. The last two do nothing without a network.
     */
    private fun refreshRouteData() {
        loadRouteOptions(repository.routeType)
        observeRouteUpdates()
        fetchSmartSpeed()
    }

    /**
     * The destination comes from the tracker's navigation state and is null when no navigation
     * state exists.
     */
    private fun loadRouteOptions(type: RouteType) {
        repository.applyRoutesToVehicles(
            getApplication<Application>(),
            type,
            TrackReporter.RoutePointProvider.getNavigationState()?.destPoint,
        )
    }

    private fun applyRouteType(type: RouteType) {
        repository.updateRouteDisplay(getApplication<Application>(), type)
    }

    private fun exitPreviewMode() {
        repository.setPreviewMode(false)
    }

    /**
     * Leaves preview mode before redrawing the routes for the current route type.
     */
    private fun reloadRouteOptions() {
        exitPreviewMode()
        applyRouteType(repository.routeType)
    }

    private fun observeRouteUpdates() {
        if (!isNetworkAvailable()) return
        // A route is reselected only when the update is for the route on screen and the route is
        // unlocked. Polling keeps running because cancelPolling is false.
        subscribeRouteUpdates { index ->
            if (index == repository.displayedRouteIndex && !isRouteLocked()) {
                onRouteSelected(false)
                selectRoute(index, cancelPolling = false)
            }
        }
    }

    private fun subscribeRouteUpdates(onUpdate: (Int) -> Unit) {
        // The callback's value is cast to Int and used as the updated route index.
        repository.fetchTmcRoute(getApplication<Application>()) { onUpdate(it as Int) }
    }

    private fun fetchSmartSpeed() {
        if (!isNetworkAvailable()) return
        loadSmartSpeed(
            repository.routeType.code,
            { isRouteLocked() },
            { index -> selectRoute(index, cancelPolling = false) },
        )
    }

    /**
     * Nothing is fetched when the repository already has alternative routes. The lock check is
     * passed as a function rather than a value, so it is evaluated whenever the use case calls it.
     * A null index leaves the selection alone.
     */
    private fun loadSmartSpeed(routeTypeCode: Int, isLocked: () -> Boolean, onResult: (Int) -> Unit) {
        if (repository.hasAlternativeRoutes()) return
        viewModelScope.launch {
            fetchSmartSpeedUseCase.fetchGuideIndex(
                getApplication<Application>(),
                routeTypeCode,
                currentRouteId(),
                isLocked,
            )?.let { onResult(it) }
        }
    }

    /**
     * Steps in order: reset the session, reload and resubscribe, emit Resume, stop polling, select
     * route 0, then stop the route engine.
     */
    private fun reloadRoutes(showPlanList: Boolean = false) {
        clearRouteCache()
        refreshRouteData()
        notifyRoutesReloaded()
        stopPolling()
        selectRoute(showPlanList = showPlanList)
        repository.stopRouteEngine()
    }

    private fun notifyRoutesReloaded() {
        // Launched because emit suspends until the collectors receive the Resume effect.
        viewModelScope.launch { _events.emit(NaviEffect.Resume) }
    }

    private fun onMapReset() {}

    private fun onRouteSelected(keepSelection: Boolean) {}

    /**
     * The main selection path. The pending index is stored and the UI index published even when no
     * plan exists at that index. In that case, for example selectRoute(3) with three routes, only
     * dismissRequest is set and routeIndex keeps its old value.
     */
    fun selectRoute(index: Int = 0, cancelPolling: Boolean = true, showPlanList: Boolean = false) {
        val uiIndex = UiIndex(index)
        repository.pendingRouteIndex = uiIndex.unbox()
        if (cancelPolling) stopPolling()
        _uiState.update { it.copy(index = uiIndex) }
        if (routePlanAt(index) == null) {
            _uiState.update { it.copy(dismissRequest = true) }
            return
        }
        repository.routeIndex = index
        // Starts the background HOV refresh for the new route. The counter bump makes any refresh
        // still running for the previous route stale.
        refreshHovDisplay()
        repository.stopRouteEngine()
        repository.refreshVehicleRoute(index)
        repository.applyPendingRouteIndex()
        onRouteSelected(false)
        // With showPlanList set, the full plan list is built even when the displayed route index
        // has no plan.
        showRouteList(showPlanList, uiIndex)
        emitSelectedLocation()
        reloadRouteOptions()
        // Focus uses currentRouteId, not the selected index.
        focusRoute(currentRouteId())
    }

    private fun reselectCurrentRoute() {
        // showPlanList is true, so the plan list is rebuilt. Polling also stops, because
        // cancelPolling keeps its default.
        selectRoute(repository.displayedRouteIndex, showPlanList = true)
    }

    fun refreshCurrentRoute() {
        reselectCurrentRoute()
    }

    private fun showRouteList(showPlanList: Boolean, index: UiIndex) {
        // With no plan at the displayed index and no request for the list, only the index and the
        // menu flag change, and the previous routeItem stays.
        if (repository.routeList.getOrNull(repository.displayedRouteIndex) == null && !showPlanList) {
            _uiState.update { it.copy(index = index, isShowMenuCondition = true) }
        } else {
            // Every route is converted, not only the selected one, and the repository keeps the
            // same state that the UI shows.
            val plans = repository.routeList.map { it.toRouteInfo(getApplication<Application>()) }
            repository.routeState = RouteUiState.PlanList(plans)
            _uiState.update {
                it.copy(
                    index = index,
                    routeItem = repository.routeState,
                    isShowMenuCondition = true,
                )
            }
        }
    }

    /**
     * A route id of -1 means no route. Only the presence of a screen point matters: screenPointOf
     * is null while the map moves or is locked, and in that case the menu state stays as it was.
     */
    private fun focusRoute(routeId: Int) {
        if (routeId == -1) return
        viewModelScope.launch {
            if (screenPointOf(routeId) != null) {
                setMenuSelectState(routeId)
            }
        }
    }

    // -1 is the engine's "no route here", as in focusRoute.
    private fun isValidRouteResult(result: Int): Boolean = result != -1

    /**
     * Called after a tap hits no route. It stops the route engine and focuses the current route
     * again.
     */
    private fun retryRouteFocus() {
        repository.stopRouteEngine()
        focusRoute(currentRouteId())
    }

    private fun routeScreenPoint(routeId: Int): Point {
        // Out-parameters filled by NaviBridge.getRouteCurrentTextLocation.
        val x = WrapInt()
        val y = WrapInt()
        NaviBridge.getRouteCurrentTextLocation(routeId, x, y)
        return Point(x.value, y.value)
    }

    /**
     * Null while the map is moving or locked, so callers skip focusing in those states.
     */
    private fun screenPointOf(routeId: Int): Point? {
        if (repository.isMapMoving()) return null
        if (repository.isMapLocked()) return null
        return routeScreenPoint(routeId)
    }

    /**
     * Centre movement is paused before the pick, and the route engine is stopped after it. The
     * result is the id of the route hit, or -1 when nothing was hit.
     */
    private fun pickRouteAt(x: Int, y: Int): Int {
        NaviBridge.pauseMoveCenter()
        val result = NaviBridge.getRouteResultOnPick(x, y)
        repository.stopRouteEngine()
        return result
    }

    /**
     * Nothing is emitted when the repository has no selected location.
     */
    private fun emitSelectedLocation() {
        viewModelScope.launch {
            val location = repository.getSelectedLocation() ?: return@launch
            _events.emit(NaviEffect.TripInfoUpdate(location))
        }
    }

    /**
     * Keeps the repository and the UI state on the same selection value.
     */
    private fun setMenuSelectState(state: Int) {
        repository.setMenuSelectState(state)
        _uiState.update { it.copy(menuCurrentSelectState = state) }
    }

    /**
     * Selects route 0 with the plan list, which stops polling. It then closes the pre-approach
     * view, the setting menu and the panel in one update.
     */
    private fun resetToFirstRoute() {
        selectRoute(0, cancelPolling = true, showPlanList = true)
        _uiState.update { it.copy(isPreApproach = false, routeSettingMenu = null, isPanelExpanded = false) }
    }

    // ─── Route items and CCTV ───

    private fun selectRouteItem(itemIndex: Int, subIndex: Int) {
        // Both indices are stored before the item lookup, so they change even when the item is
        // missing and the method returns.
        repository.setSelectedItemIndex(itemIndex)
        repository.setSelectedSubIndex(subIndex)
        val item = routePlanAt(repository.routeIndex)
            ?.routeList
            ?.toListItems(getApplication<Application>())
            ?.getOrNull(itemIndex) ?: return
        // An existing path list keeps its entries and only gets the new viewRoute. Any other
        // state, such as a plan list, is replaced by a default RoutePathList.
        repository.routeState = (repository.routeState as? RouteUiState.RoutePathList ?: RouteUiState.RoutePathList()).copy(viewRoute = item)
        _uiState.update {
            it.copy(
                routeItem = repository.routeState,
                isShowMenuCondition = true,
            )
        }
        showItemOnMap(itemIndex, subIndex)
    }

    /**
     * There are three cases. An item with a segment list centres the map on its subIndex-th
     * camera. An item without TMC info uses its raw xpos and ypos. Any other item uses its own
     * TWD97 point. A segment list with no camera at subIndex still returns in the first case,
     * without moving the map.
     */
    private fun showItemOnMap(itemIndex: Int, subIndex: Int) {
        val item = routePlanAt(repository.routeIndex)
            ?.routeList
            ?.getOrNull(itemIndex) ?: return
        val cctvs = item.segmentList?.filterIsInstance<CameraInfo>()
        if (cctvs != null) {
            cctvs.getOrNull(subIndex)
                ?.toWgs84PointScaled()
                ?.toTwd97()
                ?.toRouteWaypoint(item)
                ?.let { moveMapTo(it) }
            return
        }
        if (!item.hasTmcInfo()) {
            moveMapTo(Twd97(item.xpos.toDouble(), item.ypos.toDouble()).toRouteWaypoint(item))
            return
        }
        item.toTwd97()?.let { moveMapTo(it.toRouteWaypoint(item)) }
    }

    /**
     * Shows the marker first, then moves the map to the same point.
     */
    private fun moveMapTo(point: MapViewPoint) {
        MapActions.showPoint(point.twd97, point.roadName, point.address, point.roadId)
        MapActions.moveToPoint(point.twd97)
    }

    /**
     * Picks what to avoid, and the first match wins: the road id for the selected sub index, then
     * the road ids of the TMC road, event and jam info, then the item's own road id when it is not
     * 0, and last an area of 5 around its position when the item has speed data. For example, an
     * item without TMC info, with roadId 0 and no speed data, gives null.
     */
    private fun avoidanceTarget(): AvoidanceType? {
        val item = routePlanAt(repository.routeIndex)
            ?.routeList
            ?.getOrNull(repository.getSelectedItemIndex()) ?: return null
        if (item.hasTmcInfo()) {
            val id = item.getRouteItemValue(repository.getSelectedSubIndex())
            if (id != null) return AvoidanceType.RoadId(id)
            val start = item.tmcRoadInfo
            if (start != null) return AvoidanceType.RoadId(start.roadId)
            val section = item.tmcEventInfo
            if (section != null) return AvoidanceType.RoadId(section.roadId)
            val end = item.tmcJamInfo
            if (end != null) return AvoidanceType.RoadId(end.roadId)
        }
        val roadId = item.roadId
        if (roadId != 0) return AvoidanceType.RoadId(roadId)
        return if (item.hasSpeedData()) AvoidanceType.Area(Twd97(item.xpos.toDouble(), item.ypos.toDouble()), 5) else null
    }

    private suspend fun fetchCctv(cctvId: Int) =
        cctvRepository.load(getApplication<Application>(), cctvId)

    /**
     * A false result from updateRouteBitmap ends the stream. Otherwise the new routeState is
     * published from a viewModelScope coroutine.
     */
    private fun onCctvFrame(bitmap: Bitmap) {
        if (!repository.updateRouteBitmap(bitmap)) {
            stopCctvStream()
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(routeItem = repository.routeState) }
        }
    }

    private fun logNaviTarget(routePlan: RoutePlan) {
        val bundle = routePlan.toLocationRecord().toBundle()
        FirebaseAnalytics.getInstance(application).logEvent("naviTarget", bundle)
    }

    private fun clearGroupGaData() {
        // routeOverlay holds the group analytics payload that sendGroupGaData logs.
        repository.routeOverlay = null
    }

    private fun clearRouteSettingMenu() {
        routeSettingMenuRepository.clear()
        _uiState.update { it.copy(routeSettingMenu = null) }
    }

    /**
     * Invalidates the 3D map only when the app, its engine service, the service's engine and this
     * view model's 3D engine all exist. Otherwise it does nothing.
     */
    private fun refreshMap3d() {
        val app = getApplication<Application>() as? NaviKingApp ?: return
        val service = app.engineService ?: return
        if (service.engine == null) return
        if (engine?.mapMove3dEngine == null) return
        KwEngineJni.UI_Invalidate()
    }

    // ─── HOV display ───

    private fun invalidateRequest() {
        // Any HOV refresh or voice job started with an older id now fails its id check and drops
        // its result.
        requestCounter += 1
    }

    /**
     * Each call takes a new request id. The HOV list, mapped items, mode and title are computed on
     * Dispatchers.Default, and the state is then written on the main thread only if no newer
     * refresh or invalidation came in meanwhile. For example, two quick selections get ids 5 and
     * 6, and when the first job ends it sees 5 != 6 and returns.
     */
    private fun refreshHovDisplay() {
        requestCounter += 1
        val requestId = requestCounter
        // Read on the calling thread, before the background work starts.
        val vehicleType = currentVehicleType()

        // Kept so that emitHovVoiceResult can wait for this refresh.
        hovRefreshJob = viewModelScope.launch(Dispatchers.Default) {
            val hovTimes = repository.getHovInfoList(vehicleType)
            val items = HovTimeMapper.mapItems(hovTimes.filterIsInstance<HovInformation>())
            val state = repository.getHovMode(vehicleType, hovTimes)
            val titleDecision = decideHovTitle(items)
            isHovBannerShown = isHovBannerVisible(state, titleDecision)

            // A newer request started while the data was loading, so this one stops with no voice
            // and no state change.
            if (requestId != requestCounter) return@launch

            val voiceStarted = playHovVoiceIfNeeded(state, items, requestId)
            if (voiceStarted) {
                pendingVoiceAlert = true
            }

            // The id is checked again after the switch to the main thread, because it may have
            // changed in between.
            withContext(Dispatchers.Main.immediate) {
                if (requestId != requestCounter) return@withContext
                _uiState.update {
                    it.copy(
                        displayState = state,
                        hovInfoList = items,
                        hovTitleDecision = titleDecision,
                        isHovBannerVisible = isHovBannerShown,
                    )
                }
            }
        }
    }

    /**
     * Returns true when a prompt was launched, not when it played. Only HOV_AVAILABLE with a
     * visible HOV item and a TTS engine qualifies, and compareAndSet lets only one prompt leave
     * IDLE.
     */
    private fun playHovVoiceIfNeeded(state: DisplayState, items: List<HoverInfo>, requestId: Long): Boolean {
        if (state == DisplayState.NORMAL) return false
        if (state != DisplayState.HOV_AVAILABLE) return false
        if (!hasVisibleHov(items)) return false
        val ttsSoundEngine = engine?.ttsSoundEngine ?: return false
        if (!ttsState.compareAndSet(PlaybackState.IDLE, PlaybackState.LOADING)) return false
        viewModelScope.launch(Dispatchers.Default) {
            playHovVoice(ttsSoundEngine, requestId)
        }
        return true
    }

    /**
     * Runs on the main thread and checks the request id once more. A stale request or a failing
     * playHovSound returns the state to IDLE so a later refresh can try again, while success
     * leaves it PLAYED.
     */
    private suspend fun playHovVoice(ttsSoundEngine: TtsSoundEngine, requestId: Long) = withContext(Dispatchers.Main) {
        if (requestId != requestCounter) {
            ttsState.set(PlaybackState.IDLE)
            return@withContext
        }
        val result = runCatching { ttsSoundEngine.playHovSound() }
        ttsState.set(if (result.isSuccess) PlaybackState.PLAYED else PlaybackState.IDLE)
    }

    /**
     * initRoutePreview is its only caller. When no refresh has started yet, hovRefreshJob is null
     * and nothing is awaited.
     */
    private suspend fun emitHovVoiceResult() {
        // Waits for the last HOV refresh; nothing is emitted unless it decided to show the banner.
        hovRefreshJob?.join()
        if (!isHovBannerShown) return

        _events.emit(NaviEffect.HovEvent(pendingVoiceAlert))
    }

    /**
     * Turns HOV off, invalidates running refreshes so none of them overwrites the reset, then
     * restores the HOV fields to their defaults.
     */
    private fun resetHovDisplay() {
        repository.hovSelected = HovConfig(false).enable
        invalidateRequest()
        _uiState.update {
            it.copy(
                displayState = DisplayState.NORMAL,
                hovInfoList = emptyList(),
                hovTitleDecision = HovBannerTitleDecision(),
                isHovBannerVisible = false,
            )
        }
    }

    /**
     * With HOV off, the HOV display is refreshed right away. With HOV on, Refresh and then Back
     * are emitted instead.
     */
    fun setRouteTracking(config: HovConfig) {
        var hovEnabled = config.enable
        // Vehicles without HOV support ignore the requested value and use
        // HovConfig(false).enable instead.
        if (!currentVehicleType().isMotorized) {
            hovEnabled = HovConfig(false).enable
        }
        repository.hovSelected = hovEnabled
        // Makes any running HOV refresh stale before the new setting takes effect.
        invalidateRequest()

        if (!hovEnabled) {
            refreshHovDisplay()
            return
        }
        viewModelScope.launch {
            _events.emit(NaviEffect.Refresh)
            _events.emit(NaviEffect.Back)
        }
    }

    /**
     * Turns HOV off and invalidates running refreshes without refreshing the display, then emits
     * Back.
     */
    fun restoreHovGuide() {
        repository.hovSelected = HovConfig(false).enable
        invalidateRequest()
        viewModelScope.launch { _events.emit(NaviEffect.Back) }
    }

    // ─── Public actions ───

    fun onZoomIn() {
        stopPolling()
        MapActions.zoomIn()
    }

    fun onZoomOut() {
        stopPolling()
        MapActions.zoomOut()
    }

    fun stopCctv() {
        stopCctvStream()
    }

    /**
     * Returns null without an engine. The flags come from guidance mode and the navi status:
     * guidance on while navigating makes settings compatible, guidance off while navigating hides
     * route access, and ETA is on with guidance or with an enabled route guide. For example,
     * guidance off, navigating and the guide off gives compatible false, hidden true and ETA
     * false.
     */
    fun buildRouteState(engine: Engine?): RoutingOptionModel? {
        if (engine == null) return null
        val naviStatus = naviStatusOf(engine)
        val isSettingItemCompatible = isGuidanceMode() && naviStatus.isNavigation
        val hideRouteAccess = !isGuidanceMode() && naviStatus.isNavigation
        val isEnableEtaAtNavi = isGuidanceMode() || naviStatus.isRouteGuideEnable

        val naviOption = RoutingTaskOption(
            naviStatus,
            true,
            hideRouteAccess,
            isEnableEtaAtNavi,
            isSettingItemCompatible,
        )
        return RoutingOptionModel(naviOption, currentVehicle(), naviStatus.isRouteGuideEnable)
    }

    fun hidePanel() {
        _uiState.update { it.copy(isPanelExpanded = false) }
    }

    fun showPanel() {
        _uiState.update { it.copy(isPanelExpanded = true) }
    }

    /**
     * The camera stream stops even when there is nothing to avoid. The dialog flag and
     * AvoidanceChanged are set only when a target exists.
     */
    fun startAvoidance() {
        stopCctv()
        val type = avoidanceTarget() ?: return
        _uiState.update { it.copy(showAvoidanceDialog = true) }
        viewModelScope.launch { _events.emit(NaviEffect.AvoidanceChanged(type)) }
    }

    /**
     * The plan and bundle are read first, then polling stops and the routes are redrawn. A missing
     * plan gives 0 duration, 0 distance and a null bundle. The launch data from openMapView goes
     * out as NaviResult.
     */
    fun shareNaviTarget() {
        viewModelScope.launch {
            val routePlan = routePlanAt(repository.displayedRouteIndex)
            val bundle = routePlan?.toLocationRecord()?.toBundle()
            stopPolling()
            reloadRouteOptions()
            val tripData = TripArriveCollectData(
                routePlan?.durationMinutes?.toLong() ?: 0L,
                routePlan?.distance?.toLong() ?: 0L,
                MemberNavigationHelper.getUserId(getNaviKingApp()),
            )
            val launchData = RoutePlanController.openMapView(
                getNaviKingApp(),
                getNaviKingApp(),
                repository.guidanceActive,
                tripData,
                bundle,
            )
            _events.emit(NaviEffect.NaviResult(launchData))
        }
    }

    /** Leaving the route screen hands the route to the engine; the HOV choice decides the mode. */
    fun startRouteOnEngine(engine: Engine?) {
        // The argument is only null-checked. prepareNavigation fetches the engine again through
        // getEngine and is given route mode 0.
        if (engine != null) prepareNavigation(0)
    }

    /** The map surface's size: the engine's screen size, which its route zoom works from. */
    fun updateMapZoom(width: Int, height: Int) = NaviBridge.setScreenSize(width, height)

    /**
     * Does nothing without an engine. The session is always initialized. With HOV selected, the
     * flag is reset and the session is not started; otherwise the session starts.
     */
    fun prepareNavigation(routeMode: Int) {
        val engine = getEngine() ?: return
        val routeCalcSettings = NaviStopOption(
            true,
            true,
        )
        val vehicleOptions = routeSettingRepository.getNavigationSettings(getApplication<Application>())
        naviEngineDataSource.initialize(getNaviKingApp(), engine, routeCalcSettings, vehicleOptions)
        if (repository.hovSelected) {
            repository.hovSelected = HovConfig(false).enable
            return
        }
        naviEngineDataSource.start()
    }

    /**
     * Logs only when a payload is stored, and clears it in both cases, so each payload is sent at
     * most once.
     */
    fun sendGroupGaData() {
        val data = repository.routeOverlay
        if (data != null) {
            FirebaseAnalytics.getInstance(getApplication<Application>()).logEvent(data.category, data.bundle)
        }
        clearGroupGaData()
    }

    /**
     * Stores the payload for sendGroupGaData and sets the guidance flag that buildRouteState
     * reads.
     */
    fun setRouteFilter(
        data: GroupGaData?,
        isGroupRequest: Boolean,
        isRouteCalcPlanRequest: Boolean,
        isRouteRequest: Boolean,
    ) {
        // The first flag is the preview's "DoSimulate": the guidance mode that shareNaviTarget hands openMapView as its simulate.
        repository.routeOverlay = data
        repository.guidanceActive = isGroupRequest
    }

    /**
     * Clears the HOV state and the settings menu, then emits Back.
     */
    fun resetRouteSettings() {
        resetHovDisplay()
        clearRouteSettingMenu()
        viewModelScope.launch { _events.emit(NaviEffect.Back) }
    }

    fun emitRouteFinished() {
        viewModelScope.launch { _events.emit(NaviEffect.Arrive) }
    }

    /**
     * Stops the current stream and moves to the previous or next camera of the selected item. For
     * example, with three cameras and index 2, moving forward stays at 2. The new camera plays
     * only when playSelectedCctv is called.
     */
    fun moveCctvSelection(forward: Boolean) {
        stopCctvStream()
        val cctvCount = cctvsAt(repository.getSelectedItemIndex())?.size ?: 0
        // Clamped into 0..cctvCount - 1. With no cameras the count is 0 and the index stays 0.
        val next = (if (forward) repository.getSelectedSubIndex() + 1 else repository.getSelectedSubIndex() - 1)
            .coerceIn(0, maxOf(cctvCount - 1, 0))
        selectRouteItem(repository.getSelectedItemIndex(), next)
    }

    fun dismiss() {
        viewModelScope.launch { _events.emit(NaviEffect.Dismiss) }
    }

    fun exit() {
        // Pause is launched before polling stops.
        viewModelScope.launch { _events.emit(NaviEffect.Pause) }
        stopPolling()
    }

    fun startMapPreview() {
        if (getEngine() == null) return
        // Preview mode is set before the preview starts, and stopMapPreview undoes the two steps
        // in reverse order.
        NaviBridge.setPreviewMode(true)
        NaviBridge.startPreview()
    }

    fun stopMapPreview() {
        if (getEngine() == null) return
        NaviBridge.stopPreview()
        NaviBridge.setPreviewMode(false)
    }

    fun initRoutePreview() {
        // Set-up order: invalidate the 3D map, reset guidance, stop location tracking, attach the
        // engine session, refresh the vehicle preview, reset and reload the routes, refresh the
        // data, then after 100 ms select route 0 while polling keeps running.
        viewModelScope.launch {
            refreshMap3d()
            NaviGuide.reset()
            LocationTracker.getInstance()?.stop(application)
            naviEngineDataSource.attach(getNaviKingApp())
            routeDisplayHelper.refresh()
            clearRouteCache()
            reloadRouteOptions()
            onMapReset()
            refreshRouteData()
            delay(100L)
            selectRoute(cancelPolling = false)
            emitSelectedLocation()
            // Waits for the HOV refresh that selectRoute started on a background thread, then reads
            // the isHovBannerShown it wrote.
            emitHovVoiceResult()
        }
    }

    fun pause() {
        // Emits Resume, the same effect that reloadRoutes emits, then stops polling.
        notifyRoutesReloaded()
        stopPolling()
    }

    /**
     * Ignored without an engine. A tap stops polling and picks the route under the point. When no
     * route was hit, the current route is focused again.
     */
    fun onMapTapped(x: Int, y: Int) {
        if (getEngine() != null) {
            stopPolling()
            if (!isValidRouteResult(pickRouteAt(x, y))) {
                retryRouteFocus()
            }
        }
    }

    /**
     * A non-zero message id shows GooglePlayDialog instead of running the action. An id of 0 runs
     * the action right away.
     */
    fun runOrShowMessage(messageResId: Int, execute: () -> Unit) {
        if (messageResId != 0) {
            viewModelScope.launch { _events.emit(NaviEffect.GooglePlayDialog(messageResId)) }
            return
        }
        execute()
    }

    fun closeRouteSettingMenu() {
        clearRouteSettingMenu()
    }

    fun onHostStopped() {}

    /**
     * Selects the item with sub index 0, which is its first camera.
     */
    fun selectItem(index: Int) {
        selectRouteItem(index, 0)
    }

    /**
     * planType serves as both the speed setting and the menu's selected method index. The engine
     * plan method is applied before the preview state is rebuilt.
     */
    fun updateRouteInfo(planType: Int, info: RoutingDisplayInfo) {
        routeSettingMenuRepository.updateSpeed(planType)
        _uiState.update { state ->
            state.copy(
                routeSettingMenu = state.routeSettingMenu?.copy(selectedRouteMethodIndex = UiIndex(planType))
            )
        }
        routeSettingRepository.applyRoutePlanMethod(getApplication<Application>(), info.engineIndex, info.shouldAvoid)
        _uiState.update { it.copy(routePreviewUiState = routeDisplayHelper.currentPreviewState()) }
    }

    /**
     * Polling stops and the item selection is cleared before the lookup. Both happen even when no
     * route exists at routeIndex and the method returns without a list.
     */
    fun showRoutePath() {
        stopPolling()
        repository.resetItemSelection()
        emitSelectedLocation()
        val items = repository.routeList
            .getOrNull(repository.routeIndex)
            ?.routeList
            ?.toListItems(getApplication<Application>())
            ?.toItems() ?: return
        val state = RouteUiState.RoutePathList(list = items)
        _uiState.update {
            it.copy(
                routeItem = state,
                isShowMenuCondition = true,
            )
        }
        repository.routeState = state
    }

    /**
     * A null location is ignored. Otherwise the location is stored before the update is emitted.
     */
    fun updateLocation(location: RouteTripUpdateInfo?) {
        if (location != null) {
            viewModelScope.launch {
                repository.setSelectedLocation(location)
                _events.emit(NaviEffect.TripInfoUpdate(location))
            }
        }
    }

    /**
     * Nothing happens without a plan at the displayed index. Otherwise the target is logged,
     * polling stops and StartNavigation is emitted.
     */
    fun startGuidance() {
        val routePlan = routePlanAt(repository.displayedRouteIndex) ?: return
        logNaviTarget(routePlan)
        stopPolling()
        viewModelScope.launch { _events.emit(NaviEffect.StartNavigation()) }
    }

    /**
     * The old stream stops first. No camera at the selected indices, or no info from the load,
     * means no new stream. Otherwise a new decoder is created with a BitmapLoadCallback and
     * started.
     */
    fun playSelectedCctv() {
        stopCctvStream()
        val cctv = cctvsAt(repository.getSelectedItemIndex())
            ?.getOrNull(repository.getSelectedSubIndex()) ?: return
        val cctvId = cctv.cameraId
        viewModelScope.launch {
            val info = fetchCctv(cctvId) ?: return@launch
            val streamUrl = info.dcUrl
            guidanceSession = MjpegDecoderThread(getApplication<Application>(), streamUrl!!, BitmapLoadCallback(this@NavigationViewModel))
            guidanceSession?.start()
        }
    }

    fun moveMap(dx: Int, dy: Int) {
        // Scrolls the map by dx and dy, then stops the route engine.
        NaviBridge.demoScroll(dx, dy)
        repository.stopRouteEngine()
    }

    /**
     * Built from the stored vehicle state: its app index, routing methods, fuel option and
     * preferred plan index feed toggleRoute, and the resulting session becomes routeSettingMenu.
     */
    fun loadRouteSettingMenu() {
        stopPolling()
        viewModelScope.launch {
            val vehicle = VehicleTypeManager.loadVehicleState(application).vehicle
            val vehicleData = vehicle.routePlan.vehicleData
            val vehicleType = vehicleData.appIndex
            val options = vehicleData.routingMethodList
            val properties = routeSettingRepository.getFuelOption(getApplication<Application>(), vehicleData)
            val planIndex = routeSettingRepository.getPreferredRouteIndex(vehicle.routePlan)
            routeSettingMenuRepository.toggleRoute(
                getApplication<Application>(),
                vehicleType,
                planIndex,
                options,
                vehicleData,
                properties,
            )
            val menuState = routeSettingMenuRepository.session
            _uiState.update { it.copy(routeSettingMenu = menuState) }
        }
    }

    /**
     * Polling stops in every case, and choosing the type already selected ends there. A new type
     * resets HOV, is stored and shown in the preview, and Back is emitted.
     */
    fun changeVehicleType(uiType: VehicleType) {
        viewModelScope.launch {
            stopPolling()
            if (routeSettingRepository.isUiTypeSelected(application, uiType)) return@launch
            resetHovDisplay()
            routeDisplayHelper.selectVehicle(uiType)
            _events.emit(NaviEffect.Back)
        }
    }

    fun onRoutePlanOptionChanged(routePlanOption: RoutePlanOption, vehicleIndex: VehicleType) {
        // reloadRoutes already selects route 0. resetToFirstRoute then selects it again with the
        // plan list and closes the panel and the menus.
        reloadRoutes()
        resetToFirstRoute()
    }

    fun onRoutePathRequested() {
        showRoutePath()
    }

    // ─── Accessors the nested helpers below read and write ───

    private var countdown = 0

    private fun isActiveStatic(): Boolean = isActive

    private fun getGuidanceSession(): MjpegDecoderThread? = guidanceSession

    private fun setMapBitmap(bitmap: Bitmap) = onCctvFrame(bitmap)

    private fun getCountdown(): Int = countdown

    private fun setCountdown(value: Int) {
        countdown = value
    }

    private fun getScreenPointFor(index: Int): Point? = screenPointOf(index)

    private fun getRouteAt(index: Int): RoutePlan? = routePlanAt(index)

    private fun getEventChannel(): MutableSharedFlow<NaviEffect> = _events

    private fun getRequestCounter(): Long = requestCounter

    private fun getPlaybackState(): AtomicReference<PlaybackState> = ttsState

    private fun getUiStateFlow(): MutableStateFlow<UiState> = _uiState

    /**
     * True when routeIndex points at an existing plan.
     */
    private fun isRouteReady(): Boolean = routePlanAt(repository.routeIndex) != null

    /**
     * Receives frames from the decoder and ignores errors and URL reports. It holds the view model
     * for as long as the decoder keeps the callback.
     */
    class BitmapLoadCallback(
        private val vm: NavigationViewModel
    ) : MjpegDecoderThread.FrameCallback {

        override fun onError(isKmt: Boolean) {}

        override fun onUrl(url: String) {}

        /**
         * Frames go to onCctvFrame unless the current decoder reports that it has stopped. With no
         * decoder reference, frames still pass.
         */
        override fun onFrame(bitmap: Bitmap) {
            // Frames arriving after the decoder has stopped are ignored
            val session = vm.getGuidanceSession()
            if (session != null && session.isStopped()) {
                return
            }
            vm.setMapBitmap(bitmap)
        }
    }

    private class CountdownCollector(
        private val vm: NavigationViewModel,
        private val stopCallback: () -> Unit
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            if (vm.getCountdown() <= 0) {
                stopCallback()
            } else {
                vm.setCountdown(vm.getCountdown() - 1)
            }
        }
    }

    private class ScanPointsCoroutine(
        private val speed: Int,
        private val vm: NavigationViewModel
    ) {
        suspend fun run() {
            delay(300)
            for (i in 0 until speed) {
                val point = vm.getScreenPointFor(i) ?: continue
                val rsp = RouteTripUpdateInfo(point.x, point.y, i, vm.getRouteAt(i))
                vm.getEventChannel().emit(NaviEffect.TripInfoUpdate(rsp))
            }
        }
    }

    private class PlayHovSoundCoroutine(
        private val time: Long,
        private val vm: NavigationViewModel,
        private val engine: TtsSoundEngine
    ) {
        suspend fun run() {
            if (time != vm.getRequestCounter()) {
                vm.getPlaybackState().compareAndSet(PlaybackState.LOADING, PlaybackState.IDLE)
                return
            }
            val result = runCatching { engine.playHovSound() }
            vm.getPlaybackState().set(if (result.isSuccess) PlaybackState.PLAYED else PlaybackState.IDLE)
        }
    }

    private class UpdateStateCoroutine(
        private val time: Long,
        private val vm: NavigationViewModel,
        private val hovInfo: HovInfo,
        private val info: List<SignBoardUiState?>,
        private val type: HovBannerTitleDecision
    ) {
        suspend fun run() {
            if (time != vm.getRequestCounter()) return
            vm.getUiStateFlow().update { s ->
                s.copy(
                    hovInfo = hovInfo,
                    signBoardUiStates = info,
                    bannerType = type,
                    isToolbarVisible = vm.isRouteReady()
                )
            }
        }
    }

    private class EmitPendingFlagCoroutine(
        private val vm: NavigationViewModel
    ) {
        suspend fun run() {
            if (vm.isActiveStatic()) {
                vm.getEventChannel().emit(NaviEffect.StartNavigation(isCountdownTriggered = true))
            }
        }
    }

    /**
     * An inner class, so it reads the view model's application and repositories and writes
     * _uiState directly.
     */
    private inner class RouteDisplayHelper {
        private fun vehicleStates() =
            VehicleTypeManager.vehicleTypes.map { it.toHighwayItem(application.applicationContext) }

        private fun buildPreviewState(title: String, type: VehicleType): RoutePreviewSettingUiState =
            RoutePreviewSettingUiState(
                routeSettingMenuNavi = RouteMethodOption.ROUTE_METHOD,
                vehicleList = vehicleStates(),
                vehiclePropertiesText = VehiclePropertiesText(title),
            )

        /**
         * Rebuilt on each call: the title comes from the selected UI type and the vehicle list
         * from VehicleTypeManager.
         */
        fun currentPreviewState(): RoutePreviewSettingUiState {
            val type = currentVehicle().routePlan.vehicleData.appIndex
            return buildPreviewState(vehicleTitle(), type)
        }

        fun selectVehicle(uiType: VehicleType) {
            // The new UI type is stored first, so the rebuilt title reflects it.
            routeSettingRepository.selectUiType(getApplication<Application>(), uiType)
            _uiState.update { it.copy(routePreviewUiState = routeDisplayHelper.currentPreviewState()) }
        }

        fun refresh() {
            _uiState.update { it.copy(routePreviewUiState = currentPreviewState()) }
        }
    }

    /** The route screen's state; each field is written by this view model through copy. */
    data class UiState(
        val routePreviewUiState: RoutePreviewSettingUiState,
        val index: UiIndex? = null,
        val routeItem: RouteUiState? = null,
        val isShowMenuCondition: Boolean = false,
        val dismissRequest: Boolean = false,
        val menuCurrentSelectState: Int = 0,
        val isPreApproach: Boolean = false,
        val routeSettingMenu: RouteSettingMenu? = null,
        val isPanelExpanded: Boolean = false,
        val showAvoidanceDialog: Boolean = false,
        val displayState: DisplayState = DisplayState.NORMAL,
        val hovInfoList: List<HoverInfo> = emptyList(),
        val hovTitleDecision: HovBannerTitleDecision = HovBannerTitleDecision(),
        val isHovBannerVisible: Boolean = false,
        val hovInfo: HovInfo? = null,
        val signBoardUiStates: List<SignBoardUiState?> = emptyList(),
        val bannerType: HovBannerTitleDecision = HovBannerTitleDecision(),
        val isToolbarVisible: Boolean = false,
    )

    companion object
}
