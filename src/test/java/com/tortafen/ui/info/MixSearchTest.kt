package com.tortafen.ui.info

import app.icon.RouteSearchUtils
import com.tortafen.engine.struct.NDB_RESULT
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.tortafen.ReadableTextTest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * SRC-04: the mixed search refuses an empty box, lists the places a name typed on its keyboard finds (中/英 switches to
 * the letter keys) with its suggested words readable, and a listed place opens its information page.
 */
@RunWith(RobolectricTestRunner::class)
class MixSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    companion object {
        /** Taps 中/英 (the quick-pin keyboard's switch) and then the letter keys of [text], each laid out apart. */
        fun type(screen: Activity, text: String) {
            screen.findViewById<View>(R.id.lyt_switch).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val keyboard = screen.findViewById<ViewGroup>(R.id.quickKeyboardWidget)
            fun key(view: View, label: String): View? = if (view is Button && view.text.toString() == label) view
                else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { key(g.getChildAt(it), label) } }
            for (c in text) {
                val key = key(keyboard, c.toString())!!
                assertTrue("key $c", key.width > 0 && key.height > 0)
                key.performClick()
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun nameListsPlacesThatOpen() {
        EngineStart.build()

        val search = Robolectric.buildActivity(UiInfoMixSearch::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        search.findViewById<View>(R.id.btn_search).performClick()
        assertNotNull(input.error)
        assertNull(shadowOf(search).nextStartedActivity)

        type(search, "TAIPEI")
        assertEquals("TAIPEI", input.text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        val words = search.findViewById<GridView>(R.id.suggestWordGridView)
        // The suggested word reads on its cell, as the Zhuyin suggestions do.
        ReadableTextTest.assertReadable(search, (words.getChildAt(0) as TextView).text.toString(), within = words)
        words.performItemClick(words.getChildAt(0), 0, 0)
        val listIntent = shadowOf(search).nextStartedActivity
        assertEquals(UiInfoMixSearchList::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(UiInfoMixSearchList::class.java, listIntent).setup().get()
        val rows = list.findViewById<ListView>(R.id.listView)
        assertEquals(3, rows.adapter.count)
        shadowOf(rows).performItemClick(1)
        assertEquals(UIInfoPOIInfo::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // A road found on the classic keyboard asks whether to show the road or to type its lane and number.
        input.setText("XINYI")
        search.findViewById<View>(R.id.btn_search).performClick()
        assertEquals(listOf("顯示道路資訊", "輸入巷弄門牌"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() })
    }

    @Test
    fun aOneWordCrossroadQueryListsNoRowInsteadOfFailing() {
        assertEquals(listOf(null), RouteSearchUtils.SearchResultBuilder.buildLimitedResults(arrayListOf(NDB_RESULT()), 0, 1, "中山路"))
        // The grouped list too, for a group of two results.
        assertEquals(listOf(null), RouteSearchUtils.SearchResultBuilder.buildSplitResults(linkedMapOf("中山路" to arrayListOf(NDB_RESULT(), NDB_RESULT())), "中山路", 0))
    }
}
