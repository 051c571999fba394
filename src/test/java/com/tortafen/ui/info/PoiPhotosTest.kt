package com.tortafen.ui.info

import android.app.Activity
import android.widget.GridView
import app.parking.ReportViewModel
import com.google.gson.JsonParser
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.model.PhotoList
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.SecureSettingManager
import com.tortafen.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * POI-02: a place's photo grid, opened as its information page opens it with the first photos, loads the
 * rest of the place's photos from the web API (with it unreachable it keeps the first ones), and a tapped one opens
 * the viewer at that photo.
 */
@RunWith(RobolectricTestRunner::class)
class PoiPhotosTest {
    @get:Rule val api = WebApiRule()

    /** Native graphics: the bar measures its title as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tappedPhotoOpensViewer() {
        val json = (1..11).map { """{"code":"P2","img_url_s":"","img_url_l":"","remarks":"","username":"Ann","photo_id":"$it","time":"2026-12-01"}""" }
        json.forEach { api.server.hold("GetPhotos", JsonParser.parseString(it).asJsonObject) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photos = arrayListOf(PhotoList.Photo(JSONObject(json[0])), PhotoList.Photo(JSONObject(json[1])))
        val list = Robolectric.buildActivity(UiInfoPoiPhotoList::class.java, UiInfoPoiPhotoList.createIntent(host, photos, "P2", 11)).setup().get()
        assertEquals(list.getString(R.string.ui_name_info_photo_viewer), list.actionBar?.title)  // the bar names the page, not the app
        val grid = list.findViewById<GridView>(R.id.gridview)
        // The grid counts the place's 11 cells from the start; the fetched photos replace the list behind them.
        val loaded = UiInfoPoiPhotoList::class.java.getDeclaredField("photos").apply { isAccessible = true }
        waitFor { (loaded.get(list) as List<*>).size == 11 }
        // Never signed in and the web API unreachable, the grid keeps the photos it was given (the failed fetch's missing photos ended the app).
        SecureSettingManager.getInstance(host).clearAll(host)
        api.unreachable()
        val offline = Robolectric.buildActivity(UiInfoPoiPhotoList::class.java, UiInfoPoiPhotoList.createIntent(host, photos, "P2", 11)).setup().get()
        val fetch = UiInfoPoiPhotoList::class.java.getDeclaredField("repository").apply { isAccessible = true }
        waitFor { (fetch.get(offline) as ReportViewModel).liveData.value != null }
        assertEquals(2, (loaded.get(offline) as List<*>).size)
        grid.adapter.getView(1, null, grid).performClick()
        val viewerIntent = shadowOf(list).nextStartedActivity
        assertEquals(UIPOIPhotoViewer::class.java.name, viewerIntent.component!!.className)

        val viewer = Robolectric.buildActivity(UIPOIPhotoViewer::class.java, viewerIntent).setup().get()
        assertEquals(viewer.getString(R.string.ui_name_info_photo_viewer) + " (2/11)", viewer.title)
        // The bar shows the title whole, the photo's place among the place's photos included.
        ReadableTextTest.assertTitleWhole(viewer)
    }
}
