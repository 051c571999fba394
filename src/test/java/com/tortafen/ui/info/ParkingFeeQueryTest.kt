package com.tortafen.ui.info

import android.net.ConnectivityManager
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * PRK-02: the roadside fee query opens as the info menu opens it; with no car bound yet, choosing the
 * plate sends the member to bind a car first (car info, answered back under request 777).
 */
@RunWith(RobolectricTestRunner::class)
class ParkingFeeQueryTest {
    @Test
    fun plateChoiceWithoutCarsOpensCarBinding() {
        val app = RuntimeEnvironment.getApplication()
        // Offline: the vehicle list is not fetched, so no car is bound.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val query = Robolectric.buildActivity(
            UIParkingFeeQueryActivity::class.java, UIParkingFeeQueryActivity.createIntent(app)
        ).setup().get()

        query.findViewById<android.view.View>(R.id.layout_license_plate).performClick()

        val next = shadowOf(query).nextStartedActivityForResult
        assertEquals(UICarInfoActivity::class.java.name, next.intent.component?.className)
        assertEquals(777, next.requestCode)
    }
}
