package com.tortafen.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.ComposeScreen
import com.tortafen.NaviKingApp
import com.tortafen.NaviKingAppComponent
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.core.database.trip.TripDatabase
import com.tortafen.ui.trip.TripWorkersTest
import com.tortafen.ui.trip.UiTripIntroActivity
import com.tortafen.ui.trip.UiTripViewActivity
import com.tortafen.waitFor
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * TRP-05: on one of the user's trips, the smart button opens the smart trip dialog with the day's
 * stops; the stop the user picks there is kept as the trip's next stop.
 */
@RunWith(RobolectricTestRunner::class)
class SmartTripRecommendDialogTest {
    @get:Rule val api = WebApiRule()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedStopIsKeptAsTheNextStop() {
        TripWorkersTest.holdPlan(api.server, "GetPlanList", "M-7", "我的行程_7", "龍山寺")
        val app = RuntimeEnvironment.getApplication() as NaviKingApp
        // The app holds its trip database statically: a test before this one left its own trips there.
        kotlin.concurrent.thread { TripDatabase.getDatabase(app).clearAllTables() }.join()
        val intro = Robolectric.buildActivity(UiTripIntroActivity::class.java, Intent(app, UiTripIntroActivity::class.java)).setup().get()
        ComposeScreen.click(intro, "我的行程")
        // The tab syncs the user's trips into the trip database.
        val component = app.generatedComponent() as NaviKingAppComponent.SingletonC
        waitFor { runBlocking { component.tripLocalRepository.findByName("M-7") } != null }
        intro.onNavName("M-7")
        val trip = Robolectric.buildActivity(UiTripViewActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        waitFor { "龍山寺" in ComposeScreen.texts(trip) }

        // The smart button is the header's one clickable picture.
        ComposeScreen.nodes(trip).single { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "立即前往" in ComposeScreen.dialogTexts() }
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        ReadableTextTest.assertReadable(trip, "立即前往", "前往並分享至群組", "關閉", within = dialog.window!!.decorView)
        ComposeScreen.click(dialog.window!!.decorView, "龍山寺")
        ComposeScreen.click(dialog.window!!.decorView, "立即前往")

        assertFalse(dialog.isShowing)
        waitFor { runBlocking { component.smartTripRepository.clearCache() }?.poi?.poiName == "龍山寺" }
    }

    /** A stop without a name still takes its row, so the stop picked after it is the one kept. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stopPickedAfterANamelessOneIsKept() {
        api.server.hold("GetPlanList", JsonParser.parseString("""{"planid":"M-8","name":"我的行程_8","plandays":1}""").asJsonObject)
        api.server.hold("GetPlanDetail", JsonParser.parseString(
            """{"planid":"M-8","name":"我的行程_8","days":1,"tags":[],"pois":[{"poiid":"1","address":"臺北市","day":1,"order":1,"lat":24998500,"lon":121580800},
               {"poiid":"2","poiname":"龍山寺","address":"臺北市","day":1,"order":2,"lat":25037000,"lon":121499900}]}""").asJsonObject)
        val app = RuntimeEnvironment.getApplication() as NaviKingApp
        kotlin.concurrent.thread { TripDatabase.getDatabase(app).clearAllTables() }.join()
        val intro = Robolectric.buildActivity(UiTripIntroActivity::class.java, Intent(app, UiTripIntroActivity::class.java)).setup().get()
        ComposeScreen.click(intro, "我的行程")
        val component = app.generatedComponent() as NaviKingAppComponent.SingletonC
        waitFor { runBlocking { component.tripLocalRepository.findByName("M-8") } != null }
        intro.onNavName("M-8")
        val trip = Robolectric.buildActivity(UiTripViewActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        waitFor { "龍山寺" in ComposeScreen.texts(trip) }

        ComposeScreen.nodes(trip).single { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "立即前往" in ComposeScreen.dialogTexts() }
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        ComposeScreen.click(dialog.window!!.decorView, "龍山寺")
        ComposeScreen.click(dialog.window!!.decorView, "立即前往")

        waitFor { runBlocking { component.smartTripRepository.clearCache() }?.poi?.poiName == "龍山寺" }
    }
}
