package com.tortafen.ui.info

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.model.CouponData
import com.tortafen.model.CouponInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * CPN-01: the coupons the web API offers near the car are listed with the days they have left; a tapped
 * one opens its detail page, which loads the coupon's detail and opens its precautions.
 */
@RunWith(RobolectricTestRunner::class)
class CouponListTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Test
    fun offeredCouponIsListedAndOpens() {
        val end = LocalDate.now().plusDays(90)
        server.hold("GetOnlineCPInfo", JsonParser.parseString(
            """{"cpid":7,"title":"Free coffee","name":"Corner Cafe","picurl":"","startdt":"2026-01-01 00:00:01","enddt":"$end 00:00:01"}""").asJsonObject)
        server.hold("GetCPContentByCPID", JsonParser.parseString("""{"cpid":7,"content":"One a day","note":"Not on holidays","formember":"False","intro":"[\"Show this page\"]"}""").asJsonObject)
        val list = Robolectric.buildActivity(UIInfoCouponList::class.java).setup().get()
        val rows = list.findViewById<ListView>(R.id.listview_coupon)
        waitFor { rows.adapter != null && rows.adapter.count > 0 }
        assertEquals(1, rows.adapter.count)
        val time = rows.adapter.getView(0, null, rows).findViewById<TextView>(R.id.coupon_time)
        assertEquals(list.getString(R.string.ui_coupon_left_day, 90), time.text.toString())
        shadowOf(rows).performItemClick(0)
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(UIInfoCoupon::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(UIInfoCoupon::class.java, detailIntent).setup().get()
        waitFor { detail.couponDetail != null }
        detail.findViewById<android.view.View>(R.id.coupon_precautions).performClick()
        val precautionsIntent = shadowOf(detail).nextStartedActivity
        assertEquals(UIInfoCouponPrecautions::class.java.name, precautionsIntent.component!!.className)
        val precautions = Robolectric.buildActivity(UIInfoCouponPrecautions::class.java, precautionsIntent).setup().get()
        assertEquals("● Show this page\n\n", precautions.findViewById<TextView>(R.id.coupon_precautions).text.toString())
    }

    @Test
    fun couponStaysShownWhenRecreatedBeforeItsDetail() {
        // The detail could not be fetched, so nothing was saved; the page turned then still shows the coupon it was opened with.
        api.unreachable()
        val coupon = CouponData.Coupon(7, "2026-01-01 00:00:01", "2099-01-01 00:00:01", "Free coffee", "", "", 0, 0, "Corner Cafe", 0, 0, "", 0)
        val page = Robolectric.buildActivity(UIInfoCoupon::class.java, UIInfoCoupon.createIntent(RuntimeEnvironment.getApplication(), coupon)).setup()
        waitFor { page.get().findViewById<View>(R.id.no_data).visibility == View.VISIBLE }
        page.recreate()
        assertEquals("Free coffee", page.get().findViewById<TextView>(R.id.coupon_title).text.toString())
    }

    @Test
    fun couponWithoutIntroOpensItsPrecautions() {
        // A coupon detail that carries no intro still opens its precautions page.
        val coupon = CouponInfo("""{"output_code":1,"output_data":[{"cpid":8,"content":"One a day","formember":"False"}]}""").coupon
        val page = Robolectric.buildActivity(UIInfoCouponPrecautions::class.java,
            UIInfoCouponPrecautions.createIntent(RuntimeEnvironment.getApplication(), coupon)).setup().get()
        assertEquals(page.getString(R.string.ui_coupon_detail_precautions_text), page.findViewById<TextView>(R.id.coupon_precautions_subject).text.toString())
    }
}
