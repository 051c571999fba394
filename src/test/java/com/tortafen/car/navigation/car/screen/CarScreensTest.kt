package com.tortafen.car.navigation.car.screen

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.car.app.HandshakeInfo
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.OnClickDelegate
import androidx.car.app.model.Row
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.ScreenController
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.car.app.versioning.CarAppApiLevels
import androidx.lifecycle.Lifecycle
import app.auto.session.CarSession
import app.car.screens.AroundPoiGridScreen
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.model.PlaceInfo2
import com.tortafen.utility.FavoritesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Car screens reached from the grid menu and the phone side of the car session (CAR-07, CAR-08, CAR-15). */
@RunWith(RobolectricTestRunner::class)
class CarScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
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

    @Test
    fun nearbyCategoryOpensItsPoiList() {
        val items = (show(AroundPoiGridScreen(carContext, renderer)) as GridTemplate).singleList!!.items
        assertTrue(items.isNotEmpty())
        click((items.first() as GridItem).onClickDelegate)
        val list = carContext.getCarService(TestScreenManager::class.java).top
        assertTrue(list is AroundPoiListScreen)
        assertTrue(show(list) is ListTemplate)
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
}
