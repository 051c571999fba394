/*
 * Keeps navigation-screen state and passes queries and commands between the UI and the navigation
 * engine singletons (NaviBridge, NaviController, the junction and cross view managers and the TMC
 * thread client). Many read-only properties call the engine on every read, so they show the
 * engine's state at that moment rather than a stored copy. Refresh methods copy engine values into
 * fields. refreshGuidanceMode should run before updateRouteTimes, refreshRouteData and
 * updateRouteCache, because those read guidanceMode. Support flags are read from settings by
 * updateSupportFlags and pushed to the TMC thread by applySupportFlags, so that order matters too.
 */
package app.navi.core

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.util.Size
import androidx.compose.foundation.Image
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.api.CrossViewManager
import com.tortafen.engine.api.JunctionViewManager
import com.tortafen.engine.extension.asTwd97
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO
import com.tortafen.model.AppConfig
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.ExtMode
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.navi.CctvRequestState
import com.tortafen.navi.DetourPredictHelper
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.navi.IpcUiState
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.PositionSource
import com.tortafen.navi.RoadNameProvider
import com.tortafen.utility.AppSettings
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.PoiKindTable
import com.tortafen.utility.TrackReporter
import app.route.RouteUiState
import app.common.TmcThreadInit
import app.data.AppPreferences
import app.navi2.NaviBridge
import app.map.GuideReturnCheck
import app.navi.NaviStatus
import app.navi.guidance.PredictDetourInfo
import app.navi.guidance.SearchGuard
import app.navi.guidance.SearchItem
import app.navi.ui.MapPickState
import app.ui.list.GuideInfoHolder
import app.ui.list.HighwayListItemUiState
import app.ui.list.HighwayIconMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import navi.RoadNameState
import app.navi.ext.SignBoard
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.sp

class NaviPresenter(
    private val settingSource: AppPreferences,
    private val predictManager: DetourPredictHelper,
    private val hsrSource: GuideReturnCheck,
    private val bridgeSwitchApi: RoadNameProvider,
    private val tmcThreadInitializer: TmcThreadInit,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    private var guideRoute: PositionSource? = null
    /**
     * Set only through updateCctvResult, which also publishes the same value to CctvRequestState.
     */
    var cctvResult: CameraInfo? = null
        private set

    private var rerouting: Boolean = false
    var currentRoute: PositionSource? = null

    /**
     * startDistance and elapsedTime are filled by updateRouteTimes, and only while guidanceMode is
     * 1; otherwise they keep their last values.
     */
    var startDistance = 0
        private set
    var elapsedTime = 0
        private set
    /**
     * Holds the previous elapsedTime so that updateRouteTimes can tell when the value went down.
     */
    private var previousValue = 0

    var lastChanged: Boolean = false
        private set
    var routeType = 0

    /**
     * The three pending values are null or false until setPendingValues sets all of them together.
     */
    var pendingCode: Int? = null
        private set
    var pendingLimit: Int? = null
        private set
    var pendingFlag: Boolean = false
        private set
    /**
     * Copied from NaviController.naviType by refreshGuidanceMode; modes 1 and 2 count as active
     * guidance, and only mode 1 sets guiding.
     */
    var guidanceMode = 0
        private set
    /**
     * Replaced by updateRouteCache during active guidance; applyRouteSetting keeps it but clears
     * its hasDetourRoute flag.
     */
    var activeSession: PredictDetourInfo? = null
        private set
    /**
     * speakGuidance sets this to true after it plays the text and to false on each early exit; the
     * inverted value is passed to hasNearbyParking.
     */
    var ttsPlayed = false
        private set
    var pendingRefresh: Boolean = false
    var navigating = false

    var lastIconId: Int? = null

    var destination: TargetPoint? = null
    var routePosition: SearchItem? = null
    var guideState: MapPickState? = null
    var cameraMode: RouteUiState.RouteItem.Cctv? = null

    var announced: Boolean = false
    var notified: Boolean = false
    /**
     * Both support flags stay false until updateSupportFlags reads them from settings;
     * supportsRoadkill is taken from the TMC-shown setting.
     */
    var supportsCctv: Boolean = false
        private set
    var supportsRoadkill: Boolean = false
        private set

    var guiding: Boolean = false
        private set
    var arrived: Boolean = false
    var soundOn: Boolean = true
    var voiceEnabled: Boolean = false
    var mapVisible: Boolean = false
        private set
    var crossViewOn: Boolean = false
        private set

    /**
     * Returned by isTmcEnabled; setHighwayList keeps no highway entries while this is false.
     */
    var trafficOn = true
    var viewMode = 1
    var autoZoom = true
        private set

    /**
     * Each of these getters queries the engine again on every read, so two reads in a row can
     * differ.
     */
    val remainingDistance: Int get() = junctionViewManager.getRemainingDistanceMeter()
    val currentSpeed: Int get() = NaviBridge.getCurrentRoadSpeed()
    val nextTurnDistance: Int get() = NaviBridge.getEntryRemainDist()
    val currentLocation: Location? get() = LocationTracker.LastLocationHolder.getLastLocation()
    val hasTraffic: Boolean get() = NaviBridge.RouteGuide.isHiwayOrExpressway()
    val isHsrReady: Boolean get() = hsrSource.needsReturnToMainRoad()
    val isTmcEnabled: Boolean get() = trafficOn
    val isNavigationRunning: Boolean get() = NaviController.isNavigating()
    val isNavigationEnabled: Boolean get() = NaviController.hasActiveRoute()

    /**
     * Depends on guidanceMode as last refreshed, so it stays stale until refreshGuidanceMode runs.
     */
    val isGuidanceActive: Boolean get() = guidanceMode == 2 || guidanceMode == 1
    val isDefaultViewMode: Boolean get() = viewMode == 1
    val isRouteReady: Boolean get() = NaviBridge.isEndTouchDown()
    val currentZoom: Int get() = NaviController.getNaviMode()
    val currentRouteItems: List<SignBoard> get() = SignBoard.getSigns()
    val crossViewBitmap: Bitmap? get() = crossViewManager.getEntryBitmap()
    /**
     * Converts the start point's longitude and latitude into a map point and then into TWD97; the
     * !! throws NullPointerException when the conversion returns null.
     */
    val currentTwd97: Twd97
        get() {
            val gps = TrackReporter.RoutePointProvider.getStartPoint()
            val point = NaviBridge.Coordinates.toPoint(gps.longitude, gps.latitude)
            return point!!.asTwd97()
        }
    /**
     * Null when the junction view manager reports no update.
     */
    val junctionBitmap: Bitmap? get() = junctionViewManager.checkUpdate()?.bitmap

    /**
     * A single list that replaceGuideInfo reuses; it holds at most one element at a time.
     */
    private val guideInfoList = arrayListOf<HIWAYFACILITY_GUIDEINFO>()
    /**
     * Filled in place by refreshRouteData and read by speakGuidance, so callers share one mutable
     * instance.
     */
    val remainInfo = RG_REMAIN_INFO()
    var highwayList: List<HighwayRouteInfo?> = emptyList()
        private set
    /**
     * Filled in place by getCurrHiWayFacility inside buildHighwayItems.
     */
    private val highwayGuideInfo = HIWAYFACILITY_GUIDEINFO()

    var mapSize = Size(0, 0)
        private set
    var viewSize = Size(0, 0)
        private set
    private val junctionViewManager = JunctionViewManager.getInstance()
    private val crossViewManager = CrossViewManager.getInstance()
    var lastTime: Long = 0L
    /**
     * Drives isLandscape; with the default 0x0 size the screen counts as portrait.
     */
    var screenSize = Size(0, 0)

    // ── Map-screen state NaviViewModel keeps here: group mode, pause from the stored settings,
    // the pick panel, favorite button, panel offsets, dialogs and back press.
    @set:JvmName("setGroupModeValue")
    var groupMode = false

    fun isGroupMode() = groupMode

    fun setGroupMode(enabled: Boolean) {
        groupMode = enabled
    }

    fun isPaused(context: Context): Boolean = settingSource.isPaused(context)

    @set:JvmName("setGroupListShownValue")
    var groupListShown = false
    @set:JvmName("setPickModeValue")
    var pickMode = false
    @set:JvmName("setPickTypeValue")
    var pickType = 0
    var simpleMode = false
    var guidePanelShown = false
    @set:JvmName("setRouteDialogShownValue")
    var routeDialogShown = false
    @set:JvmName("setBackPressedOnceValue")
    var backPressedOnce = false
    var mapMoved = false
    var favoriteIcon: Int? = null
    var favoriteText: Int? = null
    var isFavorite = false
    var topOffset = Size(0, 0)
    var bottomOffset = Size(0, 0)
    @set:JvmName("setUpdateTimeValue")
    var updateTime = 0L
    @set:JvmName("setRouteColorValue")
    var routeColor = 0

    fun isGroupListShown() = groupListShown

    fun setGroupListShown(shown: Boolean) {
        groupListShown = shown
    }

    fun setPickMode(enabled: Boolean) {
        pickMode = enabled
    }

    fun setPickType(type: Int) {
        pickType = type
    }

    fun isPickShown() = pickMode

    /**
     * Expanded only when pick mode is on and a position has been picked; pick mode alone is not
     * enough.
     */
    fun isPickPanelExpanded() = pickMode && routePosition != null

    fun isGuidePanelExpanded() = guidePanelShown

    fun isSimpleMode() = simpleMode

    /**
     * Equal width and height count as portrait.
     */
    fun isLandscape() = screenSize.width > screenSize.height

    /** The road id of the picked place; null when it has none. */
    fun getPickRoadId(): Int? = destination?.roadId?.takeIf { it != 0 }

    fun setFavoriteButton(icon: Int, text: Int, favorite: Boolean) {
        favoriteIcon = icon
        favoriteText = text
        isFavorite = favorite
    }

    fun setRouteDialogShown(shown: Boolean) {
        routeDialogShown = shown
    }

    fun isBackPressedOnce() = backPressedOnce

    fun setBackPressedOnce(pressed: Boolean) {
        backPressedOnce = pressed
    }

    /**
     * Has the same effect as setBackPressedOnce(false).
     */
    fun resetBackPress() {
        backPressedOnce = false
    }

    fun setTopOffset(width: Int, height: Int) {
        topOffset = Size(width, height)
    }

    fun setBottomOffset(width: Int, height: Int) {
        bottomOffset = Size(width, height)
    }

    /**
     * Both panel heights come from the offsets last set, and are 0 before any call.
     */
    fun getStatusBarHeight() = topOffset.height

    fun getBottomPanelHeight() = bottomOffset.height

    fun setUpdateTime(time: Long) {
        updateTime = time
    }

    fun setRouteColor(color: Int) {
        routeColor = color
    }

    /**
     * Passes the index, the label for ordinary roads and the optional string straight to the road
     * name provider, and returns whatever it gives back.
     */
    fun createGuide(
        i: Int,
        normalRoadString: String = "一般道路",
        s: String? = null
    ): IpcUiState? {
        return bridgeSwitchApi.getRoadNameListIfActive(i, normalRoadString, s)
    }

    /**
     * Only an exact 0F speed while navigation runs sends command 4 to the TMC thread; nothing is
     * sent when there is no TMC client.
     */
    fun handleZeroSpeed(f1: Float) {
        if (isNavigationRunning && f1 == 0F) {
            notifyRouteEvent()
        }
    }

    fun resetJunctionView() {
        junctionViewManager.reset()
    }

    fun buildEngineInfo(engine: Engine): NaviStatus =
        NaviController.createStatus(engine)

    /**
     * A null activeSession stays null; a non-null one is copied with hasDetourRoute set to false,
     * whatever flag is passed.
     */
    fun applyRouteSetting(application: Application, flag: Boolean) {
        applyAppConfig(application, flag)
        predictManager.setPredictEnabled(flag)
        activeSession = activeSession?.copy(hasDetourRoute = false)
    }

    fun getDistanceAt(i: Int): Double = NaviBridge.screenToMapWidth(i)

    fun applyRouteOption(flag: Int) {
        bridgeSwitchApi.setGuideMode(flag)
    }

    fun clearRoute() {
        bridgeSwitchApi.resetGuide()
    }

    /**
     * Must run before applySupportFlags, or applySupportFlags sends nothing because both flags are
     * still false.
     */
    fun updateSupportFlags(application: Application) {
        supportsCctv = canUseAppFeature(application)
        supportsRoadkill = isNotificationAllowed(application)
    }

    fun updateViewSize(width: Int, height: Int) {
        viewSize = Size(width, height)
    }

    fun updateCctvResult(cctvGetByRoadIDResult: CameraInfo) {
        cctvResult = cctvGetByRoadIDResult
        CctvRequestState.update(listOf(cctvGetByRoadIDResult))
    }

    fun updateMapSize(width: Int, height: Int) {
        mapSize = Size(width, height)
    }

    fun updateRerouting(rerouting: Boolean) {
        this.rerouting = rerouting
    }

    /**
     * Asynchronous: the listener runs later and only on success. The callback fires once per
     * version code: with 10 stored and 12 available it notifies and stores 12, so a later check
     * that finds 12 stays silent.
     */
    fun checkForAppUpdate(
        context: Context,
        onSendAppUpdateNotificationEvent: () -> Unit
    ) {
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                if (AppSettings.getAppUpdateNotification(context) < info.availableVersionCode()) {
                    onSendAppUpdateNotificationEvent()
                    AppSettings.setAppUpdateNotification(context, info.availableVersionCode())
                }
            }
        }
    }

    /**
     * The application argument is not read; the result is NaviBridge.isNight().
     */
    fun isFeatureSupported(application: Application): Boolean = NaviBridge.isNight()

    /**
     * Checks run in order, and the first that matches resets ttsPlayed and returns: the guard
     * clears the keyword when it is far, guidance is not active, or the target is a parking place.
     * Otherwise the text is played if nearby parking is found. If none is found, ttsPlayed keeps
     * its value. getStartPoint()!! throws if there is no start point.
     */
    fun speakGuidance(kindManager: PoiKindTable, ttsText: String) {
        val guard = SearchGuard
        if (guard.clearKeywordIfFar(remainInfo)) {
            ttsPlayed = false
            return
        }
        if (!TrackReporter.RoutePointProvider.getNavigationState().isGuidanceActive) {
            guard.clearKeyword()
            ttsPlayed = false
            return
        }
        val gps = TrackReporter.RoutePointProvider.getStartPoint()!!
        if (guard.isParkingTarget(kindManager, gps)) {
            ttsPlayed = false
            return
        }
        if (guard.hasNearbyParking(kindManager, !ttsPlayed, gps)) {
            NaviBridge.Tts.playTts(ttsText)
            ttsPlayed = true
        }
    }

    /**
     * Does nothing outside active guidance. Otherwise it takes the session from AppConfig when its
     * flag is set, or from a new prediction pair when it is not.
     */
    fun updateRouteCache() {
        if (isGuidanceActive) {
            activeSession =
                if (AppConfig.INSTANCE.isFlagOne()) AppConfig.INSTANCE.getSessionState() else predictManager.createPredictPair()
        }
    }

    /**
     * Without an engine or active guidance, remainInfo keeps its old contents.
     */
    fun refreshRouteData(engine: Engine?) {
        if (engine != null && isGuidanceActive) {
            NaviBridge.RouteGuide.getRemainInfo(remainInfo)
        }
    }

    fun refreshGuidanceMode() {
        guidanceMode = NaviController.naviType
    }

    /**
     * Does nothing without a TMC client or an active route. Otherwise it pushes both flags, then
     * sends command 5 if the CCTV flag is set and command 6 if the roadkill flag is set.
     */
    fun applySupportFlags() {
        tmcThreadInitializer.client?.let { thread ->
            if (isNavigationEnabled) {
                thread.setFlags(supportsCctv, supportsRoadkill)
                if (supportsCctv) {
                    thread.sendCommand(5, 0L)
                }
                if (supportsRoadkill) {
                    thread.sendCommand(6, 0L)
                }
            }
        }
    }

    /**
     * Route types 0, 1 and 4 turn cross view off; 2, 3 and any other value turn it on.
     */
    fun updateCrossViewState() {
        crossViewOn = when (routeType) {
            0 -> false
            1 -> false
            2 -> true
            3 -> true
            4 -> false
            else -> true
        }
    }

    /**
     * Example: previousValue 800 and a new reading of 150 give lastChanged true, and 150 becomes
     * the new previousValue. Outside mode 1, previousValue goes back to 0 so the next guidance
     * starts fresh, but startDistance and elapsedTime keep their old values.
     */
    fun updateRouteTimes() {
        guiding = guidanceMode == 1
        if (guiding) {
            startDistance = NaviBridge.RouteGuide.getProxyInteger17()
            elapsedTime = NaviBridge.RouteGuide.getPastDist()
            lastChanged = elapsedTime < previousValue
            previousValue = elapsedTime
        } else {
            lastChanged = false
            previousValue = 0
        }
    }

    fun setPendingValues(
        pendingCode: Int,
        pendingLimit: Int,
        pendingFlag: Boolean
    ) {
        this.pendingCode = pendingCode
        this.pendingLimit = pendingLimit
        this.pendingFlag = pendingFlag
    }

    /**
     * Returns null unless the index is 0 and the engine reports a current facility; otherwise
     * returns a list with one item built from the reused guide info.
     */
    fun buildHighwayItems(i: Int): List<HighwayListItemUiState>? {
        if (i != 0 || !NaviBridge.HiwayInfo.getCurrHiWayFacility(highwayGuideInfo)) return null
        return highwayGuideInfo
            .replaceGuideInfo()
            .take(1)
            .map { GuideInfoHolder.buildStateFromGuide(it) }
    }

    /**
     * A null list gives null; an empty list gives an empty list.
     */
    fun mapGuideItems(list: List<HighwayRouteInfo>?): List<HighwayListItemUiState>? {
        return list?.map { guide -> GuideInfoHolder.buildStateFromNavi(guide, guideRoute) }
    }

    /**
     * Keeps at most the first three entries, and only when traffic is on and the building-shown
     * setting is enabled.
     */
    fun setHighwayList(application: Application, list: List<HighwayRouteInfo?>) {
        highwayList =
            if (isTmcEnabled && isHighwayFeatureEnabled(application)) list.take(3) else emptyList()
    }

    fun getRoadkillInfo(enabled: Boolean): ROADKILL_GUIDEINFO? =
        if (enabled) NaviBridge.getCurrRoadkillInfo() else null

    /**
     * Note the argument order: f2 is passed as the first scroll value and f1 as the second. The
     * steps then reset lane and CPF, leave the zoomed cross-view ext mode, return to the current
     * position and pause auto level with 10.
     */
    fun updateMapCamera(f1: Float, f2: Float) {
        NaviBridge.demoScroll(f2.toInt(), f1.toInt())
        NaviBridge.resetLane()
        NaviBridge.resetCpf()
        if (ExtMode.INSTANCE.isZoomCrossView(NaviController.getNaviMode())) NaviBridge.setExtMode(0)
        NaviBridge.goCurrent()
        NaviBridge.pauseAutoLevel(10)
    }

    // Road names that have a highway icon are shown as inline icons, the rest as plain text.
    fun buildStyledText(roadString: String): RoadNameState {
        // At each index, the first icon key in map order that starts there is emitted as inline
        // content, with the key as both id and alternate text and styled transparent. Other
        // characters are copied one by one. For example, with key "K", "aKb" gives a, the K icon,
        // then b. When keys overlap, the first one in map order wins, not the longest.
        val annotatedString = buildAnnotatedString {
            var i = 0
            while (i < roadString.length) {
                val matchedEntry = HighwayIconMapper.iconMap.entries.find {
                    roadString.startsWith(it.key, startIndex = i)
                }
                if (matchedEntry != null) {
                    withStyle(SpanStyle(color = Color.Transparent)) {
                        appendInlineContent(matchedEntry.key, matchedEntry.key)
                    }
                    i += matchedEntry.key.length
                } else {
                    append(roadString[i])
                    i++
                }
            }
        }

        // Builds inline content for every key in the map, not only the keys found in this string.
        // Each is a 24x20 sp placeholder holding a 20 dp image.
        val inline = HighwayIconMapper.iconMap.map { (key, iconId) ->
            key to InlineTextContent(
                Placeholder(
                    width = 24.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                )
            ) {
                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = key,
                    modifier = Modifier.size(20.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }.toMap()
        return RoadNameState(annotatedString, inline)
    }

    /**
     * The cast throws ClassCastException for any other Application type; the method returns
     * quietly when there is no engine or route guide engine, and passes s on as the hardware id.
     */
    suspend fun fetchRouteGuide(application: Application, s: String) {
        val engine = (application as NaviKingApp).engineService?.engine
        if (engine == null) {
            return
        }
        val routeGuideEngine = engine.routeGuideEngine
        if (routeGuideEngine == null) {
            return
        }
        predictManager.fetchAndApplyDetourPredictions(
            application = application,
            routeGuideEngine = routeGuideEngine,
            hardwareId = s
        )
    }

    private fun notifyRouteEvent() {
        tmcThreadInitializer.client?.sendCommand(4, 0L)
    }

    private fun applyAppConfig(application: Application, enabled: Boolean) {
    }

    private fun canUseAppFeature(application: Application): Boolean =
        NaviSettings.TrafficDisplaySettings.isCctvShown(application)

    /**
     * The highway list is gated by the building-shown setting read here.
     */
    private fun isHighwayFeatureEnabled(application: Application): Boolean =
        NaviSettings.RoadViewSettings.isBuildingShown(application)

    private fun isNotificationAllowed(application: Application): Boolean =
        NaviSettings.TrafficDisplaySettings.isTmcShown(application)

    /**
     * Clears the shared list and puts the receiver in it. Every call returns the same list
     * instance, so a list returned earlier changes on the next call.
     */
    private fun HIWAYFACILITY_GUIDEINFO.replaceGuideInfo(): ArrayList<HIWAYFACILITY_GUIDEINFO> {
        guideInfoList.clear()
        guideInfoList.add(this)
        return guideInfoList
    }

    companion object

}
