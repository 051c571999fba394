package com.tortafen.ui.info

import com.tortafen.waitFor
import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.auth.ParkPayApi
import app.databinding.ParkPayListBinding
import com.tortafen.WebApiRule
import com.tortafen.utility.AppSettings
import hc.ActivityParkPayDetailBinding
import model.ParkPayListData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * PRK-05: the ParkPay records list shows the bound car's parking records, takes a tax id for the
 * car parked now (refusing a short one), and an unpaid fee is paid by card from its detail, after
 * which the list shows it paid.
 */
@RunWith(RobolectricTestRunner::class)
class ParkPayRecordsTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Before
    fun start() {
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
    }

    private fun typeInDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : androidx.databinding.ViewDataBinding> bindingOf(activity: Activity): T =
        DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    @Test
    fun recordsTaxIdAndUnpaidFeePaid() {
        ParkPayApi.bindCar(app, "ABC-1234", "")
        server.parkPayEnter("ABC-1234", "Lot A")
        server.parkPayLeave("ABC-1234", 60)
        server.parkPayEnter("ABC-1234", "Lot B")
        server.setPaymentsAccepted(true)

        val list = Robolectric.buildActivity(UiParkPayListActivity::class.java,
            UiParkPayListActivity.createIntent(app, ParkPayListData(emptyList()))).setup().get()
        assertEquals("停車繳費", list.supportActionBar?.title)
        val rows = bindingOf<ParkPayListBinding>(list).recyclerView
        waitFor { rows.adapter!!.itemCount == 2 && rows.childCount > 0 }
        val adapter = rows.adapter as UiParkPayListActivity.ParkPayListAdapter
        assertEquals(listOf("Lot B", "Lot A"), adapter.items!!.map { it.lot })

        val parked = rows.getChildAt(0)
        val parkedRow = DataBindingUtil.getBinding<databinding.ItemParkPayBinding>(parked)!!
        parkedRow.actionButton.performClick()
        typeInDialog("1234")
        assertEquals("長度不足", ShadowToast.getTextOfLatestToast())
        parkedRow.actionButton.performClick()
        typeInDialog("12345678")
        waitFor { adapter.items!!.first { it.lot == "Lot B" }.taxId != null }
        assertEquals("統一編號已儲存", ShadowToast.getTextOfLatestToast())
        assertEquals("12345678", adapter.items!!.first { it.lot == "Lot B" }.taxId)

        // The reloaded unpaid row, as the list binds it.
        val unpaid = adapter.createViewHolder(rows, 0).also { adapter.bindViewHolder(it, 1) }
        DataBindingUtil.getBinding<databinding.ItemParkPayBinding>(unpaid.itemView)!!.itemLayout.performClick()
        val opened = shadowOf(list).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(UiParkPayDetailActivity::class.java, opened.intent).setup().get()
        val shown = bindingOf<ActivityParkPayDetailBinding>(detail)
        waitFor { shown.data != null }
        assertEquals("Lot A", shown.data!!.item.lot)

        shown.vBtnCreditCardPayment.performClick()
        val cardRequest = shadowOf(detail).nextStartedActivityForResult
        val form = Robolectric.buildActivity(UiPaymentCreditCardActivity::class.java, cardRequest.intent).setup().get()
        CardPaymentTest.fill(form, "4000123412341111", "321").actionButton.performClick()
        waitFor { form.isFinishing }
        shadowOf(detail).receiveResult(cardRequest.intent, shadowOf(form).resultCode, null)
        waitFor { shown.data?.isUnpaid() == false }
        detail.onBackPressed()
        shadowOf(list).receiveResult(opened.intent, shadowOf(detail).resultCode, null)
        waitFor { adapter.items!!.none { it.type == model.ParkPayItemType.UNPAID } }
        assertEquals(listOf(model.ParkPayItemType.PARKING, model.ParkPayItemType.LEAVE), adapter.items!!.map { it.type })
    }
}
