package com.tortafen.ui.info.account

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.billing.LoginMethod
import app.auth.WebApi
import com.tortafen.ComposeScreen
import com.tortafen.NaviKingApp
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.MemberNavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** ACC-07: from the hub's member tab a signed-in member gives an e-mail, ticks every consent and the server deletes the account; back on the hub, the member tab keeps what it showed. */
@RunWith(RobolectricTestRunner::class)
class AccountDeleteTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val app get() = RuntimeEnvironment.getApplication()

    private fun <T> waitFor(done: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun memberDeletesTheAccountAfterConsentingToAll() {
        (app as NaviKingApp).initDataHelpers(app)  // the start (initAllComponents) opens the favourites store
        server.addMember("0912345678", "Tester", "abc12345")
        assertTrue(WebApi.Login.login(app, LoginMethod.PHONE, "0912345678", "abc12345", null).passCodeResult != null)
        MemberNavigationHelper.saveMember(app, WebApi.MemberApi.getAccount(app).result)  // as the sign-in stores the member

        val hub = Robolectric.buildActivity(UIInfoMain::class.java).setup()
        hub.get().findViewById<View>(R.id.imageMember).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val name = hub.get().findViewById<TextView>(R.id.text_member_name)
        assertEquals("Tester", name.text)
        hub.get().findViewById<View>(R.id.btn_delete_account).performClick()
        val declare = Robolectric.buildActivity(AccountDeleteDeclareActivity::class.java, shadowOf(hub.get()).nextStartedActivity).also { hub.pause().stop() }.setup().get()
        // The declaration names the app in its own words.
        assertTrue("導航" + app.getString(R.string.ui_delete_account_content) in ComposeScreen.texts(declare))
        ComposeScreen.type(declare, "tester@example")
        ComposeScreen.click(declare, app.getString(R.string.continue_to_use))
        assertEquals(app.getString(R.string.email_format_wrong), ShadowToast.getTextOfLatestToast())
        ComposeScreen.type(declare, "tester@example.com")
        ComposeScreen.click(declare, app.getString(R.string.continue_to_use))
        val next = shadowOf(declare).nextStartedActivity
        assertEquals(AccountDeleteConfirmActivity::class.java.name, next.component?.className)

        val confirm = Robolectric.buildActivity(AccountDeleteConfirmActivity::class.java, next).setup().get()
        ComposeScreen.toggleAll(confirm)
        ComposeScreen.click(confirm, app.getString(R.string.ui_member_confirm_delete_account))
        // The server has deleted the account: the success dialog shows and the member no longer signs in.
        // The progress dialog (also an AlertDialog) shows while the delete runs; wait for the answer's.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it !is android.app.ProgressDialog } }
        assertEquals(null, WebApi.Login.login(app, LoginMethod.PHONE, "0912345678", "abc12345", null).passCodeResult?.accessToken)
        // Its confirm leaves no stored account and opens sign-in; back from there the hub shows again.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(UILoginMain::class.java.name, waitFor { shadowOf(confirm).nextStartedActivity }.component?.className)
        hub.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Tester", name.text)
    }
}
