/*
 * Drives the navigation map screen by turning engine, presenter and repository state into
 * MapViewUiState, setting-menu state and one-off events, and by forwarding screen actions to the
 * engine bridge and repositories. The init block restores the stored view mode, starts collectors
 * for engine messages, camera and data-center pairs, predictions and TMC events, and schedules a
 * startup check. Each navigation flag from the engine service first refreshes the NaviPresenter
 * through onNavigationChanged. buildUiState then merges the guide panel and free-navigation info
 * into uiStateFlow. Screen events go out as ScreenEvent through getEvents and as NaviUiEvent
 * through eventFlow. The CCTV stream thread, popup timer and group ticker live in fields that
 * hideCctvPopup, cancelGroupTicker and onCleared release.
 */
package app.main

import app.session.SessionManager
import com.tortafen.utility.AnalyticsHelper
import android.speech.SpeechRecognizer
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.message.MessageCenterData
import com.tortafen.engine.Engine
import com.tortafen.engine.extension.asKwPosition
import com.tortafen.engine.extension.asTwd97
import com.tortafen.engine.gps.Gps
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.TargetPoint
import com.tortafen.model.gps.GpsLogEvent
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.toTwd97
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.model.navi.ExtMode
import com.tortafen.model.navi.ViewModeEnum
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.NaviState
import com.tortafen.model.RouteItem
import com.tortafen.navi.NaviGuidance
import com.tortafen.navi.PredictRouteTimer
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.utility.DistanceFormatter
import com.tortafen.utility.NotificationHelper
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.utility.MapRepository
import com.tortafen.utility.DateTimeHelper
import group.tracking.GroupLocationTracker
import app.trip.TripRepositoryImpl
import app.navi2.NaviBridge
import com.tortafen.engine.KwEngineJni
import app.extensions.getEngine
import app.extensions.getBitmap
import com.tortafen.navi.PoiSearch
import app.route.RouteUiState
import app.extensions.getRoadId
import app.extensions.getNaviKingApp
import app.extensions.getString2
import app.extensions.toViewMode
import app.extensions.getRouteModeName
import app.navi.route.VehicleTypeManager
import app.group2.ListGroupsUseCase
import app.weldelio.MarkerOverlay
import app.group.model.GroupDataResponse
import app.group.model.GroupInfo
import app.group.model.MemberLocation
import app.geo.newLocation
import caption.CaptionState
import vehicle.source.VehicleDataAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lanes.LaneMapper
import app.places.remote.LocationHelper
import app.car.screens.ViewMode
import app.navi.core.NaviStopMonitor
import app.navi.core.NaviListProvider
import app.navi.core.VehicleSelectionState
import vehicle.Vehicle
import app.navi.core.NaviPresenter
import app.navi.core.ViewModeController
import app.license.LicenseRepository
import navi.PanelMode
import banner.BannerManager
import app.navi.route.RoutingDisplayInfo
import app.navi.route.VehicleType
import navievent.NaviUiEvent
import mapscreen.PickInfo
import app.extensions.toWgs84FromPoint
import app.extensions.toKwPosition
import app.extensions.toTwd97
import cms.CmsManager
import com.tortafen.navi.CctvManager
import app.navi.ui.CurrentPositionResult
import app.extensions.toGroupState
import app.extensions.toNdbResult
import app.extensions.describe
import app.extensions.formatTitle
import app.extensions.getInfoTypeCode
import app.extensions.toRoadMatch
import app.navi.ui.MapPickState
import navimodel.StartupAction
import app.navi.NaviStopOption
import app.navi.NaviStatus
import app.navi.guidance.SpeedLimitDigits
import com.tortafen.model.CurrentSpeedState
import com.tortafen.navi.RoadkillIconMapper
import com.tortafen.utility.AppSettings
import app.navi.guidance.ContentState
import app.navi.guidance.SearchItem
import app.navi.guidance.RemainInfoFormat
import app.signpost.RepositorySummaryProvider
import app.signpost.SignpostProvider
import app.signpost.SignpostLayout
import app.navi.core.ReservationAdapter
import identity.Result
import route.planning.RoutePlanFacade
import repository.SettingRepository
import app.data.ContextSettings
import app.navigation.CameraGuideController
import android.os.Handler
import android.os.Looper
import app.trip.planner.TripSnapshotSaver
import app.trip.planner.TripProgressService
import app.trip.planner.GroupTripSharer
import app.rating.RatingPromptWrapper
import app.mapdisplay.TtsVoiceRepository
import alert.EventAlert
import app.startup.SubscriptionManager
import com.tortafen.engine.navi.RoutingPlanCode
import app.display.amber.VoiceTypeResolver
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import app.sound.SoundPlayer
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.model.DataCenterItem
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.CctvRequestState
import com.tortafen.navi.PredictionResult
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MjpegDecoderThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every collaborator comes in through the constructor; Factory below builds the instance and
 * passes a new SettingRepository each time.
 */
class NaviViewModel(
    application: Application,
    private val engineService: EngineService?,
    private val reservationRepository: ReservationAdapter,
    private val dbRepository: TripRepositoryImpl?,
    private val tripSharer: GroupTripSharer?,
    private val tripProgressService: TripProgressService?,
    private val snapshotSaver: TripSnapshotSaver?,
    private val getGroupUseCase: ListGroupsUseCase,
    private val locationRepository: LocationHelper,
    private val settingRepository: SettingRepository,
    private val groupTimeUtilRepository: VehicleDataAdapter,
    private val repository: NaviPresenter,
    private val viewModeRepository: ViewModeController,
    private val gps: Gps?,
    private val logOutUseCase: SessionManager,
    private val prefSettingRoutingRepository: RoutePlanFacade,
    private val inNaviHighwayDataRepository: NaviListProvider,
    private val menuRepository: VehicleSelectionState,
    private val esgRepository: NaviStopMonitor,
    private val signpostLayout: SignpostLayout?,
    private val predictionFetchingThread: PredictRouteTimer,
    private val messageCenterRepository: BannerManager,
    private val speedAlertPanelRepository: CameraGuideController,
    private val memberHelperRepository: LicenseRepository,
    private val prefSettingVoiceLanguageRepository: TtsVoiceRepository,
    private val fiveStarsRepository: RatingPromptWrapper,
    private val vrUiSkinUseCase: VoiceTypeResolver,
) : AndroidViewModel(application) {

    /**
     * Holds the device-info upload job that JobHolder.cancelAll may start; cancelGroupJob and
     * stopJobs cancel it.
     */
    private val jobHolder = JobHolder()

    // ── private state ────────────────────────────────────────────────────────────
    val app: Application get() = getApplication()
    /**
     * The running MJPEG decoder for the CCTV popup. StartTmcConnectionCoroutine sets it, and
     * hideCctvPopup and onCleared interrupt and clear it.
     */
    private var streamThread: MjpegDecoderThread? = null
    /**
     * The last URL the decoder reported through its onUrl callback.
     */
    private var streamUrl: String? = null

    /**
     * Each of the three drawables is dereferenced with !!, so a missing one throws
     * NullPointerException while the view model is being constructed.
     */
    private val camera = CameraLayer(
        ContextCompat.getDrawable(app, R.drawable.bg_camera_shape)!!,
        ContextCompat.getDrawable(app, R.drawable.close)!!,
        ContextCompat.getDrawable(app, R.drawable.close_tap)!!
    )

    /** ESG 訊息狀態流，從 [esgRepository] 取得 */
    val esgFlow = esgRepository.presenter

    val fiveStarsFlow = fiveStarsRepository.shown

    // Flow Holders
    private val routeFlowHolder = predictionFetchingThread.predictFlow
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L))
    /**
     * Engine callback events as pairs of camera info and data-center item. observeRouteFlow
     * collects them to open the CCTV popup.
     */
    private val guideFlowHolder = getNaviKingApp().getEngineCallbackEventFlow()
    /**
     * A MutableSharedFlow with no replay and no buffer. With no subscriber, emit drops the event.
     * With subscribers, emit suspends until each one has taken the event.
     */
    private val flowEvents = MutableSharedFlow<ScreenEvent>()
    private val flowEventsShared = flowEvents.asSharedFlow()
    /**
     * Holds the latest map-screen state. Each writer uses update with copy, so fields set
     * elsewhere (showToolbar, screenSize, showMapMoveMode) survive buildUiState.
     */
    private val uiStateFlow = MutableStateFlow(MapViewUiState())
    private val uiStateFlowShared = uiStateFlow.asStateFlow()
    // onEach runs before BooleanMappedFlow maps each flag, so repository state is refreshed by onNavigationChanged before
    // buildUiState reads it. With WhileSubscribed the upstream and both side effects run only
    // while something collects, and all collectors share one upstream run. The flow is null when
    // engineService is null.
    val navigationFlowHolder: SharedFlow<MapViewUiState>? = engineService?.navigationFlowShared
        ?.onEach { onNavigationChanged() }
        ?.let { BooleanMappedFlow(it, this) }
        ?.shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    /**
     * The NaviUiEvent source behind eventFlow. Like flowEvents, it has no replay, so an event sent
     * while nothing collects is lost.
     */
    private val poiFlowHolder = MutableSharedFlow<NaviUiEvent>()

    /** Events the map screen acts on. */
    val eventFlow: SharedFlow<NaviUiEvent> = poiFlowHolder.asSharedFlow()
    /**
     * The setting-menu state; null means the menu is closed, which is what closeMenu and
     * dismissMenu set.
     */
    private val poiFlow = MutableStateFlow<MapViewSettingMenuUiState?>(null)
    /**
     * The app-wide TMC city-event flow. observeStatusFlow collects it and shows each event as a
     * CMS message.
     */
    private val statusFlowHolder = getNaviKingApp().getMessageFlow()

    // Map Pick
    private val mapPickFlow = MarkerOverlay(MarkerOverlay.MarkerType.NAVI)

    /**
     * Keeps its highway and CMS alert flags between builds, so a single instance must live as long
     * as the view model.
     */
    private val sideEffects = GuidePanelBuilder()
    /**
     * Builds the free-navigation panel from current engine and presenter values on each call; it
     * keeps no state of its own.
     */
    private val tickCollector = GuideInfoBuilder()

    /**
     * The CCTV popup's 5 s close timer. While it is active, decoded frames are shown; once it has
     * ended or been cleared, frames are dropped.
     */
    private var bitmapJob: Job? = null
    /**
     * The one-minute group refresh ticker that startGroupTicker starts and cancelGroupTicker
     * cancels.
     */
    private var cancelJob: Job? = null

    /**
     * The stored view mode is put on the presenter first, so every UI state built afterwards
     * reports it. jobHolder.init runs last and may toggle group mode.
     */
    init {
        repository.viewMode = viewModeRepository.getStoredMode(getApplication<Application>())
        initMapState()
        scheduleStartupCheck()
        initEngineNavi()
        observeProgressFlow()
        observeRouteFlow()
        observePredictionFlow()
        observeStatusFlow()
        jobHolder.init()
    }


    /**
     * Returns the engine's raw lane codes for the current position; getLaneVisibility turns an
     * empty array into the hidden value.
     */
    private fun getCurrentLaneInfo(): IntArray {
        val lanes: IntArray = KwEngineJni.GUIDE_GetCurrentLaneInfo()
        return lanes
    }

    /**
     * Emits ShowReservation only when the reservation adapter accepts the app; every other outcome
     * does nothing.
     */
    private fun checkStartupAction() {
        fun openReservation() {
            viewModelScope.launch {
                flowEvents.emit(ScreenEvent.ShowReservation)
            }
        }

        val action = if (reservationRepository.accepts(getApplication<Application>())) {
            StartupAction.RESERVATION
        } else {
            StartupAction.NONE
        }
        when (action) {
            StartupAction.RESERVATION -> openReservation()
            // SMART_TRIP is never produced by the check above; both it and NONE simply return.
            StartupAction.SMART_TRIP, StartupAction.NONE -> return
        }
    }

    /**
     * Reads the same over-speed beep switch as isCameraAlertOn.
     */
    private fun isSpeedAlertAvailable(): Boolean {
        return NaviSettings.CameraSettings.isOverSpeedBeepEnabled(getApplication<Application>())
    }

    // 0 = View.VISIBLE, 4 = View.INVISIBLE
    private fun getLaneVisibility(lanes: IntArray?): Int {
        // Only a non-empty array gives 0; both null and empty give 4.
        if (lanes != null && lanes.isNotEmpty()) {
            return 0
        }
        return 4
    }

    /**
     * Looks up the icon for the saved route method and cost-avoidance flag and returns that icon's
     * mode name, or an empty string when it has none.
     */
    private fun getRouteText(): String {
        val option = prefSettingRoutingRepository.getNavigationSettings(getApplication<Application>()).option
        val text = prefSettingRoutingRepository.getRouteIcon(option.routeMethod, option.isAvoidCost)
            .getRouteModeName(getApplication<Application>())
        return text ?: ""
    }

    /**
     * A map-matched result wins. Otherwise the car position is resolved with radius 50, and null
     * comes back when there is no car position.
     */
    private fun resolvePositionInfo(matched: CurrentPositionResult?, engine: Engine, fallback: String): CurrentPositionResult? {
        if (matched != null) {
            return matched
        }
        val carPosition = getCarPosition() ?: return null
        return buildPositionInfo(engine, carPosition, fallback, 50)
    }

    /**
     * Posts to the main looper, so loadGroup runs on the main thread after the current message
     * even when requestGroup is called from another thread.
     */
    private fun runLoadGroup() {
        Handler(Looper.getMainLooper()).post { loadGroup() }
    }

    private fun checkZoomBlocked(zoomIn: Boolean, byButton: Boolean): Boolean {
        // byButton is true for the zoom-in button and false for zoom-out. A zoom the engine can
        // still make recentres the map first.
        val canZoom = if (byButton) KwEngineJni.MV3D_IsCanZoomIn() else KwEngineJni.MV3D_IsCanZoomOut()
        if (canZoom) {
            updateMapCenter()
        }
        return !canZoom
    }

    /**
     * Every TMC event collected by observeStatusFlow arrives here; the warning sound plays before
     * CmsManager shows it.
     */
    private fun showCms(info: CityEventInfo) {
        logEvent(R.string.event_navi_show_cms)
        SoundPlayer.playWarnSound2(app)
        CmsManager.show(info)
    }

    fun applyTmcInfo(info: CityEventInfo) {
        showCms(info)
    }

    /**
     * The UI type is saved first, so the navigation refresh that follows sees it.
     */
    private fun setVehicleType(type: VehicleType) {
        prefSettingRoutingRepository.saveUiType(getApplication<Application>(), type)
        prefSettingRoutingRepository.refreshNavigation(getApplication<Application>())
    }

    private fun getParkingRecommendation(): TargetPoint? {
        return null
    }

    /** A camera on the road ahead with its data-center entry: its MJPEG stream is shown as the CCTV popup. */
    fun applyRoadPair(info: CameraInfo, item: DataCenterItem) {
        CctvManager.setCurrent(info)
        viewModelScope.launch {
            // invoke first tears down any open popup, which cancels the previous timer and stream,
            // and then starts a new decoder thread.
            StartTmcConnectionCoroutine(item, this@NaviViewModel, info).invoke(this)
            // The popup closes by itself 5 s after it was opened. Started after invoke, whose
            // hideCctvPopup would otherwise cancel and clear this timer.
            bitmapJob = viewModelScope.launch { ResetAfterDelayCoroutine(this@NaviViewModel).invoke() }
        }
    }

    /**
     * Only hiding has an effect: false closes the CCTV popup and true does nothing.
     */
    fun setSpeedAlertVisible(visible: Boolean) {
        if (!visible) hideCctvPopup()
    }

    private fun openLogin() {
        viewModelScope.launch {
            flowEvents.emit(ScreenEvent.StartLogin)
        }
    }

    /**
     * Fills the info bar and the target from the member that the marker overlay holds under the
     * pick id.
     */
    private fun showGroupMember(result: MapPickState) {
        val member = getGroupMember(result.pickId)
        // The member's longitude and latitude become a TWD97 point, whose coordinates are
        // truncated to Int for the target.
        val twd = NaviBridge.Coordinates.toPoint(member.lon, member.lat).asTwd97()
        val name = member.memberName
        // A background colour index that is not numeric shows as 0.
        val number = member.bgColor.toIntOrNull() ?: 0
        // The first character of the name, upper-cased, is the initial; an empty name gives an
        // empty initial.
        val initial = member.memberName.firstOrNull()?.toString()?.uppercase() ?: ""
        setPlaceInfo(SearchItem.GroupUserInfo(name, member.addressText, member.locationText, number, initial, member.remark))
        setTargetPoint(TargetPoint(twd.x.toInt(), twd.y.toInt(), 0, name, 0))
    }

    /**
     * Pick result, target, info bar and group flag are always cleared together.
     */
    private fun clearPick() {
        setPickInfo(null)
        setTargetPoint(null)
        setPlaceInfo(null)
        setGroupFlag(false)
    }

    /**
     * A value that is not a GroupDataResponse is ignored. An empty member list emits
     * CaptionState.Empty, while a null list skips that check. An owner (ownerUid equal to myUid)
     * gets Caption and anyone else gets Member. With no group info, nothing is emitted.
     */
    private suspend fun handleGroupStatus(result: Result.Success<Any?>) {
        val data = result.value as? GroupDataResponse ?: return
        val members = data.memberList
        if (members != null && members.isEmpty()) {
            poiFlowHolder.emit(NaviUiEvent.OpenDeepLink(CaptionState.Empty))
            return
        }
        val role = data.groupInfo
        val status = if (role != null) {
            if (role.ownerUid == role.myUid) {
                CaptionState.Caption(data)
            } else {
                CaptionState.Member(data)
            }
        } else {
            null
        }
        if (status != null) {
            poiFlowHolder.emit(NaviUiEvent.OpenDeepLink(status))
        }
    }

    /**
     * With no engine service or engine, no route data is refreshed.
     */
    private fun initEngineNavi() {
        engineService?.getEngine()?.let { engine ->
            repository.refreshRouteData(engine)
        }
    }

    private fun isGroupLocationShared(): Boolean {
        return settingRepository.isGroupLocationShared(getApplication<Application>())
    }

    /**
     * The in-group setting is stored before the result is applied. An Empty state carries no role
     * or members, so applyGroupResult only stops the ticker.
     */
    private suspend fun handleGroupInfo(info: GroupDataResponse) {
        if (info.toGroupState() == CaptionState.Empty) {
            settingRepository.setInGroup(getApplication<Application>(), false)
            applyGroupResult(GroupResult(status = info.toGroupState()))
            return
        }
        settingRepository.setInGroup(getApplication<Application>(), true)
        // With no group info the self id is an empty string, so a member moves to the front only
        // if its userId is also empty.
        val selfId = info.groupInfo?.myUid ?: ""
        val members = sortGroupMembers(selfId, info.memberList)
        applyGroupResult(GroupResult(role = info.groupInfo, status = info.toGroupState(), members = members))
    }

    /**
     * Saves the flag, rebuilds the menu state when the repository has one, and then mirrors the
     * flag on the presenter.
     */
    private fun setTrafficEnabled(enabled: Boolean) {
        menuRepository.setEnabledFlag(getApplication<Application>(), enabled)
        menuRepository.getState()?.let { buildMenuState(it) }?.let { state -> poiFlow.update { state } }
        repository.trafficOn = enabled
    }

    private fun isInFlag(): Boolean {
        return repository.isGroupMode()
    }

    private fun saveFreeNaviType() {
        AnalyticsHelper.logEvent(getApplication<Application>(), "navi_types", "FreeNavi", null)
    }

    private fun observeStatusFlow() {
        viewModelScope.launch {
            val flow = statusFlowHolder
            flow.collect(TmcInfoCollector(this@NaviViewModel))
        }
    }

    private fun observeRouteFlow() {
        viewModelScope.launch {
            guideFlowHolder.collect(RoadPairCollector(this@NaviViewModel))
        }
    }

    /**
     * Maps the stored ViewModeEnum to a ViewMode and looks up its name; a mode missing from
     * viewModeNames gives an empty string.
     */
    private fun getViewModeName(): String {
        val mode = getViewModeEnum().toViewMode()
        return viewModeNames[mode] ?: ""
    }

    private fun setPickInfo(info: MapPickState?) {
        repository.guideState = info
    }

    /**
     * Only TOUCH_DOWN_END messages act. With no engine service, the coroutine ends at once.
     */
    private fun observeProgressFlow() {
        viewModelScope.launch {
            engineService?.messageFlowShared?.collect(EngineMessageCollector(this@NaviViewModel))
        }
    }

    private fun resetMapMove() {
        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        KwEngineJni.UI_Invalidate()
    }

    /**
     * Keeps the presenter's copy and the UI state's info bar in step; buildUiState later reads the
     * presenter's copy back.
     */
    private fun setPlaceInfo(info: SearchItem?) {
        repository.routePosition = info
        uiStateFlow.update { it.copy(mapPoiBarInfo = info) }
    }

    /** A finished trip (the arrival dialog closed) counts towards the rating prompt. */
    fun observePoiFlow() {
        showFiveStarsNotification()
    }

    /**
     * Info type 0 goes to the POI path and 1 or 2 to the road path. Any other type leaves the info
     * bar and target as they were.
     */
    private fun showPickedPlace(result: MapPickState) {
        val info = result.info
        val name = info.name ?: ""
        when (info.info_type) {
            0 -> showPickedPoi(info)
            1, 2 -> showPickedRoad(info)
        }
    }

    private fun setTargetPoint(point: TargetPoint?) {
        repository.destination = point
    }

    /**
     * Collecting keeps the shared prediction flow subscribed, so its WhileSubscribed upstream runs
     * while the view model lives; the values themselves are discarded.
     */
    private fun observePredictionFlow() {
        viewModelScope.launch {
            routeFlowHolder.collect { }
        }
    }

    /**
     * Three outcomes in order: no group stops the ticker, a group list just opened by
     * showGroupList draws markers from scratch, and otherwise the existing markers are refreshed.
     */
    private suspend fun applyGroupResult(result: GroupResult?) {
        if (result == null) {
            return
        }
        if (isNoGroup(result)) {
            cancelGroupTicker()
            return
        }
        if (repository.isGroupListShown()) {
            showGroupMap(result)
            return
        }
        updateGroupMap(result)
    }

    private suspend fun emitFreeNaviStarted() {
        flowEvents.emit(ScreenEvent.FreeNaviStarted)
    }

    private fun closeGroupMode() {
        setGroupFlag(false)
    }

    private fun setGroupFlag(value: Boolean) {
        repository.setGroupMode(value)
    }

    private fun logEvent(value: Int) {}

    private fun stopLocationUpdates() {
        locationRepository.stopLocation()
    }

    private fun uploadDeviceInfo() {
        viewModelScope.launch {
            GroupLocationTracker.startTracking(getApplication<Application>())
        }
    }

    private fun getNextRoadName(): String {
        val nextRoadFull = NaviController.getTitle() ?: ""
        // The result keeps the text from the first space onward, including that space, and adds a
        // trailing space. For example, "X Y" becomes " Y ". A name with no space gives "". A null
        // title also gives "".
        if (nextRoadFull.length > 0 && nextRoadFull.indexOf(" ") >= 0) {
            val nextRoad = nextRoadFull.substring(nextRoadFull.indexOf(" "))
            return "$nextRoad "
        }
        return ""
    }

    /**
     * The flag is cleared first, so only the first result after showGroupList uses putMarkers;
     * later results go to updateGroupMap.
     */
    private suspend fun showGroupMap(result: GroupResult) {
        repository.setGroupListShown(false)
        mapPickFlow.putMarkers(getApplication<Application>(), result.members)
    }

    private fun getCarPosition(): IPOINT? {
        return NaviBridge.getCarPos()
    }

    private fun getMatchedPosition(engine: Engine, fallback: String): CurrentPositionResult? {
        val info = NaviBridge.RoadInfo.getMmResult()
        if (info != null) {
            return info.toRoadMatch(fallback, engine)
        }
        return null
    }

    fun isGuiding(): Boolean {
        return repository.guiding
    }

    private fun isCctvAvailable(context: Context): Boolean {
        return NaviSettings.TrafficDisplaySettings.isCctvShown(context)
    }

    /**
     * True when the engine's current mute state already equals the requested one, which leaves
     * syncVoiceMute nothing to change.
     */
    private fun isEngineMuted(muted: Boolean): Boolean {
        return KwEngineJni.SND_GetVolumeMute(true) == muted
    }

    /**
     * With no Gps, GPS counts as active, so showCurrentPosition still tries map matching.
     */
    private fun isGpsNotActive(): Boolean {
        val gps = gps
        if (gps != null) {
            return gps.isGpsNotActive()
        }
        return false
    }

    /**
     * The fallback name is used only when the point has no road id (0) and no name. With a road id
     * but no name, the third field stays null and only the last field gets the fallback.
     */
    private fun buildPositionInfo(engine: Engine, point: IPOINT, fallback: String, radius: Int): CurrentPositionResult {
        val position = point.asKwPosition(engine)
        val twd = point.asTwd97(engine)
        var roadName = NaviBridge.getRoadNameAt(twd, radius)
        if (NaviBridge.getRoadId(point.x, point.y, radius) == 0 && (roadName == null || roadName.length == 0)) {
            roadName = fallback
        }
        val address = PoiSearch.AddressFormatter.addressFromPosition(position)
        return CurrentPositionResult(position, address, roadName, roadName ?: fallback)
    }

    private fun hasItems(list: List<*>?): Boolean {
        return list != null && !list.isEmpty()
    }

    private fun getViewModeEnum(): ViewModeEnum {
        return viewModeRepository.getViewMode(getApplication<Application>())
    }

    /**
     * GuidePanelBuilder shows this item as RouteGroup content while CctvManager reports the popup
     * as showing.
     */
    private fun showCctvPopup(title: String, text: String, bitmap: Bitmap) {
        repository.cameraMode = RouteUiState.RouteItem.Cctv(title, bitmap, true, text)
    }

    private fun isTrafficOn(): Boolean {
        return NaviSettings.TrafficDisplaySettings.isTrafficStatusShown(getApplication<Application>())
    }

    private fun isCameraAlertOn(): Boolean {
        return NaviSettings.CameraSettings.isOverSpeedBeepEnabled(getApplication<Application>())
    }

    private fun getGuideDistance(): Int {
        return repository.nextTurnDistance
    }

    private fun isNoGroup(result: GroupResult): Boolean {
        return result.status == CaptionState.Empty
    }

    /**
     * Both the engine's roadkill alarm and the user's roadkill setting must be on.
     */
    private fun isRoadkillGuideOn(): Boolean {
        return NaviBridge.isRoadkillAlarm() && NaviSettings.RoadKillSettings.isRoadKillEnabled(getApplication<Application>())
    }

    /**
     * Formats the remaining-distance info into the ETA, the distance and time texts, and a
     * separate distance text with its km flag.
     */
    private fun buildRemainState(info: RG_REMAIN_INFO): EtaUiState {
        val eta = RemainInfoFormat.distanceDisplayText(info)
        return EtaUiState(
            RemainInfoFormat.toEtaInfo(info),
            RemainInfoFormat.formatDistance(info),
            RemainInfoFormat.formatEta(info),
            eta.distanceText,
            eta.isKm
        )
    }

    /**
     * In simple mode with signs present, the traffic list is left null.
     */
    private fun buildNextTurnState(hasSigns: Boolean): PathGuideFactoryUiState {
        val nextTurn = NaviGuidance.GuideState.getCurrentTurn()
        val distance = NaviGuidance.GuideState.getGuideDist()
        val simpleMode = repository.isSimpleMode()
        val distanceText = DistanceFormatter.formatDistance(distance, true, false)
        val turns = if (simpleMode && hasSigns) null else NaviGuidance.GuideState.getTrafficList()?.filterIsInstance<RouteItem>()
        val startOffset = KwEngineJni.RG_GetPastDist()
        val secondTurn = NaviGuidance.GuideState.getNextTurn()
        // The second turn's distance is counted from the current position: its distance from the
        // start minus the distance already driven. For example, 5200 from the start with 3000
        // driven gives 2200. With no second turn the distance is 0.
        val secondDistance = DistanceFormatter.formatDistanceText(
            if (secondTurn != null) secondTurn.distFromStart - startOffset else 0
        )
        val secondName = secondTurn?.nextRoadName?.toString() ?: ""
        // A single traffic item sets the count to 3; a null, empty or longer list gives 1.
        val turnCount = if (turns != null && turns.size == 1) 3 else 1
        return PathGuideFactoryUiState(
            nextTurn,
            distance,
            distanceText.distanceText,
            distanceText.unitText,
            turns,
            startOffset,
            secondDistance,
            secondName,
            turnCount
        )
    }

    /**
     * Tears down everything the popup owns: the presenter item, CctvManager, the decoder thread
     * and the timer. Clearing bitmapJob makes onCctvBitmap drop any frame still on its way.
     */
    private fun hideCctvPopup() {
        repository.cameraMode = null
        CctvManager.dismiss()
        streamThread?.interrupt()
        streamThread = null
        bitmapJob?.cancel()
        bitmapJob = null
    }

    /**
     * Starting free navigation always turns guidance sound back on.
     */
    private fun launchNavi(option: NaviStopOption) {
        NaviController.startFreeNavi(getApplication<Application>(), option)
        repository.soundOn = true
    }

    /**
     * Returns a new list in which any member whose userId equals selfId goes to the front while
     * the others keep their order; a null list gives an empty list. Each member is also changed in
     * place. With no last location its dataStatus becomes 0; otherwise locationText holds the
     * distance. Every member's remark gets the update-time label.
     */
    private fun sortGroupMembers(selfId: String, members: ArrayList<MemberLocation>?): ArrayList<MemberLocation> {
        val location: android.location.Location? = locationRepository.getLastLocation(getApplication<Application>())
        val sorted = ArrayList<MemberLocation>()
        if (members != null) {
            for (member in members) {
                val memberLocation = newLocation(member.lat, member.lon)
                if (location == null) {
                    member.dataStatus = 0
                } else {
                    member.locationText = DistanceFormatter.formatDistanceText(
                        locationRepository.distanceBetween(location, memberLocation)
                    )
                }
                member.remark = groupTimeUtilRepository.getLabel(member.updateTime)
                if (member.userId == selfId) {
                    sorted.add(0, member)
                    continue
                }
                sorted.add(member)
            }
        }
        return sorted
    }

    /**
     * Every call counts towards the prompt, even when no notification follows.
     */
    private fun showFiveStarsNotification() {
        fiveStarsRepository.incrementCount()
        if (!fiveStarsRepository.shouldShow()) {
            return
        }
        val notification = NotificationHelper.buildFiveStarsNotification(getApplication<Application>())
        val manager = getNaviKingApp().getSystemService("notification") as NotificationManager
        // Id 555 is fixed, so a newer rating notification replaces one already shown.
        manager.notify(555, notification)
    }

    /**
     * Failures are dropped, and a success whose value is not a GroupDataResponse does nothing.
     */
    private suspend fun fetchGroup() {
        when (val result = getGroupUseCase.listGroups(getApplication<Application>())) {
            is Result.Fail -> result.value
            is Result.Success -> (result.value as? GroupDataResponse)?.let { handleGroupInfo(it) }
        }
    }

    /**
     * Runs for each navigation flag before the UI state is built. It refreshes the presenter in
     * order: route data, view mode, route cache, guidance mode, route times, map centre, cross
     * view, and then the highway list.
     */
    private fun onNavigationChanged() {
        repository.navigating = repository.isNavigationRunning
        val roadId = NaviBridge.findNearRoad()
        repository.refreshRouteData(getEngine())
        viewModeRepository.reapplyMode(getApplication<Application>())
        repository.updateRouteCache()
        repository.refreshGuidanceMode()
        repository.updateRouteTimes()
        updateMapCenter()
        repository.updateCrossViewState()
        // The highway list is looked up for the road nearest the car, which is found before the
        // presenter refresh.
        repository.setHighwayList(getApplication<Application>(), inNaviHighwayDataRepository.getNaviList(roadId).filterIsInstance<HighwayRouteInfo>())
        val parkingInfo = MapRepository.getMapManager(getApplication<Application>())
        // While navigation is enabled, the pick is dropped and parking guidance is spoken.
        // Otherwise, location updates stop and the route is cleared.
        if (repository.isNavigationEnabled) {
            setPickInfo(null)
            val recommendation = getParkingRecommendation()
            val tts = getString2(R.string.tts_parking_recommendation)
            // A null recommendation keeps the current destination.
            repository.destination = recommendation ?: repository.destination
            repository.speakGuidance(parkingInfo, tts)
        } else {
            stopLocationUpdates()
            repository.clearRoute()
        }
        repository.updateRerouting(false)
        if (repository.pendingRefresh) {
            requestRoute(null)
        }
    }

    private suspend fun updateGroupMap(result: GroupResult) {
        mapPickFlow.refreshMarkers(getApplication<Application>(), result.members)
    }

    private fun onCctvBitmap(bitmap: Bitmap?) {
        val timer = bitmapJob
        // Once the popup's 5 s timer has ended or the popup was closed, late stream frames are
        // dropped. A null bitmap is also dropped.
        if (timer == null || !timer.isActive) {
            return
        }
        if (bitmap == null) {
            return
        }
        // viewModelScope dispatches on the main thread, so a frame from the decoder thread is
        // applied there.
        viewModelScope.launch {
            showCctvPopup(CctvManager.getTitle(), CctvManager.getDescription(), bitmap)
        }
    }

    /**
     * A null URL ends early. The sound plays only when CCTV display is enabled, but the stream is
     * requested either way.
     */
    private fun showCctv(url: String?) {
        logEvent(R.string.event_navi_show_cctv)
        if (url == null) {
            return
        }
        if (isCctvAvailable(getApplication<Application>())) {
            playCctvSound()
        }
        viewModelScope.launch {
            CctvRequestState.requestCctv(url)
        }
    }

    /**
     * The landscape text is used only on a phone in landscape; a tablet or portrait screen gets
     * the short text.
     */
    private fun showFavoriteOn(isTablet: Boolean, isPortrait: Boolean) {
        val text = if (!isPortrait && !isTablet) R.string.btn_cancel_fav_land else R.string.btn_cancel_fav
        repository.setFavoriteButton(R.drawable.poi_fav_on, text, true)
    }

    /**
     * A road pick has no bitmap, and its target carries no road id.
     */
    private fun showPickedRoad(info: MAP_PICK_INFO) {
        val name = info.name
        repository.setPickType(1)
        val title = name ?: ""
        val detail = info.describe(getApplication<Application>())
        val address = info.formatTitle()
        val iconRes = info.getInfoTypeCode()
        setPlaceInfo(SearchItem.PoiInfoBar(title, null, iconRes, address, detail))
        setTargetPoint(TargetPoint(info.map_x, info.map_y, targetName = name))
    }

    private fun hasGpsSignal(): Boolean {
        val gps = gps
        if (gps != null) {
            return gps.hasGpsSignal()
        }
        return false
    }

    private fun playCctvSound() {
        SoundPlayer.playWarnSound2(getApplication<Application>())
    }

    private fun showPickedPoi(info: MAP_PICK_INFO) {
        val mix = PoiSearch.toResultMix(PoiSearch.findResultByBody(info.poi_idx))
        val infoType = info.info_type
        val address = mix?.address ?: ""
        // The search result's name wins when it is non-empty; otherwise the pick's own name is
        // used, or an empty string when neither exists.
        val title = if (!mix?.name.isNullOrEmpty()) mix?.name ?: "" else info.name ?: ""
        val bitmap = mix.getBitmap(getApplication<Application>().resources.displayMetrics.densityDpi)
        // The axis icon is used only when no bitmap could be made.
        val iconRes = if (bitmap == null) R.drawable.icon_search_axis else null
        repository.setPickType(0)
        val detail = mix?.distance ?: ""
        setPlaceInfo(SearchItem.PoiInfoBar(title, bitmap, iconRes, address, detail))
        setTargetPoint(TargetPoint(info.map_x, info.map_y, mix.getRoadId(), title))
    }

    private fun hasGuidePanel(state: InNaviUiState?): Boolean {
        val content = state?.extraPanelType
        // Both a null state and Idle content count as no guide panel.
        return content != ContentState.Idle && content != null
    }

    private fun handlePrimaryAction() {}

    /**
     * Each engine lane code becomes a drawable through LaneMapper, in engine order.
     */
    private fun getNextTurnLanes(): List<Int> {
        val lanes: IntArray = KwEngineJni.GUIDE_GetNextTurnLaneInfo()
        return lanes.map { LaneMapper.toLaneDrawable(it) }
    }

    private fun handleSecondaryAction() {}

    private fun currentPickResult(): MapPickState? {
        return repository.guideState
    }

    /**
     * When the engine can zoom in, checkZoomBlocked has already recentred the map; the zoom level
     * is saved after the zoom.
     */
    private fun zoomIn() {
        if (checkZoomBlocked(false, true)) {
            return
        }
        NaviBridge.zoomIn()
        saveZoomLevel()
    }

    /**
     * A null menu still gives a state: hidden page, CAR vehicle, empty vehicle list and empty
     * name. The route-method entry is disabled while paused.
     */
    private fun buildMenuState(menu: MapViewSettingMenu?): MapViewSettingMenuUiState? {
        val viewModeName = getViewModeName()
        val routeText = getRouteText()
        val isPaused = repository.isPaused(getApplication<Application>())
        val page = menu?.type ?: PanelMode.HIDE
        val vehicleType = menu?.currentVehicleUiType ?: VehicleType.CAR
        return MapViewSettingMenuUiState(
            menu = menu,
            viewModeText = viewModeName,
            routeMethodText = routeText,
            isRouteMethodEnable = !isPaused,
            type = page,
            bindVehicleText = menu?.vehiclePropertiesText,
            vehicleList = menu?.vehicleList ?: emptyList<Any>(),
            currentVehicleUiType = vehicleType,
            currentVehicleName = menu?.currentVehicleName ?: "",
        )
    }

    /**
     * Asks for both the app-icon marker and the map item under the same point; MapPickState
     * carries both results.
     */
    private fun pickOnMap(x: Int, y: Int): MapPickState {
        val memberId = NaviBridge.MarkControl.getAppIconResultOnPick(x, y)
        val info: MAP_PICK_INFO = NaviBridge.MapPick.pickOnMapMove(x, y, true)
        return MapPickState(memberId, info)
    }

    private fun zoomOut() {
        if (checkZoomBlocked(false, false)) {
            return
        }
        NaviBridge.zoomOut()
        saveZoomLevel()
    }

    private fun buildRoutingMenu(): MapViewSettingMenuUiState? {
        // The menu lists the stored vehicle's routing methods, with the current method as summary.
        val vehicle = VehicleTypeManager.loadVehicleState(getApplication<Application>()).vehicle
        val vehicleType = prefSettingRoutingRepository.getSelectedUiType(getApplication<Application>())
        val timeText = getRouteText()
        val items = vehicle.routePlan.vehicleData.routingMethodList
        // Opening the routing menu leaves group mode.
        setGroupFlag(false)
        menuRepository.setup(
            getApplication<Application>(),
            vehicle,
            items,
            timeText,
            VehicleTypeManager.vehicleTypes.map { Vehicle.RoutePlan(vehicle.routePlan.copy(vehicleData = it)) },
            vehicleType
        )
        val menu = menuRepository.getState()
        if (menu != null) {
            return buildMenuState(menu)
        }
        return null
    }

    /**
     * Does nothing while the over-speed beep is off. Otherwise, the controller gets the app and
     * the current next-turn distance.
     */
    private fun buildSpeedAlertPanel(
        panelRepository: CameraGuideController,
        enabled: Boolean,
        naviState: Int
    ) {
        if (!enabled) {
            return
        }
        // The speed-camera panel reads the controller's display model.
        panelRepository.update(getNaviKingApp(), getGuideDistance())
    }

    private fun currentPlaceInfo(): SearchItem? {
        return repository.routePosition
    }

    /** The engine's navigation flag (true when the UI should update) mapped to the map screen's state. */
    fun buildMapViewUiState(engineReady: Boolean): MapViewUiState = buildUiState(engineReady)

    /**
     * Reads the presenter, builds both panels, writes one copy into uiStateFlow and returns the
     * new value. Navigation flags, timer ticks and the monitor calls all come through here.
     */
    fun buildUiState(engineReady: Boolean = true): MapViewUiState {
        val naviState = repository.guidanceMode
        val location = repository.currentLocation
        val routing = isRouting()
        val isIdle = !routing
        val isDemoMode = repository.navigating
        // The guide panel needs routing, navigating and a guidance mode other than 0; the
        // free-navigation info needs only routing.
        val showGuidePanel = routing && isDemoMode && naviState != 0
        val guidePanel = if (showGuidePanel) sideEffects.build(isDemoMode) else null
        val guideInfo = if (routing) tickCollector.build(naviState) else null
        val speedAlertEnabled = isSpeedAlertEnabled()
        // Runs on every build, so the speed-camera panel follows the next-turn distance.
        buildSpeedAlertPanel(speedAlertPanelRepository, speedAlertEnabled, naviState)
        val currentPlace = currentPlaceInfo()
        // A POI bar is copied with the presenter's current favorite icon, text and flag, so a
        // favorite change shows on the next build. Other items pass through as stored.
        val placeInfo = if (currentPlace is SearchItem.PoiInfoBar) {
            currentPlace.copy(
                btnAddFavoriteResIcon = repository.favoriteIcon,
                btnAddFavoriteResText = repository.favoriteText,
                isFavoriteExist = repository.isFavorite
            )
        } else {
            currentPlaceInfo()
        }
        // Stores on the presenter whether the panel has non-Idle content; a panel that was not
        // built counts as none.
        repository.guidePanelShown = hasGuidePanel(guidePanel)
        // The message banner is null while navigating.
        val messageBanner = getMessageBanner()
        uiStateFlow.update { state ->
            state.copy(
                freeNaviUiState = guideInfo,
                inNaviUiState = guidePanel,
                isEndTouchDown = repository.isRouteReady,
                guideMode = naviState,
                isRouteGuideEnable = isRouting(),
                currentLocation = location,
                currentViewMode = getViewMode(),
                isCctvOpen = CctvManager.isShowing(),
                isTmcEventOpen = CmsManager.isShowing(),
                isGuideVoiceSound = repository.soundOn,
                showNavigationMode = repository.isNavigationRunning,
                mapPoiBarInfo = placeInfo,
                showStopButton = isDemoMode && !isIdle,
                messageCenterData = messageBanner,
            )
        }
        // update has completed here, so value holds this build's state unless another writer ran
        // in between.
        return uiStateFlow.value
    }

    private fun cancelGroupJob() {
        jobHolder.cancel()
    }

    private fun currentTargetPoint(): TargetPoint? {
        return repository.destination
    }

    /**
     * The block handed to delayThenInvoke with 3000L runs the reservation check and the app-update
     * check. The update check gets a callback that posts the update notification, and a login
     * request follows when no licence is stored.
     */
    private fun scheduleStartupCheck() {
        viewModelScope.launch {
            delayThenInvoke(3000L) {
                checkStartupAction()
                repository.checkForAppUpdate(getNaviKingApp(), AppUpdateNotificationRef(this@NaviViewModel)::sendAppUpdateNotification)
                // With no member licence stored, the screen asks to log in.
                if (memberHelperRepository.loadLicense(getNaviKingApp()) == null) openLogin()
            }
        }
    }

    private fun getMessageBanner(): MessageCenterData? {
        if (isDemoMode()) {
            return null
        }
        return messageCenterRepository.getBanner()
    }

    private fun getRouteInfo(): NaviStatus? {
        val engine = getEngine()
        if (engine != null) {
            return repository.buildEngineInfo(engine)
        }
        return null
    }

    private fun getNextTurnDistance(): Int {
        return NaviGuidance.GuideState.getGuideDist()
    }

    private fun isSpeedAlertEnabled(): Boolean {
        return isSpeedAlertAvailable()
    }

    private fun requestRoute(request: TargetPoint?) {}

    /**
     * The presenter stores the opposite flag: whether the dialog is shown.
     */
    fun setRouteDialogClosed(closed: Boolean) {
        repository.setRouteDialogShown(!closed)
    }

    fun setDefaultView() {
        viewModeRepository.refreshMode(getApplication<Application>())
    }

    /**
     * Clears arrived and resumes a paused guide before stopping navigation.
     */
    fun stopGuide() {
        resumeGuide()
        NaviController.stopNavi()
    }

    /**
     * Same as getRouteInfo: null without an engine.
     */
    fun buildNaviStartParam(): NaviStatus? {
        val info = getRouteInfo()
        if (info != null) {
            return info
        }
        return null
    }

    /**
     * Starts free navigation with all three options true and closes the route dialog.
     */
    fun restartFreeNavi() {
        launchNavi(NaviStopOption(true, true, true))
        repository.setRouteDialogShown(false)
    }

    /**
     * Runs only while guidance sound is on; syncVoiceMute(false) itself acts only when guiding and
     * currently muted.
     */
    fun restoreVoice() {
        if (!repository.soundOn) {
            return
        }
        syncVoiceMute(false)
    }

    fun getVrUiSkin() = vrUiSkinUseCase.getVoiceType()

    /**
     * The Long packs two Ints: the high 32 bits are the first value and the low 32 bits the
     * second. For example, (100L shl 32) or 200 gives 100 and 200.
     */
    fun setBottomOffset(offset: Long) {
        repository.setBottomOffset((offset shr 32).toInt(), offset.toInt())
    }

    /**
     * Does nothing when no snapshot saver was supplied.
     */
    fun saveSnapshot(time: Long) {
        viewModelScope.launch {
            snapshotSaver?.invoke(getApplication<Application>(), time)
        }
    }

    /**
     * Loads the support flags and the saved traffic setting into the presenter; initialize and
     * loadSettings call it too.
     */
    fun initMapState() {
        repository.updateSupportFlags(getApplication<Application>())
        repository.trafficOn = isTrafficOn()
    }

    fun disableMapAuto() {
        KwEngineJni.SYS_SetAutoZoom(0)
    }

    fun getMenuState(): StateFlow<MapViewSettingMenuUiState?> {
        return poiFlow.asStateFlow()
    }

    /**
     * Outside guidance, or when the engine's mute state already equals muted, nothing happens.
     */
    fun syncVoiceMute(muted: Boolean) {
        if (!isGuiding() || isEngineMuted(muted)) {
            return
        }
        // A toggle is enough: the check above ensured the current state differs from muted, so the
        // toggle lands on muted.
        KwEngineJni.SND_SetVolumeMute(true, !KwEngineJni.SND_GetVolumeMute(true))
    }

    fun clearMessage() {
        messageCenterRepository.clear()
    }

    fun dismissNotice() {
        messageCenterRepository.clear()
    }

    fun getViewMode(): Int {
        return repository.viewMode
    }

    /**
     * The switch is logged in the GPS log before the engine changes road.
     */
    fun setRoadMode(value: Int) {
        gps?.logEventNow(GpsLogEvent.ROAD_SWITCH)
        NaviBridge.changeIpcRoad(value)
    }

    fun onFiveStarsLater() {
        fiveStarsRepository.saveTimestamp()
    }

    /**
     * The pick is stored and any old target dropped before MapPicked goes out. Then the move
     * controls show and the info bar is filled.
     */
    fun onMapPicked(x: Int, y: Int) {
        val result = pickOnMap(x, y)
        setPickInfo(result)
        setTargetPoint(null)
        viewModelScope.launch {
            flowEvents.emit(ScreenEvent.MapPicked(result))
        }
        // The pick's bar shows in the map's move mode, which the back-to-car button leaves.
        repository.mapMoved = true
        setNavigationFlag(true)
        // A result with hasPick is filled from the group member under its pickId; any other result
        // goes through the place path.
        if (result.hasPick) {
            showGroupMember(result)
            return
        }
        showPickedPlace(result)
    }

    /**
     * Needs both a stored pick and a target; a place pick also needs a road id from the presenter,
     * or nothing happens and the pick stays. The target is captured before clearPick runs, so
     * ShowTarget still carries it.
     */
    fun openPickedDetail() {
        val result = currentPickResult() ?: return
        val target = currentTargetPoint() ?: return
        if (result.hasPick) {
            viewModelScope.launch {
                poiFlowHolder.emit(NaviUiEvent.ShowTarget(target))
            }
        } else {
            val roadId = repository.getPickRoadId() ?: return
            viewModelScope.launch {
                poiFlowHolder.emit(NaviUiEvent.ShowTarget(target))
            }
        }
        resetMapMove()
        clearPick()
    }

    /**
     * Stops location and redraws only when the location helper has data.
     */
    fun resetLocation() {
        if (!locationRepository.isDataAvailable()) {
            return
        }
        locationRepository.stopLocation()
        KwEngineJni.UI_Invalidate()
    }

    /**
     * The message center also gets whether navigation is running.
     */
    fun onMessageAction(action: androidx.work.WorkInfo) {
        messageCenterRepository.handle(getApplication<Application>(), action, isDemoMode())
    }

    fun setFiveStarsRated(rated: Boolean) {
        fiveStarsRepository.setOptOut(rated)
    }

    fun refreshEsg() {
        viewModelScope.launch {
            esgRepository.resolve()
        }
    }

    /**
     * Clearing the repository and setting poiFlow to null closes the menu for the screen;
     * dismissMenu does the same.
     */
    fun closeMenu() {
        menuRepository.clear()
        poiFlow.update { null }
    }

    /**
     * Pick mode ends at once, while the map reset and pick clearing run after the event is
     * emitted.
     */
    fun navigateToPicked() {
        val target = currentTargetPoint() ?: return
        repository.setPickMode(false)
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.ParkingTarget(target))
            resetMapMove()
            clearPick()
        }
    }

    fun setPickMode(enabled: Boolean) {
        repository.setPickMode(enabled)
    }

    fun showHighwayInfo() {
        viewModelScope.launch {
            flowEvents.emit(ScreenEvent.ShowHighwayInfo(repository.highwayList))
        }
    }

    /**
     * Each view-mode setter stores its presenter number (drive 1, map-up 2, car-up 3, mix 4, bird
     * 0), enables the matching view and then saves the zoom scale.
     */
    fun setDriveMode(value: Boolean = false) {
        logEvent(R.string.event_navi_click_drive_mode)
        repository.viewMode = 1
        viewModeRepository.enableDayView(getApplication<Application>(), value)
        refreshScale()
    }

    fun addPickedAsWaypoint() {
        val target = currentTargetPoint() ?: return
        repository.setPickMode(false)
        viewModelScope.launch {
            flowEvents.emit(ScreenEvent.SetAsWaypoint(target))
            resetMapMove()
            clearPick()
        }
    }

    fun isRouting(): Boolean {
        return repository.isNavigationEnabled
    }

    /**
     * Resets the menu to its main page and publishes the new state when the repository has one;
     * openLayerMenu does the same.
     */
    fun openSettingMenu() {
        menuRepository.resetToMain()
        menuRepository.getState()?.let { buildMenuState(it) }?.let { state -> poiFlow.update { state } }
    }

    fun setMapUpMode(value: Boolean = false) {
        logEvent(R.string.event_navi_click_map_up)
        repository.viewMode = 2
        viewModeRepository.enableNightView(getApplication<Application>(), value)
        refreshScale()
    }

    fun openRouteMenu() {
        menuRepository.setRouteMethod()
        menuRepository.getState()?.let { buildMenuState(it) }?.let { state -> poiFlow.update { state } }
    }

    fun onPrimaryAction() {
        handlePrimaryAction()
    }

    fun recenterMap() {
        NaviBridge.goCurrent()
    }

    /** A map control's request for the screen: the turn list, the GPS status. */
    fun sendUiEvent(event: NaviUiEvent) {
        viewModelScope.launch { poiFlowHolder.emit(event) }
    }

    fun isNavigating(): Boolean {
        return NaviState.isNavigating()
    }

    fun onSecondaryAction() {
        handleSecondaryAction()
    }

    fun setMixMode(value: Boolean = false) {
        repository.viewMode = 4
        viewModeRepository.enableCompassView(getApplication<Application>(), value)
        refreshScale()
    }

    /**
     * While navigating, the new method takes effect through a navigation refresh; otherwise the
     * screen is asked to reroute.
     */
    fun applyRoutingDisplayInfo(routingDisplayInfo: RoutingDisplayInfo) {
        prefSettingRoutingRepository.applyRoutePlanMethod(
            getApplication<Application>(),
            routingDisplayInfo.engineIndex,
            routingDisplayInfo.shouldAvoid
        )
        setGroupFlag(false)
        closeMenu()
        if (isNavigating()) {
            prefSettingRoutingRepository.refreshNavigation(getApplication<Application>())
            return
        }
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.Reroute)
        }
    }

    fun getPickResult(): MapPickState? {
        return repository.guideState
    }

    /**
     * The text shows only when speech recognition is available, enabled is true and the assistant
     * is listening; if any of these is false, it is hidden.
     */
    fun shouldHideJunctionText(enabled: Boolean): Boolean {
        val active = SpeechRecognizer.isRecognitionAvailable(getApplication<Application>()) && enabled
        val listening = voiceListening
        return !active || !listening
    }

    fun updateRouteOption(index: Int, info: RoutingDisplayInfo) {
        menuRepository.setVehicleInfo(index, info)
        menuRepository.getState()?.let { buildMenuState(it) }?.let { state -> poiFlow.update { state } }
    }

    fun setCarUpMode(value: Boolean = false) {
        logEvent(R.string.event_navi_click_car_up)
        repository.viewMode = 3
        viewModeRepository.enableTrackView(getApplication<Application>(), value)
        refreshScale()
    }

    /**
     * While navigating, the routing menu is rebuilt for the new type and stays open; otherwise the
     * menu closes and a reroute is requested.
     */
    fun onVehicleTypeSelected(uiType: VehicleType) {
        viewModelScope.launch {
            setVehicleType(uiType)
            if (isNavigating()) {
                buildRoutingMenu()?.let { state -> poiFlow.update { state } }
                return@launch
            }
            closeMenu()
            poiFlowHolder.emit(NaviUiEvent.Reroute)
        }
    }

    fun isLandscape(): Boolean {
        return repository.isLandscape()
    }

    fun setBirdMode(value: Boolean = false) {
        logEvent(R.string.event_navi_click_bird_mode)
        repository.viewMode = 0
        viewModeRepository.enableHeadingView(getApplication<Application>(), value)
        refreshScale()
    }

    /**
     * Requires navigating and a non-zero demo state.
     */
    fun canOpenDemoPanel(): Boolean {
        return repository.navigating && NaviState.getDemoState() != 0
    }

    /**
     * Only an open menu changes; while poiFlow is null it stays null.
     */
    fun showViewModeMenu() {
        poiFlow.update { state ->
            state?.copy(currentViewModel = getViewModeEnum(), type = PanelMode.VIEW_MODE)
        }
    }

    fun setUpdateTime(time: Long) {
        repository.setUpdateTime(time)
    }

    fun updateMapCenter() {
        val provider = signpostLayout
        // Without a signpost layout, the centre is left as it is.
        if (provider != null) {
            // The top and bottom panels are the sizes the screen reported through setTopOffset and
            // setBottomOffset; portrait is the narrow layout.
            val center: android.graphics.PointF? = provider.computePosition(
                repository.mapSize,
                repository.topOffset,
                repository.bottomOffset,
                repository.getStatusBarHeight(),
                !repository.isLandscape(),
                repository.isGuidePanelExpanded(),
                repository.isPickPanelExpanded(),
                1f,
                repository.isPaused(getApplication<Application>())
            )
            // A null position leaves the engine's centre unchanged.
            if (center != null) {
                NaviBridge.MapPick.setMapCenter(center.x, center.y)
            }
        }
    }

    /**
     * Saves acceptance of the faster route and shows a toast; declineFasterRoute saves the refusal
     * the same way.
     */
    fun acceptFasterRoute() {
        repository.applyRouteSetting(getApplication<Application>(), true)
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.ShowToast("重新規劃新路線中..."))
        }
    }

    /**
     * Drive (1), bird (0) and mix (4) count as follow mode; map-up (2) and car-up (3) do not.
     */
    fun isFollowMode(): Boolean {
        val driveMode = getViewMode() == 1
        val birdMode = getViewMode() == 0
        val mixMode = getViewMode() == 4
        return driveMode || birdMode || mixMode
    }

    fun declineFasterRoute() {
        repository.applyRouteSetting(getApplication<Application>(), false)
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.ShowToast("不使用更快的路徑..."))
        }
    }

    fun forceFiveStars() {
        fiveStarsRepository.setFlag(true)
    }

    fun isDemoMode(): Boolean {
        return repository.navigating
    }

    fun toggleTraffic() {
        setTrafficEnabled(!isTrafficOn())
    }

    /**
     * Cancels the device-info job first; a null menu state leaves poiFlow as it is.
     */
    fun refreshRoutingMenu() {
        viewModelScope.launch {
            cancelGroupJob()
            val state = buildRoutingMenu() ?: return@launch
            poiFlow.update { state }
        }
    }

    fun getEvents(): SharedFlow<ScreenEvent> {
        return flowEventsShared
    }

    /**
     * The detour is logged in the GPS log before the screen is asked to avoid that road id.
     */
    fun detourRoad(roadId: Int) {
        gps?.logEventNow(GpsLogEvent.EVENT_DETOUR)
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.AvoidRoad(AvoidanceType.RoadId(roadId)))
        }
    }

    /**
     * All steps run in one coroutine, so PickClosed goes out only after the pick is cleared.
     */
    fun closePick() {
        viewModelScope.launch {
            repository.setPickMode(false)
            resetMapMove()
            clearPick()
            flowEvents.emit(ScreenEvent.PickClosed)
        }
    }

    fun dismissCms() {
        CmsManager.dismiss()
    }

    fun getRoutingSetting() = prefSettingRoutingRepository.getNavigationSettings(getApplication<Application>())

    /**
     * Uses the same packing as setBottomOffset: high 32 bits first, low 32 bits second.
     */
    fun setTopOffset(offset: Long) {
        repository.setTopOffset((offset shr 32).toInt(), offset.toInt())
    }

    fun openDemoPanel() {
        if (!canOpenDemoPanel()) {
            return
        }
        viewModelScope.launch {
            flowEvents.emit(ScreenEvent.OpenDemoPanel)
        }
    }

    /**
     * Dismisses the ESG message, starts navigation with two options set, and then tells the
     * screen.
     */
    fun startFreeNavi() {
        esgRepository.dismiss()
        startNavi(NaviStopOption(true, true))
        viewModelScope.launch {
            emitFreeNaviStarted()
        }
    }

    /**
     * Map matching is tried only while GPS is active. Otherwise, or when matching gives nothing,
     * the car position is resolved. With neither, the screen shows a locating toast.
     */
    fun showCurrentPosition() {
        val engine = getEngine() ?: return
        val fallback = getString2(R.string.route_item_normal_road)
        val info = resolvePositionInfo(
            if (!isGpsNotActive()) getMatchedPosition(engine, fallback) else null,
            engine,
            fallback
        )
        viewModelScope.launch {
            if (info == null) {
                poiFlowHolder.emit(NaviUiEvent.ShowToast(getString2(R.string.gps_status_is_locating)))
            } else {
                flowEvents.emit(ScreenEvent.ShowCurrentPosition(info))
            }
        }
    }

    /**
     * Order: stop the device-info job, start navigation, log analytics, leave group mode, close
     * the menu.
     */
    fun startNavi(option: NaviStopOption) {
        cancelGroupJob()
        launchNavi(option)
        saveFreeNaviType()
        closeGroupMode()
        closeMenu()
    }

    fun dismissMenu() {
        menuRepository.clear()
        poiFlow.update { null }
    }

    fun setTmcEnabled(value: Boolean) {
        logEvent(R.string.event_navi_click_btn_tmc)
        menuRepository.setEnabledFlag(getApplication<Application>(), value)
        menuRepository.getState()?.let { buildMenuState(it) }?.let { state -> poiFlow.update { state } }
    }

    fun stopJobs() {
        jobHolder.cancel()
    }

    /**
     * Unlike fetchGroup, a success goes to handleGroupStatus, which emits a deep-link event
     * instead of updating the markers.
     */
    fun loadGroup() {
        viewModelScope.launch {
            when (val result = getGroupUseCase.listGroups(getApplication<Application>())) {
                is Result.Fail -> result.value
                is Result.Success -> handleGroupStatus(result)
            }
        }
    }

    /**
     * With no CCTV result on the presenter, nothing happens, not even the dismissal.
     */
    fun detourCctvRoad() {
        logEvent(R.string.event_navi_click_cctv_detour)
        val info = repository.cctvResult
        if (info != null) {
            val roadId = info.roadId
            CctvManager.dismiss()
            gps?.logEventNow(GpsLogEvent.CCTV_DETOUR)
            viewModelScope.launch {
                poiFlowHolder.emit(NaviUiEvent.AvoidRoad(AvoidanceType.RoadId(roadId)))
            }
        }
    }

    /**
     * Starts only when group mode and location sharing are both enabled. The ticker's job is kept
     * in cancelJob, and each one-minute tick fetches the group.
     */
    fun startGroupTicker() {
        if (!settingRepository.isGroupEnabled(getApplication<Application>()) || !isGroupLocationShared()) {
            return
        }
        viewModelScope.launch {
            cancelJob = DateTimeHelper.tickerFlow(1L, TimeUnit.MINUTES, true)
                .onEach { fetchGroup() }
                .launchIn(this)
        }
    }

    fun openLayerMenu() {
        menuRepository.resetToMain()
        menuRepository.getState()?.let { buildMenuState(it) }?.let { state -> poiFlow.update { state } }
    }

    /**
     * A tablet or portrait screen gets the short text; only a landscape phone gets the landscape
     * text.
     */
    fun updateFavoriteButton(isFavorite: Boolean, isPortrait: Boolean, isTablet: Boolean) {
        if (isFavorite) {
            showFavoriteOn(isTablet, isPortrait)
            return
        }
        val text = if (!isTablet && !isPortrait) R.string.btn_add_fav_land else R.string.btn_add_fav
        repository.setFavoriteButton(R.drawable.poi_fav_off, text, false)
    }

    override fun onCleared() {
        super.onCleared()
        // This cancels the CCTV timer and stops the stream thread so neither can outlive the
        // ViewModel. Coroutines on viewModelScope are cancelled by the framework.
        cancelLocation()
        streamThread?.interrupt()
        streamThread = null
    }

    /**
     * Looks the member up in the marker overlay by pick id.
     */
    fun getGroupMember(id: Int): MemberLocation {
        return mapPickFlow[id]
    }

    /**
     * The view-mode page is hidden first. HEAD_UP then goes to map-up (2), NORTH_UP to car-up (3),
     * DRIVE to drive (1), MIX to mix (4) and STD to bird (0).
     */
    fun onViewModeSelected(viewModel: ViewModeEnum) {
        poiFlow.update { state ->
            state?.copy(type = PanelMode.HIDE)
        }
        when (viewModel) {
            ViewModeEnum.MODE_2D_HEAD_UP -> setMapUpMode()
            ViewModeEnum.MODE_2D_NORTH_UP -> setCarUpMode()
            ViewModeEnum.MODE_3D_DRIVE_VIEW -> setDriveMode()
            ViewModeEnum.MODE_3D_MIX -> setMixMode()
            ViewModeEnum.MODE_3D_STD_VIEW -> setBirdMode()
        }
    }

    fun getHardwareId2(): String {
        return AppUtils.getTelemetryId(getApplication<Application>())
    }

    fun ignoreCctv() {
        logEvent(R.string.event_navi_click_cctv_ignore)
        CctvManager.dismiss()
    }

    fun getMapScale(index: Int): Double {
        return repository.getDistanceAt(index)
    }

    /**
     * Cancels and clears the CCTV popup's close timer, after which onCctvBitmap drops any further
     * frames.
     */
    fun cancelLocation() {
        bitmapJob?.cancel()
        bitmapJob = null
    }

    fun playAlertSound() {
        SoundPlayer.playWarnSound2(getApplication<Application>())
    }

    /**
     * Recentres only when the map was moved by hand; the moved flag itself stays set.
     */
    fun recenterIfMoved() {
        if (repository.mapMoved) {
            NaviBridge.goCurrent()
        }
    }

    /**
     * The first press sets the flag and shows a toast; a press while the flag is set emits
     * ExitApp. resetBackPress and clearBackPress clear the flag.
     */
    fun handleBackPress() {
        viewModelScope.launch {
            if (!repository.isBackPressedOnce()) {
                repository.setBackPressedOnce(true)
                poiFlowHolder.emit(NaviUiEvent.ShowToast(getString2(R.string.press_again_back_key_to_leave_app)))
                return@launch
            }
            flowEvents.emit(ScreenEvent.ExitApp)
        }
    }

    fun setRouteColor(value: Int) {
        repository.setRouteColor(value)
    }

    /**
     * A zoom count of 0 or less is not stored.
     */
    fun refreshScale() {
        val scale = NaviBridge.getDriveZoomCount()
        if (scale > 0) {
            NaviSettings.MapZoomSettings.setZoomLevel(getApplication<Application>(), scale)
        }
    }

    // ── Members MapViewActivity calls by its own names.
    fun initialize() = initMapState()

    fun loadSettings() = initMapState()

    fun startLocationUpdates() = locationRepository.startLocation()

    fun pauseNavigation() = stopLocationUpdates()

    fun checkReservation() = checkStartupAction()

    fun refreshMapMode() = viewModeRepository.reapplyMode(getApplication<Application>())

    fun getNaviMode() = getRoutingSetting()

    /** The guidance type the map layout is switched for. */
    fun getDisplayState(): Int = repository.guidanceMode

    /** Whether the current route has a predicted detour. */
    fun getDetourState(): Boolean = repository.activeSession?.hasDetourRoute ?: false

    /** On resume: the rating prompt shows when its count says so. */
    fun updateFiveStarState() {
        if (fiveStarsRepository.shouldShow()) {
            fiveStarsRepository.setFlag(true)
        }
    }

    /** A drag or pinch moves the map away from the car. */
    fun onMapGestureStarted() {
        repository.mapMoved = true
    }

    /** On resume: the TMC client is asked again for the CCTV and roadkill data the settings allow. */
    fun startTrafficUpdates() {
        repository.updateSupportFlags(getApplication<Application>())
        repository.applySupportFlags()
    }

    /** A pinch may have changed the scale, which is stored. */
    fun onMapGestureEnded() = refreshScale()

    /** A dragged map stays where it was left instead of following the car. */
    fun setMapLock(locked: Boolean) {
        repository.mapMoved = locked
    }

    /** The map-move controls show while the map is moved by hand. */
    fun setNavigationFlag(moved: Boolean) {
        uiStateFlow.update { it.copy(showMapMoveMode = moved) }
    }

    /** Touch gestures are held back while a picked place's panel is open. */
    fun getTouchDeadZone(): Boolean = repository.pickMode

    /** The login changed: the member session is refreshed. */
    fun refreshLoginState() {
        viewModelScope.launch {
            logOutUseCase.refreshSession(getApplication<Application>())
        }
    }

    /** The map panel's measured size: the presenter's map size, and the map centre that follows it. */
    fun setMapSize(size: androidx.compose.ui.geometry.Size) {
        repository.updateMapSize(size.width.toInt(), size.height.toInt())
        updateMapCenter()
    }

    /** A tap on the map shows or hides the toolbar. */
    fun toggleToolbar() {
        uiStateFlow.update { it.copy(showToolbar = !it.showToolbar) }
    }

    /** The picked place as a favorite: the map screen asks for its name. */
    fun addPickedToFavorite() {
        val target = currentTargetPoint() ?: return
        val name = target.targetName ?: ""
        val address = currentPlaceInfo()?.let { (it as? SearchItem.PoiInfoBar)?.address }
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.AddRoadFavorite(PickInfo(name, name, target.toWgs84FromPoint().toKwPosition(), address)))
        }
    }

    /** Parking near the picked place. */
    fun findParkingNearPicked() {
        val target = currentTargetPoint() ?: return
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.Parking(target.toTwd97()))
        }
    }

    /** A reservation to the picked place. */
    fun reservePicked() {
        val target = currentTargetPoint() ?: return
        repository.setPickMode(false)
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.Reservation(target))
            resetMapMove()
            clearPick()
        }
    }

    /**
     * Keeps the presenter's size and the UI state's size in step.
     */
    fun setScreenSize(screenSize: Size) {
        repository.screenSize = screenSize
        uiStateFlow.update { it.copy(screenSize = screenSize) }
    }

    /**
     * Returns the map to its default: device-info job cancelled, move mode left, voice restored,
     * view refreshed, pick mode ended and pick cleared.
     */
    fun resetMap() {
        cancelGroupJob()
        resetMapMove()
        restoreVoice()
        setDefaultView()
        repository.setPickMode(false)
        clearPick()
    }

    fun openMenu() {
        viewModelScope.launch {
            poiFlowHolder.emit(NaviUiEvent.OpenSettings)
        }
    }

    /**
     * Does nothing unless the map was moved. Otherwise it leaves move and rotate, redraws, ends
     * pick mode and hides the move controls.
     */
    fun exitMapMove() {
        if (!repository.mapMoved) {
            return
        }
        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        NaviBridge.endRotate()
        KwEngineJni.UI_Invalidate()
        repository.setPickMode(false)
        repository.mapMoved = false
        setNavigationFlag(false)
    }

    fun showGroupList() {
        repository.setGroupListShown(true)
        // The next group result is drawn afresh.
        mapPickFlow.clearMarkers()
    }

    fun setEsgEnabled(enabled: Boolean) {
        esgRepository.setVisible(enabled)
    }

    /**
     * cancelJob is not cleared, so a later call finds the job inactive and does nothing.
     */
    fun cancelGroupTicker() {
        val job = cancelJob
        if (job != null && job.isActive) {
            job.cancel()
        }
    }

    fun resumeGuide() {
        repository.arrived = false
        NaviController.resumeGuide()
    }

    /**
     * The simulation bar's play/pause: a tap holds the simulated drive (the engine's timer), the next lets it go on.
     * While held the presenter's arrived is set, which the bar's state reads as its paused look (play).
     */
    fun toggleDemoPause() {
        if (repository.arrived) return resumeGuide()
        NaviBridge.Guide.pauseNavi()
        repository.arrived = true
    }

    /** Set while the voice assistant listens; junction text shows only then. */
    var voiceListening = false

    /** An engine TOUCH_DOWN_END: the car has reached the route's end. */
    fun onTouchDownEnd() {
        uiStateFlow.update { it.copy(isEndTouchDown = true) }
    }

    /** A tick of the screen timer: the map screen state is rebuilt. */
    fun refreshStatus() {
        buildUiState()
    }

    /** Play has a newer version: the app-update notification links to the store. */
    fun sendAppUpdateNotificationEvent() {
        val notification = NotificationHelper.buildAppUpdateNotification(getApplication<Application>())
        val manager = getNaviKingApp().getSystemService("notification") as NotificationManager
        manager.notify(APP_UPDATE_NOTIFICATION_ID, notification)
    }

    /** Time of the last successful sign-in on the map screen. */
    private var lastLoginTime = 0L

    fun setLastLoginTime(time: Long) {
        lastLoginTime = time
    }

    /** The signal panel follows the clear-UI switch; hiding it closes the speed alert's popup. */
    fun setSignalEnabled(enabled: Boolean) = setSpeedAlertVisible(enabled)

    /** A new route plan: the guide panel state is built again from the planned route. */
    fun updatePathPlan(result: RoutingPlanCode?, displayMode: Int, isMapScreen: Boolean) = buildUiState()

    /** Free-version use of the map, which the screen logs on pause: no active subscription. */
    fun isFirstTimeUse(): Boolean = !SubscriptionManager.getInstance().isSubscribed(getApplication<Application>())

    /** Speed, GPS signal, weather and message count are all read into the panel state it builds. */
    fun startSpeedMonitor() = refreshStatus()

    fun startSignalMonitor() = refreshStatus()

    fun startWeatherUpdates() = refreshStatus()

    fun refreshMessageCount() = refreshStatus()

    /** Clears the navigation-finished flag when the speed changes while navigating. */
    fun resetRouteState() = resetNaviFinished()

    fun resetNaviFinished() {
        EventAlert.setNaviFinished(false)
    }

    fun zoomInAction() {
        logEvent(R.string.event_navi_click_zoom_in)
        cancelGroupJob()
        zoomIn()
        refreshScale()
    }

    /**
     * Unlike refreshScale, this stores the count even when it is 0 or less.
     */
    fun saveZoomLevel() {
        NaviSettings.MapZoomSettings.setZoomLevel(getApplication<Application>(), NaviBridge.getDriveZoomCount())
    }

    /**
     * Flips the presenter's sound flag, then asks the engine to be muted exactly when sound is now
     * off.
     */
    fun toggleVoice() {
        val mapRepository = repository
        mapRepository.soundOn = !mapRepository.soundOn
        syncVoiceMute(!repository.soundOn)
    }

    fun onFiveStarsDismissed() {
        fiveStarsRepository.setFlag(false)
    }

    fun zoomOutAction() {
        logEvent(R.string.event_navi_click_zoom_out)
        cancelGroupJob()
        zoomOut()
        refreshScale()
    }

    /**
     * Only the bird (0) and drive (1) view modes store the zoom.
     */
    fun saveDefaultZoom() {
        if (getViewMode() != 0 && getViewMode() != 1) {
            return
        }
        NaviSettings.MapZoomSettings.setZoomLevel(getApplication<Application>(), NaviBridge.getDriveZoomCount())
    }

    fun setMapCenter(x: Float, y: Float) {
        repository.updateMapCamera(x, y)
    }

    fun resetBackPress() {
        repository.resetBackPress()
    }

    fun requestGroup() {
        runLoadGroup()
    }

    fun clearBackPress() {
        repository.setBackPressedOnce(false)
    }

    /**
     * Reads the engine and presenter on every call and returns a new FreeNaviUiState.
     */
    inner class GuideInfoBuilder {
        fun build(naviState: Int): FreeNaviUiState {
            val nextRoadName = getNextRoadName()
            val title = NaviController.getTitle()
            val subtitle = NaviController.getSubtitle()
            val exitName = NaviController.getExitName()
            val exitNumber = NaviController.getExitNumber()
            val hasSignal = hasGpsSignal()
            // The speed limit is shown when there is a signal, while guiding, or when the navigation
            // state is 2.
            val showGpsState = hasSignal || isGuiding() || naviState == 2
            // The HSR info shows only when the presenter has both traffic and HSR data ready.
            val showHighwayInfo = repository.hasTraffic && repository.isHsrReady
            val roadkillGuide = repository.getRoadkillInfo(isRoadkillGuideOn())
            // The roadkill icon requires the feature to be on and the guide info to be present and
            // valid.
            val roadkillIcon = if (isRoadkillGuideOn() && roadkillGuide != null && roadkillGuide.isValid()) {
                RoadkillIconMapper.getRoadkillIcon(roadkillGuide)
            } else {
                null
            }
            val speedDigits = SpeedLimitDigits(hasSignal, showGpsState)
            // The five texts go in constructor order: next road name, exit name, exit number,
            // title and subtitle. Null values become empty strings, except the exit name. The
            // current speed is paired with the limit from the same SpeedLimitDigits.
            return FreeNaviUiState(
                nextRoadName,
                exitName,
                exitNumber ?: "",
                title ?: "",
                subtitle ?: "",
                hasSignal,
                speedDigits,
                showGpsState,
                showHighwayInfo,
                roadkillIcon,
                CurrentSpeedState(repository.currentSpeed, speedDigits.speedLimit),
                repository.buildHighwayItems(0),
                AppSettings.isShowDistrict(getApplication<Application>())
            )
        }
    }

    /**
     * Keeps two alert flags across builds, so each sound plays when its item goes from hidden to
     * shown rather than on every build.
     */
    inner class GuidePanelBuilder {
        private val junctionText = SignpostProvider(repository)
        private val roadSign = RepositorySummaryProvider(repository)
        private var highwayAlerted = false
        private var cmsAlerted = false

        /**
         * cmsAlerted is reset whenever the CMS is hidden, so the next showing plays the sound
         * again if CCTV display is enabled. The flag is set even when no current event exists and
         * null is returned.
         */
        private fun buildCms(shown: Boolean): RouteUiState.RouteItem.Event? {
            if (!shown) {
                cmsAlerted = false
                return null
            }
            if (!cmsAlerted && isCctvAvailable(getApplication<Application>())) {
                playAlertSound()
            }
            cmsAlerted = true
            val info = CmsManager.getCurrent()
            if (info != null) {
                // The event's road is its title and its text the description; it can be detoured.
                return RouteUiState.RouteItem.Event(
                    info.roadName ?: "",
                    info.content ?: "",
                    info.content ?: "",
                    R.drawable.bg_camera_shape,
                    true,
                    info.roadId
                )
            }
            return null
        }

        /**
         * Only a zoomed cross view without a junction view gives a state; both or neither give
         * null.
         */
        private fun buildCrossView(show: Boolean, zoomCrossView: Boolean, junctionView: Boolean): CrossRoadViewUiState? {
            if (show && zoomCrossView && !junctionView) {
                return CrossRoadViewUiState(repository.crossViewBitmap, getNextTurnDistance())
            }
            return null
        }

        /**
         * Only a junction view without a zoomed cross view gives a state. Its text is left null
         * while shouldHideJunctionText says to hide it.
         */
        private fun buildJunctionView(show: Boolean, junctionView: Boolean, zoomCrossView: Boolean): JunctionViewUiState? {
            if (show && junctionView && !zoomCrossView) {
                val hideText = shouldHideJunctionText(junctionView)
                return JunctionViewUiState(
                    isCameraAlertOn(),
                    repository.junctionBitmap,
                    repository.remainingDistance,
                    if (!hideText) junctionText.invoke() else null
                )
            }
            return null
        }

        fun build(isDemoMode: Boolean): InNaviUiState {
            val extMode = repository.currentZoom
            val highwayGuide = repository.buildHighwayItems(0)
            val showHighway = !highwayGuide.isNullOrEmpty()
            // build runs on every navigation-state emission, so the alert sound plays only when
            // the highway guide first becomes visible.
            if (showHighway && !highwayAlerted) {
                playAlertSound()
            }
            highwayAlerted = showHighway
            val signs = repository.currentRouteItems
            val hasSigns = hasItems(signs)
            val zoomCrossView = ExtMode.INSTANCE.isZoomCrossView(extMode)
            val junctionView = ExtMode.INSTANCE.isJunctionView(extMode)
            val cctvShown = CctvManager.isShowing()
            val cmsShown = CmsManager.isShowing()
            val hasCrossView = zoomCrossView || junctionView
            val lanes = getCurrentLaneInfo()
            val laneVisibility = getLaneVisibility(lanes)
            val nextTurnLanes = getNextTurnLanes()
            val nextTurn = buildNextTurnState(hasSigns)
            val showNextTurn = repository.isSimpleMode()
            // Cross and junction views show only while navigating.
            val showCrossView = isDemoMode && hasCrossView
            val junction = buildJunctionView(showCrossView, junctionView, zoomCrossView)
            val crossView = buildCrossView(showCrossView, zoomCrossView, junctionView)
            val cms = buildCms(cmsShown)
            val remain = buildRemainState(repository.remainInfo)
            val hasJunctionImage = junction?.bitmap != null
            val noSigns = signs.isEmpty()
            val guideArrow = repository.createGuide(repository.guidanceMode)
            val laneGuide = nextTurn.toFirstTurnInfo(isDemoMode)
            // Lanes count as present when the next-turn lane list is non-empty or a first-turn
            // lane guide exists.
            val hasLanes = !(nextTurnLanes.isEmpty() && laneGuide == null)
            // Panel content is chosen by fixed priority: highway, junction image, zoomed cross
            // view, CCTV, CMS, signs, lanes, then none. A junction view without an image falls
            // through to the later checks. Signs are shown by the sign list itself, so the extra
            // panel stays empty for them.
            val content = if (showHighway) {
                ContentState.ItemList2(highwayGuide)
            } else if (hasJunctionImage) {
                ContentState.PoiState(junction)
            } else if (zoomCrossView) {
                ContentState.VehicleState(crossView)
            } else if (cctvShown) {
                ContentState.RouteGroup(repository.cameraMode)
            } else if (cmsShown) {
                ContentState.GuideState(cms)
            } else if (!noSigns) {
                ContentState.Idle
            } else if (hasLanes) {
                ContentState.LandImageState(laneGuide, nextTurnLanes)
            } else {
                ContentState.Idle
            }
            // The top panel is told whether the extra panel is empty, that is, Idle.
            val nextTurnPanel = nextTurn.toTopGuidanceState(
                isDemoMode,
                content is ContentState.Idle
            )
            val roadSignState = roadSign.invoke()
            return InNaviUiState(
                signs,
                hasSigns,
                zoomCrossView,
                junctionView,
                extMode,
                hasCrossView,
                cctvShown,
                cmsShown,
                showNextTurn,
                lanes,
                laneVisibility,
                nextTurnLanes,
                nextTurn,
                nextTurnPanel,
                remain,
                content,
                guideArrow,
                demoBarState = roadSignState,
            )
        }
    }

    /**
     * Holds every dependency the view model needs and builds a new NaviViewModel each time create
     * is called.
     */
    class Factory(
        private val application: Application,
        private val engineService: EngineService?,
        private val reservationRepository: ReservationAdapter,
        private val dbRepository: TripRepositoryImpl?,
        private val tripSharer: GroupTripSharer?,
        private val tripProgressService: TripProgressService?,
        private val snapshotSaver: TripSnapshotSaver?,
        private val getGroupUseCase: ListGroupsUseCase,
        private val locationRepository: LocationHelper,
        // The component factory hands its ContextSettings here; the group settings the view model
        // reads are SettingRepository's.
        contextSettings: ContextSettings,
        private val groupTimeUtilRepository: VehicleDataAdapter,
        private val mapViewRepository: NaviPresenter,
        private val viewModeRepository: ViewModeController,
        private val gps: Gps?,
        mapViewSettingRepository: Any?,
        private val logOutUseCase: SessionManager,
        private val prefSettingRoutingRepository: RoutePlanFacade,
        private val inNaviHighwayDataRepository: NaviListProvider,
        private val mapViewMenuRepository: VehicleSelectionState,
        private val esgRepository: NaviStopMonitor,
        private val signpostLayout: SignpostLayout?,
        private val predictionFetchingThread: PredictRouteTimer,
        private val messageCenterRepository: BannerManager,
        private val speedAlertPanelRepository: CameraGuideController,
        private val memberHelperRepository: LicenseRepository,
        private val prefSettingVoiceLanguageRepository: TtsVoiceRepository,
        private val fiveStarsManager: RatingPromptWrapper,
        private val ttsUseCase: VoiceTypeResolver,
    ) : ViewModelProvider.AndroidViewModelFactory(application) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked: the result is cast to T, so a request for any other class
            // fails with ClassCastException where it is used. Each call creates a new
            // SettingRepository.
            return NaviViewModel(
                application,
                engineService,
                reservationRepository,
                dbRepository,
                tripSharer,
                tripProgressService,
                snapshotSaver,
                getGroupUseCase,
                locationRepository,
                SettingRepository(),
                groupTimeUtilRepository,
                mapViewRepository,
                viewModeRepository,
                gps,
                logOutUseCase,
                prefSettingRoutingRepository,
                inNaviHighwayDataRepository,
                mapViewMenuRepository,
                esgRepository,
                signpostLayout,
                predictionFetchingThread,
                messageCenterRepository,
                speedAlertPanelRepository,
                memberHelperRepository,
                prefSettingVoiceLanguageRepository,
                fiveStarsManager,
                ttsUseCase
            ) as T
        }
    }

    /**
     * sFlag lives in the companion, so it is shared by every NaviViewModel in the process. Once
     * cancelAll turns group mode on, later init calls skip it. If the toggle turns group mode off,
     * sFlag stays false and the next view model toggles again.
     */
    inner class JobHolder {
        private var job: Job? = null

        fun cancel() {
            job?.cancel()
        }

        fun init() {
            if (!sFlag) {
                cancelAll()
            }
        }

        fun cancelAll() {
            cancel()
            // This flips the group flag instead of setting it. Each cancelAll call alternates
            // group mode on and off.
            setGroupFlag(!isInFlag())
            if (isInFlag()) {
                sFlag = true
                // The upload job is kept so that cancel can stop it.
                job = viewModelScope.launch {
                    uploadDeviceInfo()
                }
            }
        }
    }

    /**
     * Waits 5000 ms and then hides the CCTV popup; cancelling bitmapJob during the wait stops it
     * before the hide.
     */
    class ResetAfterDelayCoroutine(private val vm: NaviViewModel) {
        suspend operator fun invoke() {
            delay(5000L)
            vm.setSpeedAlertVisible(false)
        }
    }

    /**
     * Only TOUCH_DOWN_END acts; every other engine message is ignored.
     */
    class EngineMessageCollector(private val vm: NaviViewModel) : FlowCollector<EngineCallbackMessageEnum> {
        override suspend fun emit(value: EngineCallbackMessageEnum) {
            if (value == EngineCallbackMessageEnum.TOUCH_DOWN_END) {
                vm.onTouchDownEnd()
            }
        }
    }

    /**
     * Each tick rebuilds the map-screen state.
     */
    class TickCollector(private val vm: NaviViewModel) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            vm.refreshStatus()
        }
    }

    /**
     * Each TMC event becomes a CMS message with the warning sound.
     */
    class TmcInfoCollector(private val vm: NaviViewModel) : FlowCollector<CityEventInfo> {
        override suspend fun emit(value: CityEventInfo) {
            vm.applyTmcInfo(value)
        }
    }

    /**
     * A pair with either side null is dropped.
     */
    class RoadPairCollector(private val vm: NaviViewModel) : FlowCollector<Pair<CameraInfo?, DataCenterItem?>> {
        override suspend fun emit(value: Pair<CameraInfo?, DataCenterItem?>) {
            val (item, dataCenterItem) = value
            if (item != null && dataCenterItem != null) {
                vm.applyRoadPair(item, dataCenterItem)
            }
        }
    }

    object NaviStateCollector : FlowCollector<PredictionResult> {
        // Prediction results are accepted without further handling.
        override suspend fun emit(value: PredictionResult) = Unit
    }

    class TimerTickCoroutine(private val vm: NaviViewModel) {
        /**
         * The tick value is ignored. Each emission fetches the group once.
         */
        suspend operator fun invoke(value: Long) {
            vm.fetchGroup()
        }
    }

    /**
     * A cold flow: each collect subscribes to source anew and maps every Boolean through
     * buildMapViewUiState in the collecting coroutine.
     */
    class BooleanMappedFlow(
        private val source: Flow<Boolean>,
        private val vm: NaviViewModel,
    ) : Flow<MapViewUiState> {
        override suspend fun collect(collector: FlowCollector<MapViewUiState>) {
            source.collect(BooleanMappedCollector(collector, vm))
        }

        private class BooleanMappedCollector(
            private val downstream: FlowCollector<MapViewUiState>,
            private val vm: NaviViewModel,
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // buildMapViewUiState also writes uiStateFlow, so every mapped value updates the
                // state flow as well.
                downstream.emit(vm.buildMapViewUiState(value))
            }
        }
    }

    /**
     * Passes its message to CctvRequestState.requestCctv.
     */
    class ShowMessageCoroutine(private val message: String) {
        suspend operator fun invoke(scope: CoroutineScope) {
            CctvRequestState.requestCctv(message)
        }
    }

    /**
     * Wraps the view model so checkForAppUpdate can take a bound function reference.
     */
    class AppUpdateNotificationRef(private val vm: NaviViewModel) {
        fun sendAppUpdateNotification() {
            vm.sendAppUpdateNotificationEvent()
        }
    }

    class StartTmcConnectionCoroutine(
        private val dataCenterItem: DataCenterItem,
        private val vm: NaviViewModel,
        private val cameraInfo: CameraInfo,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            SoundPlayer.setWarnPending()
            val streamUrl = dataCenterItem.dcUrl
            try {
                // Any popup, stream or timer from an earlier camera is torn down before the new
                // one starts.
                vm.hideCctvPopup()
                // Without a network connection it stops after that teardown, leaving no popup.
                if (!AppUtils.hasNetworkConnection(vm.app)) return
                vm.camera.showCamera(cameraInfo)
                // A null dcUrl throws NullPointerException at !!, which the catch below handles,
                // so no stream starts.
                vm.streamThread = MjpegDecoderThread(
                    vm.app, streamUrl!!, TmcConnectionCallback(vm)
                )
                vm.streamThread?.start()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /**
         * The callbacks keep the stream URL and show each frame as the CCTV picture. Errors are
         * ignored.
         */
        class TmcConnectionCallback(private val vm: NaviViewModel) : MjpegDecoderThread.FrameCallback {
            override fun onUrl(url: String) { vm.streamUrl = url }
            override fun onFrame(bitmap: Bitmap) {
                vm.onCctvBitmap(bitmap)
            }
            override fun onError(isErrorThrown: Boolean) {
            }
        }
    }

    /** Navigation-screen events the map activity doesn't take as a NaviUiEvent (see getEvents). */
    sealed class ScreenEvent {
        data object ShowReservation : ScreenEvent()

        data object StartLogin : ScreenEvent()

        data object FreeNaviStarted : ScreenEvent()

        data class MapPicked(val result: MapPickState) : ScreenEvent()

        data class SetAsWaypoint(val target: TargetPoint) : ScreenEvent()

        /**
         * Carries the presenter's highway list, which onNavigationChanged sets.
         */
        data class ShowHighwayInfo(val list: List<HighwayRouteInfo?>) : ScreenEvent()

        data object PickClosed : ScreenEvent()

        data object OpenDemoPanel : ScreenEvent()

        data object ExitApp : ScreenEvent()

        /**
         * Sent only when a position was resolved; otherwise a locating toast goes out instead.
         */
        data class ShowCurrentPosition(val info: CurrentPositionResult) : ScreenEvent()
    }

    companion object {
        /**
         * Process-wide: every NaviViewModel shares it, and it outlives the view models that set
         * it.
         */
        var sFlag: Boolean = false

        /** Beside the five-stars notification (555); a newer update notice replaces the older. */
        const val APP_UPDATE_NOTIFICATION_ID = 556

        /**
         * The mix view is named as the 3D drive view (toViewMode maps MODE_3D_MIX to it).
         */
        val viewModeNames = mapOf(
            ViewMode.MODE_3D_DRIVE_VIEW to "3D駕駛",
            ViewMode.MODE_3D_STD_VIEW to "3D鳥瞰",
            ViewMode.MODE_2D_HEAD_UP to "車頭朝上",
            ViewMode.MODE_2D_NORTH_UP to "地圖朝北"
        )

        /** The view modes the setting menu offers, with their names. */
        fun defaultViewModeList(): Map<ViewMode, String> = viewModeNames
    }
}
