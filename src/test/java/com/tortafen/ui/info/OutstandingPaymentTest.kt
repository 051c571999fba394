package com.tortafen.ui.info

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.ListPanelBinding
import app.parking.OutstandingPaymentItem
import app.parking.ParkingPaymentViewModel.DisplayType
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vehicle.VehicleType

/**
 * PRK-03: the outstanding bills, as the fee query opens them, go to card payment once the
 * phone-verified member has selected some; with none selected the hint gives the limit and nothing opens.
 */
@RunWith(RobolectricTestRunner::class)
class OutstandingPaymentTest {
    @Test
    fun selectedBillsGoToCardPayment() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        val bills = listOf(OutstandingPaymentItem("B1", "2025/12/06", "2025/12/17", "60", false),
            OutstandingPaymentItem("B2", "2025/12/07", "2025/12/18", "40", false))
        val payment = CarParkingPayment("ABC-1234", "TPE", "Taipei", VehicleType.CAR)
        val list = Robolectric.buildActivity(UiOutstandingPaymentActivity::class.java,
            UiOutstandingPaymentActivity.createIntent(app, payment, null, bills)).setup().get()
        val binding = DataBindingUtil.getBinding<ListPanelBinding>(list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

        fun View.shows(text: String): Boolean = this is TextView && this.text.toString() == text ||
            this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }
        assertTrue(binding.root.shows("單次交易上限10筆"))
        binding.button.performClick()
        assertNull(shadowOf(list).nextStartedActivity)

        binding.controlPanel.checkBox.isChecked = true
        binding.button.performClick()
        val pay = shadowOf(list).nextStartedActivity
        assertEquals(UiPaymentCreditCardActivity::class.java.name, pay.component?.className)
        assertEquals(DisplayType.CARD_EMPTY_ADD_THEN_PAY, pay.getSerializableExtra("displayType"))
        assertEquals(listOf("B1", "B2"), pay.getStringArrayListExtra("ticketList"))
        assertEquals(100, pay.getIntExtra("totalPrice", 0))
    }
}
