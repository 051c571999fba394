package com.tortafen.ui

import android.os.Looper
import android.util.Size
import android.widget.TextView
import app.navi2.NaviBridge
import com.tortafen.engine.DeviceId
import com.tortafen.engine.Engine
import com.tortafen.engine.EngineCallback
import com.tortafen.engine.EnginePath
import com.tortafen.engine.EngineSavePath
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoPOIInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** POI-05: a place's address on its information page opens the map, whose panel names the place. */
@RunWith(RobolectricTestRunner::class)
class ShowOnMapTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun addressOpensMapWithThePlace() {
        val callback = object : EngineCallback {
            override fun onAudioPlay(audio: String?) {}
            override fun onAudioPlayByteArray(array: ByteArray?) {}
            override fun onAudioTextPlay(text: String?, type: Int) {}
            override fun onMessageCallback(msgCode: Int) {}
            override fun onRequestMultiRouteWebResult() {}
            override fun onRouteSearchFinished() = false
        }
        Engine.build(app, EnginePath(""), EngineSavePath(""), DeviceId(""), callback, Size(480, 800), true)
        NaviBridge.markInitialized()
        val place = PoiSearch.searchKeywordList("taipei 101").single()

        val page = Robolectric.buildActivity(UIInfoPOIInfo::class.java, UIMap.createIntent(app, UIInfoPOIInfo::class.java, null, place, false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<TextView>(R.id.poi_address).performClick()
        val mapIntent = shadowOf(page).nextStartedActivity
        assertEquals(UIMap::class.java.name, mapIntent.component!!.className)

        val map = Robolectric.buildActivity(UIMap::class.java, mapIntent).setup().get()
        assertEquals("Taipei 101", map.findViewById<TextView>(R.id.item_poi_name).text.toString())
    }
}
