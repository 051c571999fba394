package com.tortafen.car.navigation.car

import android.content.Intent
import android.os.Looper
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.HandshakeInfo
import androidx.car.app.model.ListTemplate
import androidx.car.app.versioning.CarAppApiLevels
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.model.Distance
import com.tortafen.navi.NaviController
import com.tortafen.WebApiRule
import com.tortafen.waitFor
import androidx.car.app.model.Row
import androidx.car.app.OnDoneCallback
import androidx.car.app.serialization.Bundleable
import androidx.car.app.model.Action
import com.tortafen.car.navigation.car.screen.BridgeSwitchScreen
import com.tortafen.car.navigation.car.screen.RouteOverviewCarScreen
import app.car.screens.TripReportScreen
import app.car.screens.click
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.navi.TripCollector
import java.time.Duration
import org.junit.Assert.assertSame
import androidx.car.app.testing.ScreenController
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import com.tortafen.car.navigation.car.screen.KeywordSearchCarScreen
import com.tortafen.car.navigation.car.screen.ResumeNavigationScreen
import com.tortafen.car.navigation.car.screen.RoutePreviewScreen
import com.tortafen.car.navigation.car.screen.StartupScreen
import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.car.navigation.car.screen.NavigationScreen
import com.tortafen.service.EngineService
import com.tortafen.ui.navi.EngineStart
import app.auto.session.CarSession
import app.device2.CarNotificationBuilder
import app.device2.CarNotificationData
import androidx.car.app.notification.CarAppExtender
import com.tortafen.model.TargetPoint
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MapStorageManager
import car.targetpoint.TargetPointStore
import com.tortafen.navi.TargetPointUtil
import kotlinx.serialization.json.Json
import com.tortafen.utility.PermissionUtil
import com.tortafen.utility.SecureSettingManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * CAR-01, CAR-02: the car host creates the session through the app service; the session binds the
 * navigation service and routes to its startup screen by permissions, map data and licence;
 * an assistant's navigate intent reaches the keyword search (falling back to the web's places) and the
 * route preview (CAR-06, CAR-10); the target of an unfinished drive is offered on the root screen (CAR-12).
 */
@RunWith(RobolectricTestRunner::class)
class NavigationSessionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    /** The map data a test writes stays in a folder later tests in this process see. */
    @After
    fun removeMapData() {
        File(MapStorageManager.getMapRoot(app)).deleteRecursively()
    }

    private var session: NavigationSession? = null
    private var sessionController: SessionController? = null

    /** The host ends the session, which resets the car state that CarSession keeps for the process. */
    @After
    fun endSession() {
        sessionController?.moveToState(Lifecycle.State.DESTROYED)
    }

    private fun startScreen(intent: Intent = Intent()): Pair<TestCarContext, StartupScreen> {
        // Robolectric runs no service by itself: the session's bind connects to one created here.
        val navIntent = Intent(app, NavigationService::class.java)
        val nav = Robolectric.buildService(NavigationService::class.java, navIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(navIntent, navIntent.component, nav.onBind(navIntent))
        val service = Robolectric.buildService(NavigationCarAppService::class.java).create().get()
        @Suppress("DEPRECATION")
        val session = service.onCreateSession()
        assertTrue(session is NavigationSession)
        this.session = session as NavigationSession
        // The host tells its API level in the handshake.
        val carContext = TestCarContext.createCarContext(app).apply { updateHandshakeInfo(HandshakeInfo("host", CarAppApiLevels.getLatest())) }
        sessionController = SessionController(session, carContext, intent).apply { moveToState(Lifecycle.State.RESUMED) }
        shadowOf(Looper.getMainLooper()).idle()
        val screen = carContext.getCarService(TestScreenManager::class.java).top
        // The test screen manager records the pushed screen; the host's showing of it is driven here.
        ScreenController(screen).moveToState(Lifecycle.State.RESUMED)
        return carContext to screen as StartupScreen
    }

    private fun message(screen: StartupScreen) = (screen.onGetTemplate() as MessageTemplate).message.toString()

    @Test
    fun missingPermissionsAskForSetupOnThePhoneAndEndTheCarApp() {
        val (carContext, screen) = startScreen()
        assertEquals(app.getString(com.tortafen.naviking.telemetrics.R.string.auto_welcome_need_to_setting_something), message(screen))
        assertTrue(carContext.hasCalledFinishCarApp())
    }

    @Test
    fun mapDataAndPermissionsWithoutSubscriptionStopAtThePurchaseMessage() {
        shadowOf(app).grantPermissions(*PermissionUtil.getDefaultPermissions())
        val mapDir = File(MapStorageManager.getMapRoot(app), "MAP").apply { mkdirs() }
        File(mapDir, "Release Note.txt").writeText("20261201\n")
        val (carContext, screen) = startScreen()
        assertEquals(app.getString(com.tortafen.naviking.telemetrics.R.string.auto_welcome_need_to_purchase), message(screen))
        assertFalse(carContext.hasCalledFinishCarApp())
    }

    @Test
    fun assistantNavigateIntentSearchesItsPlaceAndOpensTheRoutePreview() {
        EngineStart.start()
        try {
            val (carContext, _) = startScreen()
            session!!.onNewIntent(Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:25.033,121.565")))
            val screens = carContext.getCarService(TestScreenManager::class.java)
            // The search screen parses the assistant's place when it is created, and pushes the preview.
            ScreenController(screens.top as KeywordSearchCarScreen).moveToState(Lifecycle.State.CREATED)
            val preview = screens.top as RoutePreviewScreen
            ScreenController(preview).moveToState(Lifecycle.State.RESUMED)
            shadowOf(Looper.getMainLooper()).idle()
            // The route is planned by the engine; until it answers the preview shows its loading list.
            fun list() = (preview.onGetTemplate() as MapWithContentTemplate).contentTemplate as? ListTemplate
            assertTrue(list()!!.isLoading)
            // CAR-10: the engine plans after the preview's short wait; the preview then lists its route.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            waitFor { list()?.isLoading == false }
            assertEquals(1, list()!!.singleList!!.items.size)
            // A place the map data lacks: the search falls back to the web's places, and a chosen one opens its preview.
            session!!.onNewIntent(Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:0,0?q=Raohe")))
            val search = screens.top as KeywordSearchCarScreen
            ScreenController(search).moveToState(Lifecycle.State.CREATED)
            fun rows() = search.onGetTemplate().itemList?.items.orEmpty().map { it as Row }
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rows().isNotEmpty() }
            assertEquals("Raohe Night Market", rows().single().title.toString())
            rows().single().onClickDelegate!!.sendClick(object : OnDoneCallback {
                override fun onSuccess(response: Bundleable?) {}
                override fun onFailure(response: Bundleable) {}
            })
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); screens.top !== search }
            assertTrue(screens.top is RoutePreviewScreen)
            assertEquals("Raohe Night Market", TargetPointUtil.getRouteState().destPoint!!.targetName)
        } finally {
            EngineService.setInstance(null)
        }
    }

    /**
     * SHR-03: the navigation notification's car intent carries the navigation URI
     * (navikingtm:navigation#…); the session parses it when the host starts it with that intent,
     * and once past the licence gate (begun behind it: the startup screen's own hand-over) the
     * navigation screen opens the keyboard search (CAR-06), whose web search with the web API unreachable says that
     * the server didn't answer.
     */
    @Test
    fun notificationUriOpensTheKeyboardSearchBehindTheLicenceGate() {
        EngineStart.start()
        try {
            val notification = CarNotificationBuilder.buildNotification(app, false, carNotificationData = CarNotificationData("t", "c", com.tortafen.naviking.telemetrics.R.drawable.icon))
            val intent = shadowOf(CarAppExtender(notification).contentIntent).savedIntent
            assertEquals("navikingtm:navigation#com.navigation.INTENT_ACTION_NAV_NOTIFICATION_OPEN_APP", intent.dataString)
            shadowOf(app).grantPermissions(*PermissionUtil.getDefaultPermissions())
            File(MapStorageManager.getMapRoot(app), "MAP").mkdirs()
            File(MapStorageManager.getMapRoot(app), "MAP/Release Note.txt").writeText("20261201\n")
            val (carContext, screen) = startScreen(intent)
            assertEquals(app.getString(com.tortafen.naviking.telemetrics.R.string.auto_welcome_need_to_purchase), message(screen))
            val screens = carContext.getCarService(TestScreenManager::class.java)
            CarSession.getSessionInstance(app).stopGuidance()
            ScreenController(screens.top as NavigationScreen).moveToState(Lifecycle.State.STARTED)
            val search = screens.top as KeywordSearchCarScreen
            // A keyboard search waits for typed text: the car's keyboard shows at once.
            assertTrue(search.onGetTemplate().isShowKeyboardByDefault)
            // CAR-06: never signed in and the web API unreachable, the typed place's web search says the server didn't answer (its null reply ended the app).
            SecureSettingManager.getInstance(app).clearAll(app)
            api.unreachable()
            val done = object : OnDoneCallback { override fun onSuccess(response: Bundleable?) {}; override fun onFailure(response: Bundleable) {} }
            search.onGetTemplate().searchCallbackDelegate.sendSearchTextChanged("Qwertz", done)
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); search.onGetTemplate().initialSearchText == "Qwertz" }
            search.onGetTemplate().searchCallbackDelegate.sendSearchSubmitted("Qwertz", done)
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); search.onGetTemplate().itemList?.noItemsMessage?.toString() == "伺服器沒有回應，請稍後再試!" }
        } finally {
            EngineService.setInstance(null)
        }
    }

    /** Behind the licence gate (the startup screen's own hand-over), the root screen starts as the car shows it. */
    private fun startRootScreen(): Pair<TestScreenManager, NavigationScreen> {
        shadowOf(app).grantPermissions(*PermissionUtil.getDefaultPermissions())
        File(MapStorageManager.getMapRoot(app), "MAP").mkdirs()
        File(MapStorageManager.getMapRoot(app), "MAP/Release Note.txt").writeText("20261201\n")
        val (carContext, screen) = startScreen()
        assertEquals(app.getString(com.tortafen.naviking.telemetrics.R.string.auto_welcome_need_to_purchase), message(screen))
        val screens = carContext.getCarService(TestScreenManager::class.java)
        CarSession.getSessionInstance(app).stopGuidance()
        val root = screens.top as NavigationScreen
        ScreenController(root).moveToState(Lifecycle.State.STARTED)
        return screens to root
    }

    /** A target as RoutePreviewScreen.startRouting left it in an earlier run (this process has saved none). */
    private fun storeTargetOfAPreviousDrive(name: String) {
        TargetPointStore::class.java.getDeclaredField("saving").apply { isAccessible = true }.setBoolean(null, false)
        AppSettings.RouteSettings.setDestTargetPoint(app, Json.encodeToString(TargetPoint.serializer(), TargetPoint(30506000, 2770000, targetName = name)))
    }

    private fun resumePane(screens: TestScreenManager) = (screens.top as ResumeNavigationScreen).let {
        ScreenController(it).moveToState(Lifecycle.State.RESUMED)
        (it.onGetTemplate() as MapWithContentTemplate).contentTemplate as PaneTemplate
    }

    /** CAR-12: the target of an unfinished drive is offered once when the car starts; resuming previews the route to it. */
    @Test
    fun targetOfAnUnfinishedDriveIsOfferedOnceAndResumesToItsRoutePreview() {
        EngineStart.start()
        try {
            storeTargetOfAPreviousDrive("市政府")
            val (screens, root) = startRootScreen()
            val pane = resumePane(screens).pane
            assertEquals("市政府", pane.rows[0].title.toString())
            click(pane.actions[0])
            assertTrue(screens.top is RoutePreviewScreen)
            assertEquals(TargetPoint(30506000, 2770000, targetName = "市政府"), TargetPointUtil.getRouteState().destPoint)
            // Offered once: the next start of the root screen shows no resume screen.
            ScreenController(root).moveToState(Lifecycle.State.CREATED)
            ScreenController(root).moveToState(Lifecycle.State.STARTED)
            assertEquals(1, screens.screensPushed.count { it is ResumeNavigationScreen })
        } finally {
            EngineService.setInstance(null)
        }
    }

    /**
     * Guidance started on the car: its route preview, given the flag it gets while a route is active, starts guidance
     * to 市政府 as soon as the engine has planned (after its 300 ms pause) and pops back to the root screen, which
     * then shows the navigation service's guidance on each UI tick.
     */
    private fun startGuidance(screens: TestScreenManager, root: NavigationScreen, to: TargetPoint = TargetPoint(30506000, 2770000, targetName = "市政府")): NavigationTemplate {
        val target = TargetPointUtil.getRouteState().apply { setDestination(to) }
        RoutePreviewScreen.Launcher.pushScreen(app, root.carContext, root.surfaceRenderer, target, true) {}
        ScreenController(screens.top).moveToState(Lifecycle.State.RESUMED)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); screens.top === root }
        waitFor { (root.onGetTemplate() as NavigationTemplate).navigationInfo is RoutingInfo }
        return root.onGetTemplate() as NavigationTemplate
    }

    /** The car at Taipei Main Station; the way to Tamsui is a straight line of 15.69 km. */
    private val tamsui = TargetPoint(296000, 2785600, targetName = "淡水")
    private fun carAt(x: Int, y: Int) = EngineService.getInstance()!!.engine!!.gps.SYS_SetCarPos(x, y)

    /**
     * CAR-03: guidance started on the car shows on its root screen as the next turn and its distance, and the
     * distance and time left; as the car drives, these fall.
     */
    @Test
    fun guidanceStartedShowsOnTheRootScreenAndFallsAsTheCarDrives() {
        EngineStart.start()
        try {
            carAt(302166, 2771172)
            val (screens, root) = startRootScreen()
            var template = startGuidance(screens, root, tamsui)
            // The next turn is the destination at the end of the straight-line route, the route's length ahead.
            val info = template.navigationInfo as RoutingInfo
            assertEquals(NaviController.getTotalLength() / 1000.0, info.currentDistance!!.displayDistance, 0.01)
            assertEquals(Distance.UNIT_KILOMETERS, info.currentDistance!!.displayUnit)
            assertTrue(info.currentStep!!.maneuver != null)
            assertEquals(15.69, template.destinationTravelEstimate!!.remainingDistance!!.displayDistance, 0.01)
            // 27 minutes at the engine's 36 km/h.
            assertEquals(27 * 60L, template.destinationTravelEstimate!!.remainingTimeSeconds)
            carAt(299083, 2778386)
            waitFor {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                template = root.onGetTemplate() as NavigationTemplate
                (template.navigationInfo as RoutingInfo).currentDistance!!.displayDistance < 8.0
            }
            assertEquals(7.85, (template.navigationInfo as RoutingInfo).currentDistance!!.displayDistance, 0.01)
            assertEquals(7.85, template.destinationTravelEstimate!!.remainingDistance!!.displayDistance, 0.01)
            assertEquals(14 * 60L, template.destinationTravelEstimate!!.remainingTimeSeconds)
        } finally {
            EngineService.setInstance(null)
        }
    }

    /** CAR-11: while guiding, the root screen opens the route overview to the destination, whose continue returns to it, and the road switch. */
    @Test
    fun guidingRootScreenOpensTheRouteOverviewAndTheRoadSwitch() {
        EngineStart.start()
        try {
            carAt(302166, 2771172)
            val (screens, root) = startRootScreen()
            val template = startGuidance(screens, root, tamsui)
            click(template.mapActionStrip!!.actions[0])
            val overview = (screens.top as RouteOverviewCarScreen).apply { ScreenController(this).moveToState(Lifecycle.State.RESUMED) }
            val pane = ((overview.onGetTemplate() as MapWithContentTemplate).contentTemplate as PaneTemplate).pane
            assertEquals("淡水", pane.rows[0].title.toString())
            // The time and distance left to it.
            assertEquals("27分 \u2022 15.7km", pane.rows[1].texts.single().toString())
            assertEquals("繼續導航", pane.actions[0].title.toString())
            click(pane.actions[0])
            assertSame(root, screens.top)
            click(template.actionStrip!!.actions[2])
            val switch = (screens.top as BridgeSwitchScreen).apply { ScreenController(this).moveToState(Lifecycle.State.RESUMED) }
            val list = ((switch.onGetTemplate() as MapWithContentTemplate).contentTemplate as ListTemplate).singleList!!
            assertEquals("目前沒有可以選擇", list.noItemsMessage.toString())
        } finally {
            EngineService.setInstance(null)
        }
    }

    /** CAR-14: the trip's figures after arrival show as the trip report over the root screen; closing it settles the trip. */
    @Test
    fun arrivalShowsTheTripReportAndClosingSettlesTheTrip() {
        val app = EngineStart.start()
        try {
            // A business member's trips are summed up (the ESG step).
            AppSettings.BusinessUser.setBusinessUser(app, true)
            carAt(302166, 2771172)
            val (screens, root) = startRootScreen()
            // Guidance's start records the departure (the route preview's reportTarget); the car drives to
            // Tamsui and the engine reports the arrival.
            startGuidance(screens, root, tamsui)
            carAt(296000, 2785600)
            app.engineService!!.onMessageCallback(EngineCallbackMessageEnum.TOUCH_DOWN_END.value)
            waitFor { shadowOf(Looper.getMainLooper()).idle(); screens.top is TripReportScreen }
            val report = (screens.top as TripReportScreen).apply { ScreenController(this).moveToState(Lifecycle.State.RESUMED) }
            val pane = ((report.onGetTemplate() as MapWithContentTemplate).contentTemplate as PaneTemplate).pane
            assertEquals(3, pane.rows.size)
            // The trip computer's 15.69 km, in the metres that the report's label names.
            assertEquals("・里程 15700 m", pane.rows[0].title.toString())
            click(pane.actions.last())
            assertSame(root, screens.top)
            waitFor { !TripCollector.tripStateFlow.value.showEsgDialog }
        } finally {
            EngineService.setInstance(null)
        }
    }
}
