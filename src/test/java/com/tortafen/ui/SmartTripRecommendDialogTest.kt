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
}
