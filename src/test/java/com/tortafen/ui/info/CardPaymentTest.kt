package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.databinding.DataBindingUtil
import app.databinding.FlipperPageBinding
import app.databinding.LicenseScreenBaseBinding
import app.parking.ParkingPaymentViewModel.DisplayType
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.model.payment.CarParkingPayment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vehicle.VehicleType
import java.time.Duration

/**
 * PRK-08: paying selected bills with a new card, as the outstanding-payment list opens the card form:
 * a short card number is refused on the form, a full card is added and the bill is paid (the payment
 * stand-in accepts it only because this test says so), and the result page shows the bill paid.
 */
@RunWith(RobolectricTestRunner::class)
class CardPaymentTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Test
    fun newCardPaysTheSelectedBill() {
        server.setPaymentsAccepted(true)
        server.hold("ParkingBill/TPE/0/ABC-1234", JsonParser.parseString(
            """{"billNo":"B1","parkingDate":1765000000,"expireDate":1766000000,"amount":60}""").asJsonObject)
        val payment = CarParkingPayment("ABC-1234", "TPE", "Taipei", VehicleType.CAR)
        val form = Robolectric.buildActivity(UiPaymentCreditCardActivity::class.java, UiPaymentCreditCardActivity.newPayIntent(
            app, DisplayType.CARD_EMPTY_ADD_THEN_PAY, payment, null, listOf("B1"), 60)).setup().get()

        val binding = fill(form, "411111111111111", "123")
        val before = server.requests()
        binding.actionButton.performClick()
        assertNotNull(binding.headerView.editCardNumber.error)
        assertEquals(before, server.requests())

        binding.headerView.editCardNumber.setText("4111111111111111")
        binding.actionButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val end = System.currentTimeMillis() + 20_000
        var next = shadowOf(form).nextStartedActivity
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the form waits 30 s after adding the card
            Thread.sleep(50)
            next = shadowOf(form).nextStartedActivity
        }

        assertEquals(UiPaymentExchangeResultActivity::class.java.name, next?.component?.className)
        val record = server.held("Member/PayRecord").single().asJsonObject
        assertEquals("B1", record["billNo"].asString)
        assertEquals("1111", record["card4No"].asString)
        assertEquals(0, server.held("ParkingBill/TPE/0/ABC-1234").size())

        // The result page lists the bills paid.
        val result = Robolectric.buildActivity(UiPaymentExchangeResultActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = DataBindingUtil.getBinding<LicenseScreenBaseBinding>(result.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertTrue(shown.licenseDetailText.text.endsWith(" $60"))
    }

    companion object {
        /** Types a card on the form and picks an expiry (July 2031) in its year-month picker. */
        fun fill(form: Activity, number: String, cvv: String): FlipperPageBinding {
            val binding = DataBindingUtil.getBinding<FlipperPageBinding>(form.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            binding.headerView.editCardNumber.setText(number)
            // The form binds the CVC to the field named editExpiry and the picked expiry to editCvv.
            binding.headerView.editExpiry.setText(cvv)
            binding.headerView.textCardTitle.performClick()
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            val pickers = mutableListOf<NumberPicker>()
            fun find(view: View) {
                if (view is NumberPicker) pickers += view
                if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
            }
            find(picker.window!!.decorView)
            pickers.first { it.maxValue == 2099 }.value = 2031
            pickers.first { it.maxValue == 12 }.value = 7
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return binding
        }
    }
}
