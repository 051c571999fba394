package com.tortafen.ui.info

import com.tortafen.model.PlaceInfo2
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import app.history.ReservationDb
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.waitFor
import favorites.ReservationRepository
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.EntryType
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UIMap
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/**
 * FAV-05, SRC-15: the go-to-office page offers to set the office address, which opens the search in place-picking mode;
 * the picked place's page saves it as the office.
 * FAV-07: a reservation is added from a place's page (the reservation list adds one through the same place picker).
 */
@RunWith(RobolectricTestRunner::class)
class HomeOrCompanyTest {
    @get:Rule val api = WebApiRule()
    private val app get() = RuntimeEnvironment.getApplication()
    private fun placePage(vararg extras: Pair<String, Int>): UIInfoPOIInfo {
        EngineStart.build()
        val intent = UIMap.createIntent(app, UIInfoPOIInfo::class.java, null, PoiSearch.searchKeywordList("taipei 101").single(), false)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(UIInfoPOIInfo::class.java, intent).setup().get()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOfficeIsSetFromThePickedPlacesPage() {
        val intent = UIInfoHomeOrCompany.createIntent(app, UIInfoHomeOrCompany::class.java, EntryType.ENTRY_TYPE_GO_COMPANY)
        val office = Robolectric.buildActivity(UIInfoHomeOrCompany::class.java, intent).setup().get()
        // The page's title (set on the bar) whole, not ellipsized.
        val title = arrayListOf<View>().also { office.window.decorView.findViewsWithText(it, office.getString(R.string.ui_name_login_go_to_company), View.FIND_VIEWS_WITH_TEXT) }
        assertTrue(title.isNotEmpty() && title.all { (it as TextView).layout.getEllipsisCount(0) == 0 })
        // Each button it shows takes a tap (the current-location one has no action).
        val shown = office.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue(shown.children.filter { it is Button && it.isShown }.all { it.hasOnClickListeners() })
        val setAddress = office.findViewById<Button>(R.id.btn_input_addr)
        assertEquals(office.getString(R.string.ui_btn_set_company_addr), setAddress.text.toString())

        setAddress.performClick()
        val pick = shadowOf(office).nextStartedActivity
        assertEquals(UiSelectTarget::class.java.name, pick.component!!.className)
        val picker = Robolectric.buildActivity(UiSelectTarget::class.java, pick).setup().get()
        assertTrue(picker.supportFragmentManager.findFragmentById(R.id.fragment_container) is SearchMainInfoFragment)

        // Each start hands on the entry, so the page of the place picked is in office-picking mode.
        val page = placePage("EntryType" to pick.getIntExtra("EntryType", 0))
        // Shared first, the place's around search still opens in office-picking mode.
        for (item in listOf(1, 0)) { page.onOptionsItemSelected(RoboMenuItem(32)); shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(item) }
        val around = shadowOf(page).nextStartedActivity
        assertEquals(UIInfoAroundQuick::class.java.name to pick.getIntExtra("EntryType", 0), around.component?.className to around.getIntExtra("EntryType", -1))
        page.findViewById<View>(R.id.poi_bar_goto).performClick()
        assertEquals("Taipei 101", AppSettings.getOfficeLocation(app).label)
        // The set office's page, as the home/office setting opens it: its bar whole, with no parking search (no place to search around).
        val set = AppSettings.getOfficeLocation(app)
        val info = Robolectric.buildActivity(UIInfoHomeOrCompanyInfo::class.java, UIInfoHomeOrCompanyInfo.createIntent(app, set.code, set.tag, EntryType.ENTRY_TYPE_GO_COMPANY, false)).setup().get()
        ReadableTextTest.assertWhole(info, info.findViewById<View>(R.id.poi_bar_goto).parent as ViewGroup)
        assertFalse(info.findViewById<View>(R.id.poi_bar_parking_lot).isShown)
    }

    @Test
    fun aReservationIsAddedFromAPlacesPage() {
        val reservations = Robolectric.buildActivity(UIInfoReservation::class.java).setup().get()
        reservations.findViewById<View>(R.id.start_reserved_btn).performClick()
        assertEquals(UiSelectTarget::class.java.name, shadowOf(reservations).nextStartedActivity.component!!.className)

        val page = placePage()
        page.findViewById<View>(R.id.poi_bar_add_reservation).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The evening slot of the day shown (today) is still ahead.
        ((picker.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as ViewGroup).getChildAt(1) as Spinner).setSelection(2)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The departure-time dialog follows the server's count (a progress dialog shows meanwhile).
        val reserve = { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE) }
        waitFor { ShadowDialog.getLatestDialog() !== picker && reserve().visibility == View.VISIBLE }
        reserve().performClick()
        val saved = ReservationRepository(ReservationDb(app))
        waitFor { saved.loadAll().size == 1 }
        val rows = Robolectric.buildActivity(UIInfoReservation::class.java).setup().get().findViewById<ListView>(R.id.listView)
        assertEquals(1, rows.adapter.count)
        saved.clearAll() // the database outlives the test's application
    }

    @Test
    fun aReservationForANameWithAnApostropheIsFoundAndDeleted() {
        val saved = ReservationRepository(ReservationDb(app))
        saved.saveRecord(PlaceInfo2().apply { name = "McDonald's"; setLocation(25.0336, 121.5648) }, 0, 1700000000000L, 2, "")
        try {
            assertTrue(saved.hasRecord("McDonald's", 1700000000000L, 2))
            assertTrue(saved.deleteRecord("McDonald's", 1700000000000L, 2))
        } finally {
            saved.clearAll() // the database outlives the test's application
        }
    }
}
