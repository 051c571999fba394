package com.tortafen.ui.info

import app.history.HistoryDatabase
import com.tortafen.model.PlaceInfo2
import com.tortafen.waitFor
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.ListView
import android.widget.ViewFlipper
import com.tortafen.model.FavoriteItem
import com.tortafen.navi.PoiSearch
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
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** SRC-14: a place whose information page was viewed is listed in the history, opens again from it, and clearing the history empties it. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun viewedPlaceIsListedOpensAndClears() {
        EngineStart.build()
        val place = PoiSearch.searchKeywordList("taipei 101").single()
        Robolectric.buildActivity(UIInfoPOIInfo::class.java, UIMap.createIntent(app, UIInfoPOIInfo::class.java, null, place, false)).setup()

        val history = Robolectric.buildActivity(UIInfoHistory::class.java).setup().get()
        assertEquals("歷史紀錄", history.title)
        val rows = history.findViewById<ListView>(R.id.listView)
        waitFor { rows.adapter != null && rows.adapter.count > 0 }
        val row = (0 until rows.adapter.count).single { (rows.adapter.getItem(it) as FavoriteItem).item.name == "Taipei 101" }
        shadowOf(rows).performItemClick(row)
        assertEquals(UIInfoPOIInfo::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)

        assertEquals("清除紀錄", RoboMenu(history).also { history.onCreateOptionsMenu(it) }.findItem(268435456).title.toString())
        history.onOptionsItemSelected(RoboMenuItem(268435456))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val pages = history.findViewById<ViewFlipper>(R.id.viewFlipper)
        waitFor { pages.displayedChild == 1 }
        assertEquals(1, pages.displayedChild)
    }

    @Test
    fun deletingAPlaceLeavesAPlaceWhoseNameOnlyResemblesIt() {
        val history = HistoryDatabase(app)
        history.openWritable()
        history.insertPlaceInfo(PlaceInfo2().apply { name = "500 Off Store"; setLocation(25.03, 121.56) })
        history.insertPlaceInfo(PlaceInfo2().apply { name = "50% Off Store"; setLocation(25.04, 121.57) })
        history.deleteRecord("50% Off Store")
        history.close()
        val left = history.loadAll().map { it.name }.filter { it.endsWith("Off Store") }
        history.openWritable()
        history.deleteAll() // the database outlives the test's application
        history.close()
        assertEquals(listOf("500 Off Store"), left)
    }
}
