package com.tortafen.ui.info.account

import android.app.AlertDialog
import android.os.Looper
import app.account.billing.LoginMethod
import app.auth.WebApi
import com.tortafen.ComposeScreen
import com.tortafen.NaviKingApp
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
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

/** ACC-07: a signed-in member gives an e-mail, ticks every consent and the server deletes the account. */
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

        val declare = Robolectric.buildActivity(AccountDeleteDeclareActivity::class.java).setup().get()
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
    }
}
