/*
 * Drives the car navigation screen: it turns engine, guidance, parking, camera, road-name and
 * traffic state into one UI state flow plus a stream of one-shot screen effects. The host calls
 * renderSurface on each frame. That call refreshes uiState, pulls the remaining route info into
 * the shared remainInfo struct, checks for a better route, schedules the parking check and clears
 * a stored target point once it is close. Collectors started in init react to the emergency-stop,
 * better-route and traffic flows. ScreenStateResolver picks which pending effect to show, and
 * CarInfoReporter stores the car hardware details at growing intervals. Factory wires the
 * dependencies from a CarContext.
 */
package app.car.screen

import android.app.Application
import android.content.Context
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import app.dortatec.JunctionIconProvider
import app.license.NaviSettingsBridge
import app.license.ParkingKindProvider
import app.navi.NaviStopOption
import app.navi.core.CameraDataProvider
import app.navi.core.EngineLocationSource
import app.navi.core.GuidanceState
import app.navi.core.NaviStopMonitor
import app.navi.core.RoadNameProvider
import app.navi.core.StateProvider
import app.navi.guidance.SpeedLimitDigits
import app.navi.support.BetterRouteGate
import app.navi.support.GuideInfoProvider
import app.navi.support.NaviSessionView
import app.navi.support.RoadType
import app.navi.support.RouteGuide
import app.navi.support.RouteStateTracker
import app.navi.support.TrafficStateManager
import app.navi.support.VoiceGuide
import app.navi2.NaviBridge
import app.tmc.RouteState
import app.aspect.DrawToSurfaceData
import app.aspect.TopAndroidViewData
import app.places.remote.LocationHelper
import app.sound.SoundPlayer
import app.ui.list.GuideInfoHolder
import app.ui.state.IconOption
import parking.ParkingRecommender
import parking.ParkingSearchState
import parking.RouteGuideController
import identity.HardwareId
import analytics.AnalyticsLogger
import car.targetpoint.CarHardwareInfo
import car.targetpoint.TargetPointStore
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.car.screen.KeywordSearchCarScreen
import com.tortafen.car.navigation.nav.NavigationGuidance
import com.tortafen.engine.Engine
import com.tortafen.engine.api.CrossViewManager
import com.tortafen.engine.api.JunctionViewManager
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.DetourPredictHelper
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.navi.NaviCommands
import com.tortafen.navi.NaviController.ServiceState
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MapRepository
import com.tortafen.utility.ReservationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import esg.state.EsgUiState

/**
 * The constructor is internal, so outside this module an instance comes from Factory.create. All
 * coroutines are launched on screenScope, so every collector and emission stops when that scope is
 * cancelled.
 */
class CarNavigationController internal constructor(
    private val screenScope: CoroutineScope,
    private val navigationRepository: RouteGuide,
    private val esgRepository: NaviStopMonitor,
    private val parkingRepository: RouteGuideController,
    private val locationRepository: LocationHelper,
    private val highwayFacilitiesForAutoRepository: GuideInfoHolder,
    private val highwayFacilitiesOverlayRepository: GuidanceState,
    private val bottomRoadNameOverlayRepository: RoadNameProvider,
    private val speedCameraRepository: StateProvider,
    private val foundBetterRouteRepository: NaviSessionView,
    private val tmcEventRepository: VoiceGuide
) {
    /**
     * Owns the stored target point, the pending keyword search and the reservation check used by
     * emitScreenState.
     */
    private val keywordResolver = ScreenStateResolver()
    @Suppress("UNCHECKED_CAST")
    private val esgState = esgRepository.presenter as StateFlow<EsgUiState>
    /**
     * With the default settings there is no replay and no buffer, so emit suspends until every
     * current subscriber takes the effect. When nothing is collecting, the effect is dropped.
     */
    private val eventFlow = MutableSharedFlow<SurfaceEffect>()
    val eventStream = eventFlow.asSharedFlow()
    private var paused = false
    private var navSession: NavigationGuidance? = null
    private val junctionView = JunctionViewManager.getInstance()
    private val crossView = CrossViewManager.getInstance()
    /**
     * One struct reused across frames: updateGuidance fills it in place, scheduleRefresh hands it
     * to the parking repository, and renderSurface reads its dist. When guidance is inactive it
     * keeps the last values it was given.
     */
    private var remainInfo = RG_REMAIN_INFO()
    private val carInfoReporter = CarInfoReporter()
    private var toggled = false
    /**
     * Written only by updateRenderState. Collectors see it through uiStateFlow.
     */
    private val uiState = MutableStateFlow(SurfacePresentationUiState())
    private var lastStatus: SpeedLimitDigits? = null
    val uiStateFlow = uiState.asStateFlow()

    init {
        // Emits an EsgAlert only for states whose showEsgDialog is true. Other states are ignored,
        // so a dismissed dialog produces no effect.
        screenScope.launch {
            esgState.collect { state ->
                if (state.showEsgDialog) {
                    eventFlow.emit(SurfaceEffect.EsgAlert(state))
                }
            }
        }
        screenScope.launch {
            // When stateFlow is null the safe call skips collection and this coroutine ends at
            // once. Each emission triggers loadSuspend, and the emitted value itself is ignored.
            foundBetterRouteRepository.stateFlow?.collect {
                foundBetterRouteRepository.loadSuspend()
            }
        }
        screenScope.launch {
            // Each traffic event is cast to CityEventInfo and then handled: the alternate warning
            // is marked pending and the event becomes the current route state.
            tmcEventRepository.stateFlow.collect { event ->
                handleTmcEvent(event as CityEventInfo)
            }
        }
    }

    private fun handleTmcEvent(event: CityEventInfo) {
        SoundPlayer.setAltWarnPending()
        RouteState.setCurrentRoute(event)
    }

    fun reportCarInfo(
        context: CarContext,
        carInfoCollection: CarHardwareInfo
    ) {
        carInfoReporter.onCarInfo(context, carInfoCollection)
    }

    /**
     * Returns a hint only when no junction or cross view is showing, the traffic manager is muted
     * and a language text exists. If it is also speaking, a warn-sound effect is queued
     * asynchronously, and the text is returned without waiting for that effect.
     */
    fun getSearchHint(): String? {
        if (isScreenShowing()) return null
        if (!tmcEventRepository.isMuted) return null
        val text = tmcEventRepository.language ?: return null
        if (tmcEventRepository.isSpeaking) {
            screenScope.launch {
                eventFlow.emit(SurfaceEffect.PlayWarnSoundIfReadyForTmcEvent)
            }
        }
        return text
    }

    fun resetRoute() {
        foundBetterRouteRepository.reset()
    }

    fun resetJunctionView() {
        junctionView.reset()
    }

    /**
     * Setting isPaused to true stops renderSurface from calling scheduleRefresh until
     * disableRouteGuidance sets it back.
     */
    fun enableRouteGuidance() {
        foundBetterRouteRepository.isPaused = true
    }

    fun disableRouteGuidance() {
        foundBetterRouteRepository.isPaused = false
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setNavSession(session: NavigationGuidance?) {
        navSession = session
    }

    /**
     * Runs the block synchronously on the caller's thread, and only while setPaused(true) is not
     * in force.
     */
    fun runIfNotPaused(execute: () -> Unit) {
        if (!paused) {
            execute()
        }
    }

    fun emitMessage(msg: String) {
        screenScope.launch {
            eventFlow.emit(SurfaceEffect.Toast(msg))
        }
    }

    fun stopGuidanceService() {
        ServiceState.disableService()
    }

    /**
     * The dialog is dismissed and the parking and target-point state cleared before initNavi runs,
     * so the new session does not start with state from the previous one.
     */
    fun onSessionStart(context: CarContext) {
        esgRepository.dismiss()
        val stopOption = NaviStopOption(true, true, true)
        stopParkingSearch()
        resetSearch(context)
        // All three stop options are passed as true.
        NaviCommands.initNavi(context, stopOption)
        // The flush effect is emitted after initNavi has returned, because the launch only queues
        // the coroutine.
        screenScope.launch {
            emitIdleState()
        }
    }

    /**
     * Called per frame. If the application context is not the app's own Application subclass, or
     * it has no engine, the method returns before touching any state.
     */
    fun renderSurface(
        carContext: CarContext,
        surfaceRenderState: DrawToSurfaceData
    ) {
        val app = carContext.applicationContext as? NaviKingApp
        val engine = app?.engineService?.engine ?: return
        val routeGuideEngine = engine.routeGuideEngine
        // The UI state is updated before the guidance check, so isGuide in uiState turns false
        // even on frames that return early below.
        updateRenderState(carContext, routeGuideEngine.isAble(), surfaceRenderState)
        // When the route engine cannot guide, parking is reset through stopParkingSearch and the
        // better-route gate is reset. Then the frame ends without reading remaining-route info.
        if (!routeGuideEngine.isAble()) {
            stopParkingSearch()
            foundBetterRouteRepository.reset()
            return
        }
        // Copies a fresh isAble() result into isMuted. getSearchHint needs isMuted to be true
        // before it returns any text.
        tmcEventRepository.isMuted = routeGuideEngine.isAble()
        updateGuidance(engine)
        updateRouteState()
        // The parking check is skipped while the gate is paused by enableRouteGuidance.
        if (!foundBetterRouteRepository.isPaused) {
            scheduleRefresh()
        }
        // Must run after updateGuidance so that dist is this frame's value. For example, with a
        // stored target point, a dist of 500 clears it and a dist of 501 leaves it.
        keywordResolver.onDistanceChanged(carContext, remainInfo.dist)
    }

    fun onSearchResult(searchType: KeywordSearchCarScreen.SearchType?) {
        keywordResolver.setSearchState(searchType)
    }

    fun onStop(carContext: CarContext) {
        bottomRoadNameOverlayRepository.loadRoadNameFlag(carContext)
        tmcEventRepository.start()
    }

    fun toggleState() {
        toggled = !toggled
    }

    fun updateScreenMode(visible: Boolean) {
        esgRepository.setVisible(visible)
        screenScope.launch {
            esgRepository.resolve()
        }
    }

    /**
     * The state is resolved at once, and that can already clear the stored target point or
     * suppress reservations. Only the emission is deferred to a coroutine.
     */
    fun emitScreenState(carContext: CarContext) {
        val effect = keywordResolver.resolveState(carContext)
        screenScope.launch {
            eventFlow.emit(effect)
        }
    }

    fun clearNavigation() {
        navigationRepository.refresh()
    }

    /**
     * Calls startGuide on the parking repository. It is used both when a session starts and when
     * the route engine cannot guide.
     */
    private fun stopParkingSearch() {
        parkingRepository.startGuide()
    }

    private fun saveTextSetting(
        context: Context,
        key: String,
        value: String?
    ) {
        // Null and empty values are never sent as user properties.
        if (value.isNullOrEmpty()) return
        context.let { context2 ->
            AnalyticsLogger.setUserProperty(context2, key, value)
        }
    }

    /**
     * getTurnIcon receives height before width, in that order, together with both shared view
     * managers.
     */
    fun createCarIcon(
        engine: Engine?,
        carContext: CarContext,
        width: Int,
        height: Int,
        bitmapProvider: JunctionIconProvider.BitmapProvider?
    ): CarIcon? = JunctionIconProvider.getTurnIcon(engine, height, width, junctionView, crossView, bitmapProvider)

    /**
     * True only when a session is set and its avoidFerries is true. A null session gives false.
     */
    fun isNavSessionActive(): Boolean = navSession?.avoidFerries == true

    fun getNavSession(): NavigationGuidance? = navSession

    private fun resolveBottomOverlay(screenType: IconOption): TopAndroidViewData? {
        if (screenType != IconOption.Option1) return null
        return bottomRoadNameOverlayRepository.buildRoadNameInfo()
    }

    private fun resolveHighwayOverlay(screenType: IconOption): TopAndroidViewData? {
        if (screenType != IconOption.Option1) return null
        // Cleared first, so the overlay repository stays inactive on every path that builds no
        // overlay, such as a missing guide, an unknown guide type or null state.
        highwayFacilitiesOverlayRepository.active = false
        var overlay: TopAndroidViewData? = null
        val guide = highwayFacilitiesOverlayRepository.getCurrentGuide()
        // A HighwayRouteInfo and a HIWAYFACILITY_GUIDEINFO feed the holder in different ways. Any
        // other guide type leaves the holder's previous state in place, and that state is still
        // used below.
        if (guide != null) {
            if (guide is HighwayRouteInfo) {
                highwayFacilitiesForAutoRepository.updateFromNavi(guide)
            } else if (guide is HIWAYFACILITY_GUIDEINFO) {
                highwayFacilitiesForAutoRepository.updateFromGuide(guide)
            }
            val info = highwayFacilitiesForAutoRepository.state
            if (info != null) {
                val distance = info.distance
                // The road name always gets one trailing space before it is shown and passed to
                // setRoadInfo.
                val description = info.roadName + " "
                val turnImage = info.turnImageResId
                overlay = TopAndroidViewData(
                    roadType = RoadType.HIGHWAY,
                    topRightDescription = description,
                    topLeftDistance = distance,
                    isShowHighwayInfoView = highwayFacilitiesOverlayRepository.isGuidanceActive(),
                    turnImageResID = turnImage,
                    intersectionTurnMapView = info
                )
                // The active flag and the road info are set only after an overlay was built, which
                // keeps them in step with what this method returns.
                highwayFacilitiesOverlayRepository.active = true
                highwayFacilitiesOverlayRepository.setRoadInfo(distance, description, turnImage)
            }
        }
        return overlay
    }

    /**
     * notShowing is captured when the parking callback fires, not when the effect is collected.
     */
    private fun refreshRoute() {
        val notShowing = !isScreenShowing()
        screenScope.launch {
            eventFlow.emit(SurfaceEffect.ParkingLotAlert(notShowing))
        }
    }

    fun getRouteList(): List<Any?> = navigationRepository.steps

    fun isToggled(): Boolean = toggled

    /**
     * Looks only at the two view managers. It suppresses search hints and decides the
     * ParkingLotAlert flag.
     */
    fun isScreenShowing(): Boolean = junctionView.isShowing() || crossView.isShowing()

    fun isPaused(): Boolean = paused

    /**
     * Runs once per frame from renderSurface, whatever the guidance state.
     */
    private fun updateRenderState(context: CarContext, isAble: Boolean, renderState: DrawToSurfaceData) {
        val screenType = renderState.carScreenType
        // The overlay lookups and their side effects run once, before the loop, so a retry repeats
        // only the copy and compareAndSet.
        val highwayInfo = resolveHighwayOverlay(screenType)
        val bottomRoadName = resolveBottomOverlay(screenType)
        val gpsStatus = resolveStatus(renderState)
        val cameraState = speedCameraRepository.state
        val navigationEnabled = navigationRepository.isEnabled
        // Retry until the state update wins against concurrent writers
        while (true) {
            val value = uiState.value
            val showGpsStatus = gpsStatus != null
            // The button is shown only when no camera is active and navigation is enabled. For
            // example, hasCamera true hides it whatever navigationEnabled is.
            val showFerryButton = !cameraState.hasCamera && navigationEnabled

            val nextValue = value.copy(
                hasCamera = cameraState.hasCamera,
                isSectionCamera = cameraState.isSectionCamera,
                cameraData = cameraState,

                isShowHighwayFacility = highwayInfo != null,
                highwayFacilityData = highwayInfo,
                isShowRoadName = bottomRoadName != null,
                roadNameData = bottomRoadName,
                speedLimitData = gpsStatus,
                isShowSpeedLimit = showGpsStatus,
                isShowHsr = showFerryButton,
                isGuide = isAble,
            )

            if (uiState.compareAndSet(value, nextValue)) break
        }
    }

    /**
     * Returns null on any screen type other than Option1, and lastStatus then keeps its previous
     * value. Otherwise it builds the status from the current GPS signal with forceLimit false.
     */
    fun resolveStatus(surfaceRenderState: DrawToSurfaceData): SpeedLimitDigits? {
        if (surfaceRenderState.carScreenType != IconOption.Option1) return null
        val status = SpeedLimitDigits(locationRepository.hasGpsSignal(), forceLimit = false)
        lastStatus = status
        return lastStatus
    }

    /**
     * Does nothing without an engine or while isGuidingActive is false, so remainInfo then keeps
     * stale values.
     */
    fun updateGuidance(engine: Engine?) {
        if (engine == null || !isGuidingActive()) return
        NaviBridge.RouteGuide.getRemainInfo(remainInfo)
    }

    private fun resetSearch(carContext: CarContext) {
        keywordResolver.refreshCache(carContext)
    }

    private suspend fun emitIdleState() {
        eventFlow.emit(SurfaceEffect.FlushRoadWaitInfo)
    }

    /**
     * stop() is called before isRunning is read. An effect is raised only if the gate is still
     * running afterwards and has settings. The two emits share one coroutine, so the warn sound
     * always comes before FoundBetterRoute.
     */
    private fun updateRouteState() {
        foundBetterRouteRepository.stop()
        if (!foundBetterRouteRepository.isRunning) return
        val settings = foundBetterRouteRepository.settings ?: return
        screenScope.launch {
            eventFlow.emit(SurfaceEffect.PlayWarnSound)
            eventFlow.emit(SurfaceEffect.FoundBetterRoute(settings))
        }
    }

    /**
     * Passes the shared remainInfo to the parking repository. Whenever that repository invokes the
     * callback, a ParkingLotAlert is emitted.
     */
    fun scheduleRefresh() {
        parkingRepository.updateRemainInfo(remainInfo) {
            refreshRoute()
        }
    }

    /**
     * True only when a session exists and its avoidTolls is true. It gates updateGuidance.
     */
    fun isGuidingActive(): Boolean = navSession?.avoidTolls == true

    /**
     * Without a session this is true. With one, it is true when avoidHighways is set or
     * destinations is null.
     */
    fun isNavigationIdle(): Boolean = navSession?.let { 
        it.avoidHighways || it.destinations == null 
    } ?: true

    fun isParkingAvailable(): Boolean = parkingRepository.isGuiding

    // Reports the car info once each time the event count reaches the next threshold
    private inner class CarInfoReporter {
        /**
         * Cumulative call counts at which a report is made. With these values, reports happen on
         * the 5th, 30th, 60th and 120th call, and at most four times.
         */
        private val thresholds = intArrayOf(5, 30, 60, 120)
        private var eventCount = 0
        private var stageIndex = 0

        /**
         * Called from reportCarInfo.
         */
        fun onCarInfo(
            context: Context,
            carInfoCollection: CarHardwareInfo
        ) {
            // After the fourth report the stage index equals the array size, so calls return here
            // without counting.
            if (stageIndex >= thresholds.size) return
            eventCount++
            val threshold = thresholds.getOrNull(stageIndex) ?: return
            // Example: on the 30th call with stageIndex 1, the threshold is 30, so a report is
            // made and stageIndex moves to 2. The next report waits for call 60.
            if (eventCount < threshold) return
            reportCarInfoAll(context, carInfoCollection)
            stageIndex++
        }

        private fun reportCarInfoAll(context: Context, info: CarHardwareInfo) {
            // A null model or screen summary is stored as an empty string, so these two settings
            // are always written.
            saveCarInfo(context, info.getModelSummary() ?: "", info.getScreenSummary() ?: "")
            saveAutoFields(context, info)
        }

        private fun saveCarInfo(
            context: Context,
            modelInfo: String,
            displayInfo: String
        ) {
            AppSettings.setAndroidAutoCarModelInfo(context, modelInfo)
            AppSettings.setAndroidAutoDisplayInfo(context, displayInfo)
        }

        private fun saveAutoFields(
            context: Context,
            info: CarHardwareInfo
        ) {
            // Zero or negative numbers and empty strings become null, which saveTextSetting then
            // skips. For example, a screenWidth of 0 sends no autoWidth property.
            saveTextSetting(context, "autoWidth", info.screenWidth.takeIf { it > 0 }?.toString())
            saveTextSetting(context, "autoHeight", info.screenHeight.takeIf { it > 0 }?.toString())
            saveTextSetting(context, "autoDpi", info.dpi.takeIf { it > 0 }?.toString())
            saveTextSetting(context, "autoModel", info.name?.takeIf { it.isNotEmpty() })
            saveTextSetting(context, "autoManufacturer", info.manufacturer?.takeIf { it.isNotEmpty() })
            saveTextSetting(context, "autoYear", info.year?.takeIf { it.isNotEmpty() })
        }
    }

    /**
     * Its state outlives a single screen effect: searchState stays until setSearchState changes
     * it, so PendingSearch keeps being returned.
     */
    private class ScreenStateResolver {
        private val tmcCache = TargetPointStore()
        private val maxDistance = 500
        private var searchState: KeywordSearchCarScreen.SearchType? = null
        private var reservationManager: ReservationManager? = null

        /**
         * Created with the first CarContext passed in and reused afterwards, even when later calls
         * pass another context.
         */
        private fun getReservationManager(context: CarContext): ReservationManager {
            if (reservationManager == null) {
                reservationManager = ReservationManager(context)
            }
            return reservationManager!!
        }

        fun onDistanceChanged(
            carContext: CarContext,
            distance: Int
        ) {
            if (shouldRefresh(carContext, distance)) {
                refreshCache(carContext)
            }
        }

        /**
         * A refresh needs a stored target point and a distance of at most maxDistance.
         */
        private fun shouldRefresh(context: CarContext, distance: Int): Boolean =
            tmcCache.hasStoredTargetPoint(context) && distance <= maxDistance

        fun refreshCache(carContext: CarContext) {
            tmcCache.clearTargetPoint(carContext)
        }

        fun hasCarInfo(carContext: CarContext): Boolean =
            tmcCache.hasTargetPoint(carContext)

        fun setSearchState(searchType: KeywordSearchCarScreen.SearchType?) {
            searchState = searchType
        }

        /**
         * The target point, reservation flag and search type are read before choosing. A target
         * point then wins over reservations, and reservations win over a pending OkGoogle search.
         * Only OkGoogle searches count as pending.
         */
        fun resolveState(carContext: CarContext): SurfaceEffect {
            val pendingSearch = searchState?.takeIf { it is KeywordSearchCarScreen.SearchType.OkGoogle }
            val hasTarget = hasCarInfo(carContext)
            val point = tmcCache.loadTargetPoint(carContext)
            val hasReservations = isReservationAvailable(carContext)
            return when {
                // The point is cleared as it is turned into an effect, so it resumes navigation
                // only once.
                hasTarget && point != null -> {
                    tmcCache.clearTargetPoint(carContext)
                    SurfaceEffect.ResumeNavigationTarget(ResumeNavigationFactory.create(point))
                }
                // suppress is called as the list effect is produced.
                hasReservations -> {
                    getReservationManager(carContext).suppress()
                    SurfaceEffect.ReservationList
                }
                pendingSearch != null -> SurfaceEffect.PendingSearch(pendingSearch)
                else -> SurfaceEffect.None
            }
        }

        private fun isReservationAvailable(context: CarContext): Boolean =
                getReservationManager(context).hasReservationsToShow(context)
    }

    /**
     * Builds every repository from the car context. The engine may be null, and it is passed
     * through to the repositories as it is.
     */
    object Factory {
        fun create(carContext: CarContext, screenScope: CoroutineScope): CarNavigationController {
            val app = carContext.applicationContext as? NaviKingApp
            val engine = app?.engineService?.engine

            // Unlike the safe cast above, the casts here and below throw ClassCastException when
            // the application is of another type.
            val applicationContext = carContext.applicationContext as Application
            val navigationRepository = GuideInfoProvider(engine)
            val esgRepository = NaviStopMonitor(carContext)
            val parkingSearchState = ParkingSearchState()
            val parkingRepository = ParkingRecommender(
                carContext,
                ParkingKindProvider(MapRepository.getMapManager(carContext)),
                parkingSearchState,
                engine = engine
            )
            val locationRepository = LocationHelper(
                EngineLocationSource(applicationContext)
            )
            val speedCameraRepository = CameraDataProvider(carContext, engine)
            val highwayAutoRepo = GuideInfoHolder()
            val highwayFacilitiesOverlayRepository = GuidanceState()
            val bottomRoadNameOverlayRepository = RoadNameProvider(engine, NaviSettingsBridge())

            // Each emission of the engine service's multi-route flow is mapped to true. When the
            // service or the flow is missing, an empty flow is used, which never emits.
            val stateRepository = RouteStateTracker(
                HardwareId(AppUtils.getUuidString(applicationContext)).id,
                applicationContext,
                engine?.routeGuideEngine,
                DetourPredictHelper,
                (applicationContext as NaviKingApp).engineService?.multiRouteWebFlowShared?.map { true } ?: emptyFlow()
            )
            val betterRouteRepository = BetterRouteGate(stateRepository)
            // The traffic manager gets the application both as its context and as its thread
            // initialiser.
            val tmcEventRepository = TrafficStateManager(applicationContext, tmcThreadInit = applicationContext as NaviKingApp
            )
            return CarNavigationController(
                screenScope,
                navigationRepository,
                esgRepository,
                parkingRepository,
                locationRepository,
                highwayAutoRepo,
                highwayFacilitiesOverlayRepository,
                bottomRoadNameOverlayRepository,
                speedCameraRepository,
                betterRouteRepository,
                tmcEventRepository
            )
        }
    }
}
