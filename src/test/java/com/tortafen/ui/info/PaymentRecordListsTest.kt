package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaymentNotifyItemBinding
import app.databinding.SettingsDetailBinding
import app.databinding.TransactionRecordItemBinding
import com.google.gson.JsonParser
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.model.webdata.response.ParkingNotification
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UiMemberNotificationActivity
import com.tortafen.utility.AppPreferenceHelper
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

/**
 * PRK-09 and PRK-10: the parking-bill notification list, the member notification centre and the
 * payment records list show what the member's account holds (with the web API unreachable, the centre
 * its stored notices and the list its empty state), and a row opens its detail page (a record's
 * values under their titles).
 */
@RunWith(RobolectricTestRunner::class)
class PaymentRecordListsTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    /** Waits for the list's first row and clicks it through the row's own binding. */
    private fun clickFirstRow(screen: Activity, list: RecyclerView, click: (ViewDataBinding) -> Unit) {
        val end = System.currentTimeMillis() + 10_000
        while (list.findViewHolderForAdapterPosition(0) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        }
        click(DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(0)!!.itemView)!!)
    }

    private fun list(screen: Activity): RecyclerView {
        fun find(group: ViewGroup): RecyclerView? = (0 until group.childCount).firstNotNullOfOrNull {
            val child = group.getChildAt(it)
            child as? RecyclerView ?: (child as? ViewGroup)?.let(::find)
        }
        return find(screen.findViewById(android.R.id.content))!!
    }

    @Test
    fun notificationOpensItsDetail() {
        server.hold("Member/Notification", JsonParser.parseString(
            """{"nId":"N1","title":"Parking bill","body":"ABC-1234 owes 60","epochTime":1765000000}""").asJsonObject)
        val screen = Robolectric.buildActivity(UiPaymentNotificationListActivity::class.java).setup().get()
        clickFirstRow(screen, list(screen)) { (it as PaymentNotifyItemBinding).rootLayout.performClick() }

        val detail = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(UiPaymentNotificationDetailActivity::class.java.name, detail.component?.className)
        assertEquals("N1", detail.getParcelableExtra<ParkingNotification>("paymentData")?.notificationId)

        // The member tab's notification centre: the stored notices and the member's news under its title; a news opens its page.
        AppPreferenceHelper.saveList(app, 1, listOf(ParkingNotification("N1", "Parking bill", "ABC-1234 owes 60", 1765000000)))
        // Never signed in and the web API unreachable, the centre shows the stored notices (the news' null reply ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        val offline = Robolectric.buildActivity(UiMemberNotificationActivity::class.java, Intent(app, UiMemberNotificationActivity::class.java)).setup().get()
        waitFor { "Parking bill" in ComposeScreen.texts(offline) }
        api.reachable()
        server.hold("NaviKingNews", JsonParser.parseString("""{"title":"會員活動","url":"https://news/1"}""").asJsonObject)
        val centre = Robolectric.buildActivity(UiMemberNotificationActivity::class.java, Intent(app, UiMemberNotificationActivity::class.java)).setup().get()
        waitFor { "會員活動" in ComposeScreen.texts(centre) }
        assertTrue(ComposeScreen.texts(centre).containsAll(listOf("通知", "Parking bill")))
        ComposeScreen.tap(centre, "會員活動")
        val page = shadowOf(centre).nextStartedActivity
        assertEquals(UIBrowser::class.java.name, page.component?.className)
        assertTrue("https://news/1" in page.extras!!.keySet().map { page.extras!!.get(it) })
    }

    @Test
    fun notificationDetailPaysByCard() {
        val notice = ParkingNotification("N1", "Parking bill", "ABC-1234 owes 60", 1765000000)
        val detail = Robolectric.buildActivity(UiPaymentNotificationDetailActivity::class.java,
            UiPaymentNotificationDetailActivity.newIntent(app, notice)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DataBindingUtil.getBinding<SettingsDetailBinding>(detail.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

        // No payment runs yet, so the 繳費 button takes a tap and opens the card page.
        assertTrue(binding.confirmButton.isEnabled)
        binding.confirmButton.performClick()
        assertEquals(UiPaymentCreditCardActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }

    @Test
    fun paymentRecordOpensItsDetail() {
        // Never signed in and the web API unreachable: the list shows 尚無繳費紀錄 (the null reply ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        val offline = Robolectric.buildActivity(UITransactionRecordListActivity::class.java, UITransactionRecordListActivity.createIntent(app)).setup().get()
        waitFor { offline.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild == UITransactionRecordListActivity.ListState.EMPTY.ordinal }
        api.reachable()

        server.hold("Member/PayRecord", JsonParser.parseString(
            """{"orderNo":"O1","recordTime":1765000000,"billSource":"TPE","card4No":"1111","vehicleNo":"ABC-1234","billNo":"B1","amount":60}""").asJsonObject)
        val screen = Robolectric.buildActivity(UITransactionRecordListActivity::class.java, UITransactionRecordListActivity.createIntent(app)).setup().get()
        clickFirstRow(screen, list(screen)) { (it as TransactionRecordItemBinding).rootLayout.performClick() }

        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(UiTransactionRecordDetailActivity::class.java.name, detail.component?.className)
        assertEquals("O1", detail.extras!!.keySet().firstNotNullOf { detail.extras!!.getParcelable<ParkingPaymentHistory>(it) }.orderNumber)

        // The detail page shows the plate under "車牌" and the bill number under "繳費單號".
        val page = Robolectric.buildActivity(UiTransactionRecordDetailActivity::class.java, detail).setup().get()
        assertEquals("ABC-1234", (CardPaymentTest.under(page, "車牌") as TextView).text.toString())
        assertEquals("B1", (CardPaymentTest.under(page, "繳費單號") as TextView).text.toString())
    }

    @Test
    fun recordWithoutCardNumberLeavesTheListEmpty() {
        // A record with no card4No cannot be read, so the list shows its empty state.
        server.hold("Member/PayRecord", JsonParser.parseString(
            """{"orderNo":"O2","recordTime":1765000000,"billSource":"TPE","vehicleNo":"ABC-1234","billNo":"B2","amount":60}""").asJsonObject)
        val screen = Robolectric.buildActivity(UITransactionRecordListActivity::class.java, UITransactionRecordListActivity.createIntent(app)).setup().get()
        waitFor { screen.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild == UITransactionRecordListActivity.ListState.EMPTY.ordinal }
    }
}
