package com.tortafen.ui.info

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SRC-04: the mixed search refuses an empty box, lists the places a name finds, and a listed place opens its information page. */
@RunWith(RobolectricTestRunner::class)
class MixSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun nameListsPlacesThatOpen() {
        EngineStart.build()

        val search = Robolectric.buildActivity(UiInfoMixSearch::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        search.findViewById<View>(R.id.btn_search).performClick()
        assertNotNull(input.error)
        assertNull(shadowOf(search).nextStartedActivity)

        input.setText("taipei")
        search.findViewById<View>(R.id.btn_search).performClick()
        val listIntent = shadowOf(search).nextStartedActivity
        assertEquals(UiInfoMixSearchList::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(UiInfoMixSearchList::class.java, listIntent).setup().get()
        val rows = list.findViewById<ListView>(R.id.listView)
        assertEquals(3, rows.adapter.count)
        shadowOf(rows).performItemClick(1)
        assertEquals(UIInfoPOIInfo::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
