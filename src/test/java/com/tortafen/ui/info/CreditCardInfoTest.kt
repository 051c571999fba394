package com.tortafen.ui.info

import com.tortafen.waitFor
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.CreditCardBaseBinding
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.utility.SecureSettingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * PRK-07: the stored-card screen of a phone-verified member offers to add a card, also with the web API
 * unreachable (where the card form says that adding failed); the card added on the card form comes back
 * masked, and deleting it leaves no card.
 */
@RunWith(RobolectricTestRunner::class)
class CreditCardInfoTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    @Before
    fun start() {
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun addedCardShowsMaskedAndIsDeleted() {
        val add = UICreditCardInfoActivity.CardViewState.ADD.ordinal
        // With the web API unreachable the page offers to add a card (the failed fetch ended the app).
        api.unreachable()
        val offline = Robolectric.buildActivity(UICreditCardInfoActivity::class.java).setup().get()
        waitFor { DataBindingUtil.getBinding<CreditCardBaseBinding>(offline.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.viewFlipper.displayedChild == add }
        api.reachable()

        val info = Robolectric.buildActivity(UICreditCardInfoActivity::class.java).setup().get()
        val binding = DataBindingUtil.getBinding<CreditCardBaseBinding>(info.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        waitFor { binding.viewFlipper.displayedChild == add }
        assertEquals(add, binding.viewFlipper.displayedChild)

        binding.buttonPrimary.performClick()
        val request = shadowOf(info).nextStartedActivityForResult
        val form = Robolectric.buildActivity(UiPaymentCreditCardActivity::class.java, request.intent).setup().get()
        // Never signed in and the web API unreachable, the form says that adding the card failed (the failed add ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        val filled = CardPaymentTest.fill(form, "4000123412341111", "321")
        filled.actionButton.performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title.toString() } == app.getString(R.string.payment_response_not_success_add) }
        api.reachable()
        filled.actionButton.performClick()
        waitFor { form.isFinishing }
        shadowOf(info).receiveResult(request.intent, shadowOf(form).resultCode, null)
        waitFor { binding.viewFlipper.displayedChild == UICreditCardInfoActivity.CardViewState.DEL.ordinal }
        // The card page shows the masked number.
        assertTrue(texts(binding.viewFlipper.currentView).toString(), "**** **** **** 1111" in texts(binding.viewFlipper.currentView))

        binding.buttonDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { binding.viewFlipper.displayedChild == add }
        assertEquals(add, binding.viewFlipper.displayedChild)
    }
}
