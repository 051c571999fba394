package com.tortafen.ui.info

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortafen.ReadableTextTest
import com.tortafen.model.PlaceInfo2
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UIMap
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** FAV-04: a favourite saved by its coordinates shows its quick info, and its address opens the map at it under its name. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoriteQuickInfoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun quickInfoOpensMap() {
        EngineStart.build()
        val favourite = PlaceInfo2("Grandma", null, 25.0330, 121.5654, "Lane 5, Songren Road", 4, false, true)
        val info = Robolectric.buildActivity(UIInfoFavSimpleInfo::class.java, UIInfoFavSimpleInfo.createIntent(app, favourite)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Grandma", info.findViewById<TextView>(R.id.fav_name).text.toString())
        val address = info.findViewById<TextView>(R.id.addr_text)
        assertEquals("Lane 5, Songren Road", address.text.toString())
        // The bar's four buttons whole (none pushed down by another's baseline), each label readable.
        ReadableTextTest.assertWhole(info, info.findViewById<View>(R.id.poi_bar_goto).parent as ViewGroup)

        address.performClick()
        val mapIntent = shadowOf(info).nextStartedActivity
        assertEquals(UIMap::class.java.name, mapIntent.component!!.className)
        val map = Robolectric.buildActivity(UIMap::class.java, mapIntent).setup().get()
        assertEquals("Grandma", map.findViewById<TextView>(R.id.item_poi_name).text.toString())
    }
}
