package com.tortafen.ui.info

import android.app.Activity
import android.widget.GridView
import com.tortafen.model.PhotoList
import com.tortafen.naviking.telemetrics.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** POI-02: a place's photo grid, opened as its information page opens it, shows each photo, and a tapped one opens the viewer at that photo. */
@RunWith(RobolectricTestRunner::class)
class PoiPhotosTest {
    @Test
    fun tappedPhotoOpensViewer() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photos = arrayListOf(
            PhotoList.Photo(JSONObject("""{"img_url_s":"","img_url_l":"","remarks":"Lobby","username":"Ann","photo_id":"1","time":"2026-12-01"}""")),
            PhotoList.Photo(JSONObject("""{"img_url_s":"","img_url_l":"","remarks":"Deck","username":"Ben","photo_id":"2","time":"2026-12-01"}""")),
        )
        val list = Robolectric.buildActivity(UiInfoPoiPhotoList::class.java, UiInfoPoiPhotoList.createIntent(host, photos, "P2", 2)).setup().get()
        val grid = list.findViewById<GridView>(R.id.gridview)
        assertEquals(2, grid.adapter.count)
        grid.adapter.getView(1, null, grid).performClick()
        val viewerIntent = shadowOf(list).nextStartedActivity
        assertEquals(UIPOIPhotoViewer::class.java.name, viewerIntent.component!!.className)

        val viewer = Robolectric.buildActivity(UIPOIPhotoViewer::class.java, viewerIntent).setup().get()
        assertEquals(viewer.getString(R.string.ui_name_info_photo_viewer) + " (2/2)", viewer.title)
    }
}
