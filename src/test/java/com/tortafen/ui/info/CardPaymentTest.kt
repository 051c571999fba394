package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.KeyCharacterMap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.FlipperPageBinding
import app.databinding.LicenseScreenBaseBinding
import app.parking.ParkingPaymentViewModel.DisplayType
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.response.GettingCreditCard
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.SecureSettingManager
import com.tortafen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vehicle.VehicleType
import java.time.Duration

/**
 * PRK-08: paying selected bills with a new card, as the outstanding-payment list opens the card form:
 * an empty form is refused field by field, a card entered by hand is added and the bill is paid (the payment
 * stand-in accepts it only because this test says so), and the result page shows the bill paid. With the web API
 * unreachable adding the card, or paying with a stored one (PRK-03), says that it failed.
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

        // Sent empty, the form marks each field under its title and sends nothing.
        val before = server.requests()
        DataBindingUtil.getBinding<FlipperPageBinding>(form.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.actionButton.performClick()
        assertEquals(app.getString(R.string.credit_card_add_error_hint), field(under(form, "信用卡卡號")).error?.toString())
        assertEquals(app.getString(R.string.credit_card_add_error_verify_date), field(under(form, "有效期限")).error?.toString())
        assertEquals(app.getString(R.string.credit_card_add_error_verify_number), field(under(form, "安全碼")).error?.toString())
        assertEquals(before, server.requests())

        // Never signed in and the web API unreachable, adding the card says 新增失敗 (the public key's null reply ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        val filled = fill(form, "4111111111111111", "123")
        fun pay() { filled.actionButton.performClick(); (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        pay()
        waitFor { ShadowToast.getTextOfLatestToast() == "新增失敗" }
        // PRK-03's stored card pays without adding one: its bill query says 繳費失敗 (its null reply ended the app too).
        val stored = Robolectric.buildActivity(UiPaymentCreditCardActivity::class.java, UiPaymentCreditCardActivity.newPayIntent(
            app, DisplayType.CARD_EXIST_THEN_PAY, payment, GettingCreditCard("1111"), listOf("B1"), 60)).setup().get()
        DataBindingUtil.getBinding<FlipperPageBinding>(stored.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.actionButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title.toString() } == app.getString(R.string.payment_response_not_success_pay) }
        // Its loading dialog (no card added) hides the title line and shows the message line.
        val loading = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.textViewParkingTitle) != null }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.textViewParkingTitle, R.id.textViewParkingMessage).map { loading.findViewById<View>(it).visibility })
        api.reachable()

        pay()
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
        /**
         * Enters a card by hand, as a user reads the form: taps the field under "信用卡卡號" and types
         * the number, taps what lies under "有效期限" (the picker opens) and picks July 2031, then
         * taps the field under "安全碼" and types it.
         */
        fun fill(form: Activity, number: String, cvv: String): FlipperPageBinding {
            val binding = DataBindingUtil.getBinding<FlipperPageBinding>(form.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            tap(form, under(form, "信用卡卡號"))
            type(form, number)
            tap(form, under(form, "有效期限"))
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
            tap(form, under(form, "安全碼"))
            type(form, cvv)
            return binding
        }

        /** The view laid out after the title that shows [title]: what a user reads as that title's field. */
        fun under(form: Activity, title: String): View {
            fun find(view: View): View? = if (view is TextView && view.text.toString().trim() == title) view
                else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            val label = find(form.window.decorView)!!
            val row = label.parent as ViewGroup
            return row.getChildAt(row.indexOfChild(label) + 1)
        }

        /** The edit field in [view], itself or the one a view over it covers. */
        fun field(view: View): EditText = view as? EditText ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { view.getChildAt(it) as? EditText }

        /** A finger's tap in the middle of [view]: the window hands it to whatever lies on top there. */
        private fun tap(form: Activity, view: View) {
            shadowOf(Looper.getMainLooper()).idle()
            val at = IntArray(2).also(view::getLocationInWindow)
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
                form.window.decorView.dispatchTouchEvent(event)
                event.recycle()
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Key presses of [text] on the keyboard, to the view that has the focus. */
        private fun type(form: Activity, text: String) {
            KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).forEach { form.dispatchKeyEvent(it) }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
