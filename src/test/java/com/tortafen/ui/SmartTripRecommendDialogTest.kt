package com.tortafen.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.listener.RouteListener
import app.trip.plan.PoiItem
import app.trip.plan.RecommendResult
import app.trip.plan.RecommendSelectedResult
import com.tortafen.ComposeScreen
import com.tortafen.core.model.trip.TripOverview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * TRP-05: the smart trip dialog, shown over a screen with today's recommended stops, lists them with
 * the recommended one chosen; the stop the user picks goes back to the screen as the route to take.
 */
@RunWith(RobolectricTestRunner::class)
class SmartTripRecommendDialogTest {
    @Test
    fun pickedStopIsHandedBack() {
        val stops = listOf("龍山寺", "西門町").map { name -> PoiItem().apply { poiName = name } }
        val chosen = mutableListOf<RecommendSelectedResult>()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SmartTripRecommendDialog.create(RecommendResult(TripOverview("P1", 0, 1), stops, 1), object : RouteListener {
            override fun onRouteReady(it: RecommendSelectedResult) { chosen += it }
            override fun cancel(backPress: Boolean) = Unit
        }).show(screen.supportFragmentManager, "smart_trip")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()

        ComposeScreen.click(dialog.window!!.decorView, "龍山寺")
        ComposeScreen.click(dialog.window!!.decorView, "立即前往")

        assertEquals("龍山寺", chosen.single().poi.poiName)
        assertFalse(chosen.single().needShare)
        assertFalse(dialog.isShowing)
    }
}
