package com.tortafen.car.navigation.car.screen

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.car.app.HandshakeInfo
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.CarLocation
import androidx.car.app.model.ForegroundCarColorSpan
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.OnClickDelegate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.navigation.model.MapTemplate
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.ScreenController
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestAppManager
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.car.app.versioning.CarAppApiLevels
import androidx.lifecycle.Lifecycle
import app.auto.session.CarSession
import app.car.screens.AroundPoiGridScreen
import app.license.ParkingKindProvider
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.waitFor
import com.tortafen.WebApiRule
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.google.gson.JsonParser
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.model.PlaceInfo2
import com.tortafen.navi.PoiSearch
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.MapRepository
import com.tortafen.utility.SecureSettingManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import parking.ParkingRecommender
import parking.ParkingSearchState

/** Car screens reached from the grid menu and the phone side of the car session (CAR-05, CAR-07, CAR-08, CAR-09, CAR-15; CAR-09's lots with the web API unreachable too) and the extras shown while guiding (CAR-11). */
@RunWith(RobolectricTestRunner::class)
class CarScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    // The parking list asks the web API for the lots' status.
    @get:Rule val api = WebApiRule()
    private val carContext = TestCarContext.createCarContext(app).apply {
        updateHandshakeInfo(HandshakeInfo("host", CarAppApiLevels.getLatest()))
    }
    private val renderer = SurfaceRenderer(carContext, carContext.lifecycleOwner.lifecycle)
    private fun show(screen: Screen) = ScreenController(screen).moveToState(Lifecycle.State.RESUMED)
        .let { shadowOf(Looper.getMainLooper()).idle(); screen.onGetTemplate() }

    private fun click(delegate: OnClickDelegate?) {
        delegate!!.sendClick(object : OnDoneCallback {
            override fun onSuccess(response: Bundleable?) {}
            override fun onFailure(response: Bundleable) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The grid menu's first tile, 停車場. */
    private fun openParking(): ParkingCarScreen {
        click(((show(MainGridMenuCarScreen(carContext, renderer, true)) as GridTemplate).singleList!!.items.first() as GridItem).onClickDelegate)
        return (carContext.getCarService(TestScreenManager::class.java).top as ParkingCarScreen).also { show(it) }
    }

    private fun parkingLots(screen: ParkingCarScreen) = ((screen.onGetTemplate() as MapWithContentTemplate).contentTemplate as ListTemplate).singleList?.items.orEmpty().map { it as Row }

    @Test
    fun nearbyCategoryOpensItsPoiList() {
        val items = (show(AroundPoiGridScreen(carContext, renderer)) as GridTemplate).singleList!!.items
        assertTrue(items.isNotEmpty())
        click((items.first() as GridItem).onClickDelegate)
        val list = carContext.getCarService(TestScreenManager::class.java).top
        assertTrue(list is AroundPoiListScreen)
        assertTrue(show(list) is ListTemplate)
        // The first tile, 加油站, lists the gas stations that the engine finds.
        var rows = emptyList<String>()
        waitFor { rows = (list.onGetTemplate() as ListTemplate).singleList?.items.orEmpty().map { (it as Row).title.toString() }; rows.isNotEmpty() }
        assertTrue(rows.toString(), rows.all { it.endsWith("站") })
    }

    @Test
    fun parkingListsTheLotsNearTheCarWithTheirDistance() {
        EngineStart.start().engineService!!.engine!!.gps.SYS_SetCarPos(306966, 2769662)
        val lot = PoiSearch.toResultMix(PoiSearch.searchKeywordList("松智路停車場").single())!!.getUbcode()
        api.server.hold("GetParkingByUKs", JsonParser.parseString("""{"ukcode":"$lot","e_stall":"12","t_stall":"50","rate":"30","fee":"小型車每小時30元"}""").asJsonObject)
        // Never signed in and the web API unreachable, the lots are listed without their status (its null reply ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        val offline = openParking()
        waitFor { parkingLots(offline).isNotEmpty() }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(parkingLots(offline).first().texts.first().toString().contains("車位"))
        api.reachable()

        val screen = openParking()
        var rows = emptyList<Row>()
        val shown = { rows = parkingLots(screen); rows }
        waitFor { shown().isNotEmpty() }
        // The lot nearest the car at Taipei 101 first, 357 m away in a straight line.
        assertEquals("1.松智路停車場", rows.first().title.toString())
        assertTrue(rows.first().texts.first().toString(), rows.first().texts.first().toString().contains("357"))
        // Once the lots' status is in, its free spaces and hourly rate (the status's rate) follow.
        waitFor { shown().first().texts.first().toString().contains("車位") }
        assertTrue(rows.first().texts.first().toString(), rows.first().texts.first().toString().endsWith("12/50 車位 • $30/小時"))
    }

    @Test
    fun parkingLotWithOnlyARateShowsItHourlyAndHighlightedDayAndNight() {
        EngineStart.start().engineService!!.engine!!.gps.SYS_SetCarPos(306966, 2769662)
        val lot = PoiSearch.toResultMix(PoiSearch.searchKeywordList("松智路停車場").single())!!.getUbcode()
        // The lot's status has a rate but no stall counts.
        api.server.hold("GetParkingByUKs", JsonParser.parseString("""{"ukcode":"$lot","rate":"30"}""").asJsonObject)
        val screen = openParking()
        fun text() = parkingLots(screen).firstOrNull()?.texts?.first()
        waitFor { text()?.toString()?.contains("$30") == true }
        assertTrue(text().toString(), text().toString().endsWith("\n$30/小時"))
        // The rate's highlight keeps its colour in the car's night mode.
        val color = (text()!!.spans.single().carSpan as ForegroundCarColorSpan).color
        assertEquals(color.color, color.colorDark)
    }

    @Test
    fun parkingSearchWithNoRouteEstimatesEndsInAFailure() {
        EngineStart.start().engineService!!.engine!!.gps.SYS_SetCarPos(306966, 2769662)
        // Lots are found near the car, but with no engine (as before the service has one) they get no route estimates.
        val parking = ParkingRecommender(app, ParkingKindProvider(MapRepository.getMapManager(app)), ParkingSearchState(), null)
        assertTrue(runBlocking { parking.getGuideNearly(parking.position, 0).first() }.isFailure)
    }

    @Test
    fun carNotificationOpensThePhoneAppFromTheNotification() {
        val intent = shadowOf(CarSession.createNotificationIntent(app)).savedIntent
        assertEquals(AutoMainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("com.tortafen.car.navigation.nav.navigationservice.started_from_notification", false))
        assertFalse(Robolectric.buildActivity(AutoMainActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun savedFavoriteIsListedAndOpensItsRoutePreview() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The favourites database stays open across tests: this test removes its own row.
        val rowId = FavoritesManager.insertItem(app, PlaceInfo2("台北101", "台北101", 25.033, 121.565, "", 0, false, false))
        try {
            // The preview opens for the app that the host's session runs in.
            @Suppress("DEPRECATION")
            SessionController(Robolectric.buildService(NavigationCarAppService::class.java).create().get().onCreateSession(), carContext, Intent())
            val screen = FavoritesCarScreen(carContext, renderer)
            var template = show(screen) as ListTemplate
            // The favourites load on the IO dispatcher, then the list is rebuilt on the main thread.
            repeat(100) {
                if (template.isLoading) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); template = screen.onGetTemplate() as ListTemplate }
            }
            val row = template.singleList!!.items.map { it as Row }.single { it.title.toString() == "台北101" }
            click(row.onClickDelegate)
            assertTrue(carContext.getCarService(TestScreenManager::class.java).top is RoutePreviewScreen)
        } finally { FavoritesManager.FavoriteStore.deleteItem(app, rowId) }
    }

    @Test
    fun routeOverviewContinuesGuidanceAndRoadSwitchSaysWhenThereIsNoChoice() {
        val screens = carContext.getCarService(TestScreenManager::class.java)
        val root = NavigationScreen(carContext, object : NavigationScreen.Callbacks {
            override fun consumePendingAction(): KeywordSearchCarScreen.SearchType? = null
            override fun onStopNavigation() {}
            override fun onCheckLicense() {}
        }, renderer).apply { marker = "navigationScreen" }
        screens.push(root)
        val overview = RouteOverviewCarScreen(carContext, renderer)
        screens.push(overview)
        val pane = ((show(overview) as MapWithContentTemplate).contentTemplate as PaneTemplate).pane
        // No route is being driven: the destination row falls back to its fixed label.
        assertEquals("目前導航目的地", pane.rows.first().title.toString())
        click(pane.actions.single().onClickDelegate)
        assertEquals(root, screens.top)
        // The engine offers no parallel road here, so the switch has nothing to choose.
        val roads = ((show(BridgeSwitchScreen(carContext, renderer)) as MapWithContentTemplate).contentTemplate as ListTemplate).singleList!!
        assertEquals("目前沒有可以選擇", roads.noItemsMessage.toString())
    }

    @Test
    fun poiMapShowsThePickedPlaceAndItsNavigateOpensTheRoutePreview() {
        @Suppress("DEPRECATION")
        SessionController(Robolectric.buildService(NavigationCarAppService::class.java).create().get().onCreateSession(), carContext, Intent())
        val pick = MAP_PICK_INFO().apply { map_x = 306966; map_y = 2769662 }
        val pane = (show(PoiMapScreen(carContext, renderer, CarLocation.create(25.033, 121.565), pick, "台北101", "信義路五段7號")) as MapTemplate).pane!!
        assertEquals("台北101", pane.rows.single().title.toString())
        // The route state is shared: the destination that the click sets is cleared for the other cases.
        try {
            click(pane.actions.single().onClickDelegate)
            assertTrue(carContext.getCarService(TestScreenManager::class.java).top is RoutePreviewScreen)
        } finally { TargetPointUtil.getRouteState().reset() }
    }

    @Test
    fun whereToGridOpensItsListsAndAFoundPlaceStopsAtTheSubscription() {
        val screens = carContext.getCarService(TestScreenManager::class.java)
        val grid = NavigationPlaceGridListScreen(carContext, renderer, object : NavigationScreen.Listener { override fun onDismiss() {} })
        screens.push(grid)
        val opened = (show(grid) as GridTemplate).singleList!!.items.map { it as GridItem }.associate { item ->
            click(item.onClickDelegate)
            val top = screens.top
            show(top)
            if (top !== grid) screens.pop()
            item.title.toString() to top.javaClass
        }
        assertEquals(grid.javaClass, opened["回家"])
        // The host's grid limit keeps the first six tiles.
        assertEquals(listOf(PoiSearchScreen::class.java, PoiSearchScreen::class.java, FavoritesScreen::class.java,
            HistoryScreen::class.java), opened.values.drop(2))
        // The older search grid opens the POI search from its 搜尋 tile.
        val searchMain = SearchMainScreen(carContext, renderer)
        screens.push(searchMain)
        click((show(searchMain) as GridTemplate).singleList!!.items.map { it as GridItem }.single { it.title.toString() == "搜尋" }.onClickDelegate)
        assertTrue(screens.top is PoiSearchScreen)
        val search = PoiSearchScreen(carContext, renderer, PoiSearchScreen.SearchType.POI)
        show(search)
        search.search("taipei zoo")
        val row = search.onGetTemplate().itemList!!.items.first() as Row
        val toasts = carContext.getCarService(TestAppManager::class.java)
        val before = toasts.toastsShown.size
        click(row.onClickDelegate)
        assertEquals("no navigation permission", toasts.toastsShown.drop(before).single().toString())
    }
}
