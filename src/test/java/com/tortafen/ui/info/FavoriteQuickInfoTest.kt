package com.tortafen.ui.info

import android.os.Looper
import android.util.Size
import android.widget.TextView
import app.navi2.NaviBridge
import com.tortafen.engine.DeviceId
import com.tortafen.engine.Engine
import com.tortafen.engine.EngineCallback
import com.tortafen.engine.EnginePath
import com.tortafen.engine.EngineSavePath
import com.tortafen.model.PlaceInfo2
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UIMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** FAV-04: a favourite saved by its coordinates shows its quick info, and its address opens the map at it under its name. */
@RunWith(RobolectricTestRunner::class)
class FavoriteQuickInfoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun quickInfoOpensMap() {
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
        val favourite = PlaceInfo2("Grandma", null, 25.0330, 121.5654, "Lane 5, Songren Road", 4, false, true)
        val info = Robolectric.buildActivity(UIInfoFavSimpleInfo::class.java, UIInfoFavSimpleInfo.createIntent(app, favourite)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Grandma", info.findViewById<TextView>(R.id.fav_name).text.toString())
        val address = info.findViewById<TextView>(R.id.addr_text)
        assertEquals("Lane 5, Songren Road", address.text.toString())

        address.performClick()
        val mapIntent = shadowOf(info).nextStartedActivity
        assertEquals(UIMap::class.java.name, mapIntent.component!!.className)
        val map = Robolectric.buildActivity(UIMap::class.java, mapIntent).setup().get()
        assertEquals("Grandma", map.findViewById<TextView>(R.id.item_poi_name).text.toString())
    }
}
