package com.tortafen.ui.info

import android.os.Looper
import android.widget.ListView
import com.google.gson.JsonObject
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** CPN-01: the coupons the web API offers near the car are listed, and a tapped one opens its detail page. */
@RunWith(RobolectricTestRunner::class)
class CouponListTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Test
    fun offeredCouponIsListedAndOpens() {
        server.hold("GetOnlineCPInfo", JsonObject().apply {
            addProperty("cpid", 7)
            addProperty("title", "Free coffee")
            addProperty("name", "Corner Cafe")
            addProperty("startdt", "2026-01-01 00:00:01")
            addProperty("enddt", "2027-01-01 00:00:01")
        })
        val list = Robolectric.buildActivity(UIInfoCouponList::class.java).setup().get()
        val rows = list.findViewById<ListView>(R.id.listview_coupon)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rows.adapter != null && rows.adapter.count > 0) break
            Thread.sleep(50)
        }
        assertEquals(1, rows.adapter.count)
        shadowOf(rows).performItemClick(0)
        assertEquals(UIInfoCoupon::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
