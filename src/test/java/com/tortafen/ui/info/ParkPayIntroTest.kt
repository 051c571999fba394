package com.tortafen.ui.info

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.owner.OwnerCouponProvider
import app.ui.list.HighwayListAdapter
import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * PRK-04: the ParkPay introduction, opened by the services tab's click handler for its smart-parking
 * item (an item the tab's grid does not list), opens the parking-lot search (the nearby-category table
 * lists the lots), sends a guest to the login screen, and opens the car screen for a phone member.
 */
@RunWith(RobolectricTestRunner::class)
class ParkPayIntroTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun guestLogsInAndMemberManagesCars() {
        val main = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.imageOwner).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val services = main.supportFragmentManager.fragments.single { it is InfoServiceFragment }
        val grid = (services.requireView() as RecyclerView).adapter as HighwayListAdapter
        grid.listener!!.onItemClick(OwnerCouponProvider.getSmartParking(), 0)
        val intro = Robolectric.buildActivity(UiParkPayIntroActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ComposeScreen.click(intro, app.getString(R.string.parkpay_parking_lots))
        assertEquals(UIInfoSearchKindResult::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)

        ComposeScreen.click(intro, app.getString(R.string.acton_bar_item_car_manager))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.parkpay_account_not_acceptable), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(UILoginMain::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)

        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        ComposeScreen.click(intro, app.getString(R.string.acton_bar_item_car_manager))
        assertEquals(UiParkpayManageCarActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
    }
}
