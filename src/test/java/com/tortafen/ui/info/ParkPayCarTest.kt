package com.tortafen.ui.info

import com.tortafen.waitFor
import android.app.AlertDialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.loader.ParkingRepository
import com.tortafen.WebApiRule
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.utility.AppSettings
import databinding.CarBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import parkpay.DisplayType

/**
 * PRK-06: the ParkPay car screen binds the member's car, turns auto-pay off, takes an invoice
 * donation code and a receipt e-mail, and unbinds the car.
 */
@RunWith(RobolectricTestRunner::class)
class ParkPayCarTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Before
    fun start() {
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        ParkingRepository().saveOwnerVehicle(app, OwnerVehicle(vehicleType = 1, vehicleNo = "ABC-1234"))
    }

    @After
    fun stop() {
        ParkingRepository().saveOwnerVehicle(app, null)
    }

    /** The setting rows take their clicks from touches. */
    private fun tap(view: android.view.View) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun type(text: String) {
        val dialog = latestDialog()
        (shadowOf(dialog).view as EditText).setText(text)
        confirm()
    }

    /** The latest dialog's positive button; its listener runs from the main looper. */
    private fun confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun bindsSetsAutoPayAndDonationAndUnbinds() {
        val intent = UiParkpayManageCarActivity.createIntent(app, DisplayType.EMPTY_NOT_BIND)
        val screen = Robolectric.buildActivity(UiParkpayManageCarActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.getBinding<CarBinding>(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        waitFor { binding.carRow.summary == "ABC-1234" }
        assertEquals("ABC-1234", binding.carRow.summary)

        binding.primaryButton.performClick()
        waitFor { shadowOf(ShadowDialog.getLatestDialog() as? AlertDialog).title == "綁定成功!" }
        confirm()
        assertTrue(server.parkPayCar("ABC-1234")!!.get("autoPay").asBoolean)

        binding.paymentSwitch.setChecked(false)
        confirm()
        waitFor { !server.parkPayCar("ABC-1234")!!.get("autoPay").asBoolean }
        assertEquals(false, server.parkPayCar("ABC-1234")!!.get("autoPay").asBoolean)

        tap(binding.helpRow)
        latestDialog().listView.performItemClick(null, 1, 1).also { shadowOf(Looper.getMainLooper()).idle() }
        type("919")
        waitFor { server.parkPayCar("ABC-1234")!!.get("donation").asString == "919" }
        assertEquals("919", server.parkPayCar("ABC-1234")!!.get("donation").asString)

        tap(binding.emailRow)
        type("me@example.com")
        waitFor { binding.emailRow.summary == "me@example.com" }
        assertEquals("me@example.com", binding.emailRow.summary)

        binding.primaryButton.performClick()
        confirm()
        waitFor { screen.isFinishing }
        assertNull(server.parkPayCar("ABC-1234"))
        assertTrue(screen.isFinishing)
    }
}
