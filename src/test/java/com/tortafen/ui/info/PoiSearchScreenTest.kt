package com.tortafen.ui.info

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.model.TargetPoint
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UiInfoPoiSearchList
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.AppSettings
import com.tortafen.utility.FavoritesManager
import com.tortafen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
 * SRC-05: the POI search shows its help on first use, refuses an empty query and lists the places a name typed on its
 * keyboard finds.
 * POI-01: a listed place opens its information page, which shows the place with the hours, photos,
 * reviews and coupon the web API gives for its code; its review button opens the reviews.
 */
@RunWith(RobolectricTestRunner::class)
class PoiSearchScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    @Before
    fun startEngine() {
        EngineStart.build()
    }

    @Test
    fun helpOnFirstUseThenSearchListsPlaces() {
        val first = UiInfoPoiSearch.createIntent(app, true)
        assertEquals(UIInfoSearchDemo::class.java.name, first.component!!.className)
        val demo = Robolectric.buildActivity(UIInfoSearchDemo::class.java, first).setup().get()
        demo.findViewById<android.view.View>(R.id.btn_start).performClick()
        val searchIntent = shadowOf(demo).nextStartedActivity
        assertEquals(UiInfoPoiSearch::class.java.name, searchIntent.component!!.className)
        // The help is shown once.
        assertEquals(UiInfoPoiSearch::class.java.name, UiInfoPoiSearch.createIntent(app, true).component!!.className)

        val search = Robolectric.buildActivity(UiInfoPoiSearch::class.java, searchIntent).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        search.findViewById<android.view.View>(R.id.btn_search).performClick()
        assertNotNull(input.error)
        assertNull(shadowOf(search).nextStartedActivity)

        MixSearchTest.type(search, "STATION")
        assertEquals("STATION", input.text.toString())
        search.findViewById<android.view.View>(R.id.btn_search).performClick()
        val list = shadowOf(search).nextStartedActivity
        assertEquals(UiInfoPoiSearchList::class.java.name, list.component!!.className)
    }

    /** Native graphics: the bar's labels measured and drawn as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun listedPlaceOpensItsInfoPage() {
        // Taipei 101's code in the engine stand-in's places is P2.
        fun hold(action: String, json: String) = api.server.hold(action, JsonParser.parseString(json).asJsonObject)
        hold("GetPOIRichContent", """{"code":"P2","GetPOIInfo":{"name":"Taipei 101","openType":1,"reviews_count":"1"},"GetPOIDetail":{"time":"09:00-22:00"},
            "GetPOICPInfo":{"cpid":7,"title":"Free coffee","enddt":"2099-01-01 00:00:01"}}""")
        hold("GetPhotos", """{"code":"P2","img_url_s":"http://map-server.example/1.jpg","img_url_l":"","remarks":"","username":"Ann","photo_id":"1","time":"2026-12-01"}""")
        hold("GetReviews", """{"code":"P2","name":"Ann","photo":"","rating1":"4","rating2":"4","rating3":"4","rating4":"4","time":"2026-12-01","content":"Great view","reviews_id":"1"}""")
        AppSettings.setFirstTimeUseSearch(app, true, false)
        // The favourite dialog of an earlier test in this process (e.g. the map's) leaves its flag set; nothing in the app clears it.
        FavoritesManager.setSyncing(false)
        val search = Robolectric.buildActivity(UiInfoPoiSearch::class.java, UiInfoPoiSearch.createIntent(app, true)).setup().get()
        search.findViewById<EditText>(R.id.editText).setText("taipei 101")
        search.findViewById<android.view.View>(R.id.btn_search).performClick()
        val list = Robolectric.buildActivity(UiInfoPoiSearchList::class.java, shadowOf(search).nextStartedActivity).setup().get()
        val rows = list.findViewById<ListView>(R.id.listView)
        shadowOf(rows).performItemClick(0)
        val info = shadowOf(list).nextStartedActivity
        assertEquals(UIInfoPOIInfo::class.java.name, info.component!!.className)

        val page = Robolectric.buildActivity(UIInfoPOIInfo::class.java, info).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The page opens nothing on top of itself (no favourite dialog is syncing).
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals("Taipei 101", page.findViewById<TextView>(R.id.poi_name).text.toString())
        waitFor { page.findViewById<View>(R.id.btn_review).visibility == View.VISIBLE }
        assertEquals("營業中  09:00-22:00", page.findViewById<TextView>(R.id.detail_time).text.toString())
        // The hours stand apart from their label, under a thin divider.
        val hours = page.findViewById<TextView>(R.id.detail_time)
        assertTrue(hours.left > (hours.parent as ViewGroup).getChildAt(0).right)
        assertTrue(page.findViewById<View>(R.id.more_div_line).height <= page.resources.displayMetrics.density)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btn_pic).visibility)
        // The photo and review counts read apart from the words around them.
        assertEquals("照片(1)", page.findViewById<TextView>(R.id.btn_pic).text.toString())
        assertEquals("評論(1)", page.findViewById<TextView>(R.id.btn_review).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.poi_info_coupon_group).visibility)
        // The bar's four buttons whole (none pushed down by another's baseline), each label readable.
        ReadableTextTest.assertWhole(page, page.findViewById<View>(R.id.poi_bar_goto).parent as ViewGroup)
        page.findViewById<View>(R.id.btn_review).performClick()
        assertEquals(UIInfoPoiReviewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // Picked while a destination is set, the place's goto menu names each row; the first extends the route to it.
        val earlier = TargetPoint(30506000, 2770000, targetName = "City Hall")
        TargetPointUtil.getRouteState().setDestination(earlier)
        page.findViewById<View>(R.id.poi_bar_goto).performClick()
        val menu = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("延伸目的地", menu.listView.adapter.getItem(0))
        shadowOf(menu.listView).performItemClick(0)
        assertEquals(earlier, TargetPointUtil.getRouteState().viaPoint)
        TargetPointUtil.getRouteState().reset()
    }
}
