package com.tortafen.ui.info

import android.widget.Button
import com.tortafen.ui.EntryType
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * FAV-05, SRC-15: the go-home page offers to set the home address, which opens the search in place-picking mode.
 * FAV-07: a reservation is added through the same place picker.
 */
@RunWith(RobolectricTestRunner::class)
class HomeOrCompanyTest {
    @Test
    fun settingTheHomeAddressOpensThePlacePicker() {
        val app = RuntimeEnvironment.getApplication()
        val intent = UIInfoHomeOrCompany.createIntent(app, UIInfoHomeOrCompany::class.java, EntryType.ENTRY_TYPE_GO_HOME)
        val home = Robolectric.buildActivity(UIInfoHomeOrCompany::class.java, intent).setup().get()
        val setAddress = home.findViewById<Button>(R.id.btn_input_addr)
        assertEquals(home.getString(R.string.ui_btn_set_home_addr), setAddress.text.toString())

        setAddress.performClick()
        val pick = shadowOf(home).nextStartedActivity
        assertEquals(UiSelectTarget::class.java.name, pick.component!!.className)
        val picker = Robolectric.buildActivity(UiSelectTarget::class.java, pick).setup().get()
        assertTrue(picker.supportFragmentManager.findFragmentById(R.id.fragment_container) is SearchMainInfoFragment)
    }

    @Test
    fun aReservationIsAddedThroughThePlacePicker() {
        val reservations = Robolectric.buildActivity(UIInfoReservation::class.java).setup().get()
        reservations.findViewById<android.view.View>(R.id.start_reserved_btn).performClick()
        assertEquals(UiSelectTarget::class.java.name, shadowOf(reservations).nextStartedActivity.component!!.className)
    }
}
