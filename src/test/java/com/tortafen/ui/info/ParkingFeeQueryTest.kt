package com.tortafen.ui.info

import android.net.ConnectivityManager
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * PRK-02: the roadside fee query opens from the services tab's parking item for a member; with no car
 * bound yet, choosing the plate sends the member to bind a car first (car info, answered back under
 * request 777).
 */
@RunWith(RobolectricTestRunner::class)
class ParkingFeeQueryTest {
    @Test
    fun plateChoiceWithoutCarsOpensCarBinding() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        val opened = ServicesTab.open("路邊停車")
        // Offline: the vehicle list is not fetched, so no car is bound.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val query = Robolectric.buildActivity(UIParkingFeeQueryActivity::class.java, opened).setup().get()

        query.findViewById<android.view.View>(R.id.layout_license_plate).performClick()

        val next = shadowOf(query).nextStartedActivityForResult
        assertEquals(UICarInfoActivity::class.java.name, next.intent.component?.className)
        assertEquals(777, next.requestCode)
    }
}
