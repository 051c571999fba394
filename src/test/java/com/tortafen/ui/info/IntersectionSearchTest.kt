package com.tortafen.ui.info

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.tortafen.ReadableTextTest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * SRC-07: the intersection search asks for two road names, then lists their crossing.
 * POI-04: the crossing opens the address page, which shows it across the page above its bar of four buttons.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IntersectionSearchTest {
    @Test
    fun twoRoadsListTheirCrossingWhichOpensItsAddressPage() {
        val app = RuntimeEnvironment.getApplication()
        EngineStart.build()

        val search = Robolectric.buildActivity(UIInfoIntersection::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        input.setText("Zhongxiao")
        assertNotNull(input.error)

        input.setText("Zhongxiao Chongqing")
        val groups = search.findViewById<ExpandableListView>(R.id.exp_listview)
        assertEquals(1, groups.expandableListAdapter.groupCount)
        groups.performItemClick(null, 1, 0)
        val next = shadowOf(search).nextStartedActivity
        assertEquals(UIInfoAddressInfo::class.java.name, next.component!!.className)

        val page = Robolectric.buildActivity(UIInfoAddressInfo::class.java, next).setup().get()
        assertEquals("地址資訊", page.actionBar?.title)  // the bar names the page, not the app
        val name = page.findViewById<TextView>(R.id.item_poi_name)
        assertEquals("Zhongxiao West Road - Chongqing South Road", name.text.toString())
        // The name takes the page's width, not a column two letters wide.
        assertEquals(-1, name.maxEms)
        // The bar's four buttons whole above the window's foot (none pushed down by another's baseline), each label readable.
        ReadableTextTest.assertWhole(page, page.findViewById<View>(R.id.poi_bar_goto).parent as ViewGroup)
    }
}
