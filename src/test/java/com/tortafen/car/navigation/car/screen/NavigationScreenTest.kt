package com.tortafen.car.navigation.car.screen

import android.os.Looper
import androidx.car.app.HandshakeInfo
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.OnClickDelegate
import androidx.car.app.model.Row
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.ScreenController
import androidx.car.app.testing.TestAppManager
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.car.app.versioning.CarAppApiLevels
import androidx.lifecycle.Lifecycle
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.car.screen.setting.SettingResolutionChangeScreen
import com.tortafen.car.navigation.car.screen.setting.SettingRoadPreviewScreen
import com.tortafen.car.navigation.car.screen.setting.SettingsCarTypeScreen
import com.tortafen.car.navigation.car.screen.setting.SettingsNaviModeScreen
import com.tortafen.car.navigation.car.screen.setting.SettingsRoutingModeScreen
import com.tortafen.car.navigation.car.screen.setting.SettingsScreen
import com.tortafen.car.navigation.car.screen.setting.SettingsVoiceScreen
import com.tortafen.car.navigation.car.screen.setting.UseCarGpsScreen
import com.tortafen.car.navigation.nav.NavigationGuidance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The car app's root screen, as the session builds it, and the menus it opens (CAR-03, CAR-04, CAR-09, CAR-13). */
@RunWith(RobolectricTestRunner::class)
class NavigationScreenTest {
    private val carContext = TestCarContext.createCarContext(RuntimeEnvironment.getApplication()).apply {
        // The host tells its API level in the handshake.
        updateHandshakeInfo(HandshakeInfo("host", CarAppApiLevels.getLatest()))
    }
    private val screens get() = carContext.getCarService(TestScreenManager::class.java)
    private var stops = 0
    private val callbacks = object : NavigationScreen.Callbacks {
        override fun consumePendingAction(): KeywordSearchCarScreen.SearchType? = null
        override fun onStopNavigation() { stops++ }
        override fun onCheckLicense() {}
    }
    private val navigationScreen = NavigationScreen(carContext, callbacks, SurfaceRenderer(carContext, carContext.lifecycleOwner.lifecycle))

    private fun click(delegate: OnClickDelegate?) {
        delegate!!.sendClick(object : OnDoneCallback {
            override fun onSuccess(response: Bundleable?) {}
            override fun onFailure(response: Bundleable) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(screen: Screen) = ScreenController(screen).moveToState(Lifecycle.State.RESUMED).let { screen.onGetTemplate() }

    /** Clicks each item's delegate on the screen that [open] pushes and names the screen each one shows. */
    private fun opened(open: Int, delegates: (Screen) -> List<Pair<String, OnClickDelegate?>>): Map<String, Class<*>> {
        val strip = (show(navigationScreen) as NavigationTemplate).actionStrip!!.actions
        click(strip[open].onClickDelegate)
        val menu = screens.top
        return delegates(menu).associate { (title, delegate) ->
            click(delegate)
            val shown = screens.top
            show(shown)
            if (shown !== menu) screens.pop()
            title to shown.javaClass
        }
    }

    @Test
    fun guidanceShowsTheRoadAndStopsOnlyWhileGuiding() {
        navigationScreen.onNavigationUpdate(NavigationGuidance(destinations = listOf("x"), currentRoadName = "中山路"))
        val template = show(navigationScreen) as NavigationTemplate
        assertEquals("中山路", (template.navigationInfo as MessageInfo).title.toString())
        click(template.actionStrip!!.actions.last().onClickDelegate)
        assertEquals(1, stops)
        navigationScreen.clearAlerts()
        assertEquals(2, (navigationScreen.onGetTemplate() as NavigationTemplate).actionStrip!!.actions.size)
    }

    @Test
    fun searchMenuOpensParkingSearchHistoryAndFavoritesAndRefusesAnUnsavedHome() {
        val shown = opened(0) { menu ->
            assertSame(MainGridMenuCarScreen::class.java, menu.javaClass)
            // The host's grid limit keeps the first six tiles.
            (show(menu) as GridTemplate).singleList!!.items.map { (it as GridItem).let { item -> item.title.toString() to item.onClickDelegate } }
        }
        assertEquals(ParkingCarScreen::class.java, shown.values.first())
        assertEquals(MainGridMenuCarScreen::class.java, shown["回家"])
        assertEquals(2, carContext.getCarService(TestAppManager::class.java).toastsShown.size)
        assertEquals(KeywordSearchCarScreen::class.java, shown["搜尋"])
        assertEquals(HistoryCarScreen::class.java, shown.values.elementAt(4))
        assertEquals(FavoritesCarScreen::class.java, shown["最愛"])
    }

    @Test
    fun settingsRowsOpenTheirSettingScreens() {
        val shown = opened(1) { menu ->
            assertSame(SettingsScreen::class.java, menu.javaClass)
            (show(menu) as ListTemplate).singleList!!.items.map { (it as Row).let { row -> row.title.toString() to row.onClickDelegate } }
        }
        assertEquals(listOf(SettingsVoiceScreen::class.java, SettingsCarTypeScreen::class.java, SettingsRoutingModeScreen::class.java,
            SettingsNaviModeScreen::class.java, SettingRoadPreviewScreen::class.java, SettingResolutionChangeScreen::class.java,
            UseCarGpsScreen::class.java), shown.values.toList())
    }
}
