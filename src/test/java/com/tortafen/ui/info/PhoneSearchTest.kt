package com.tortafen.ui.info

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SRC-08: a typed phone number lists the place that has it (an unknown one shows the no-data panel), and the listed place opens its information page. */
@RunWith(RobolectricTestRunner::class)
class PhoneSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun numberFindsItsPlace() {
        EngineStart.build()

        val search = Robolectric.buildActivity(UIInfoPhone::class.java, BaseContainerActivity.phoneIntent(app)).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        val rows = search.findViewById<ListView>(R.id.listView)
        input.setText("0299999999")
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.group_no_data).visibility)

        input.setText("0277770101")
        assertEquals(View.VISIBLE, rows.visibility)
        assertEquals(1, rows.adapter.count)
        shadowOf(rows).performItemClick(0)
        assertEquals(UIInfoPOIInfo::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }
}
