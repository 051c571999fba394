package com.tortafen.ui.info

import android.app.AlertDialog
import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginMain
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
import org.robolectric.shadows.ShadowDialog

/**
 * PRK-04: the ParkPay introduction, opened from the services tab's smart-parking item, opens the
 * parking-lot search (the nearby-category table lists the lots), sends a guest to the login screen,
 * and opens the car screen for a phone member. It has one title bar, its own (AppCompat) bar with its title;
 * sign-in, a framework screen, keeps the window's platform bar.
 */
@RunWith(RobolectricTestRunner::class)
class ParkPayIntroTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun guestLogsInAndMemberManagesCars() {
        val intro = Robolectric.buildActivity(UiParkPayIntroActivity::class.java, ServicesTab.open("智慧停車支付")).setup().get()
        assertNull(intro.actionBar)
        assertEquals(app.getString(R.string.ui_coupon_parking), intro.supportActionBar!!.title)
        ComposeScreen.click(intro, app.getString(R.string.parkpay_parking_lots))
        assertEquals(UIInfoSearchKindResult::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)

        ComposeScreen.click(intro, app.getString(R.string.acton_bar_item_car_manager))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.parkpay_account_not_acceptable), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val login = shadowOf(intro).nextStartedActivity
        assertEquals(UILoginMain::class.java.name, login.component?.className)
        assertTrue(Robolectric.buildActivity(UILoginMain::class.java, login).setup().get().actionBar!!.isShowing)

        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        ComposeScreen.click(intro, app.getString(R.string.acton_bar_item_car_manager))
        assertEquals(UiParkpayManageCarActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
    }
}
