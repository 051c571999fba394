package com.tortafen.ui.login

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.account.billing.LoginMethod
import com.tortafen.WebApiRule
import com.tortafen.ui.info.UIMemberInfoActivity
import app.auth.AuthFacade
import app.auth.WebApi
import com.tortafen.model.UserProfile
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MemberNavigationHelper
import hashing.HashUtils
import org.junit.Assert.assertEquals
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * ACC-02 register, ACC-01 login, ACC-03 forgot password, ACC-04 phone verification, ACC-06 member data: the login screens' own requests reach the
 * web API stand-in; the captcha is read from the stand-in, as from the phone's SMS.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "0912345678"

    @Before
    fun startServer() {
        // Robolectric runs no service by itself: the engine service is not running here, so a bind to it fails.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, EngineService::class.java))
    }

    /** Runs the main looper while background requests finish, until [done] holds. */
    private fun <T> waitFor(done: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The next start of [screen]; starts of other screens on the way are passed over. */
    private fun started(screen: Class<*>): Intent =
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == screen.name } }

    private fun toastShown(text: Int) = waitFor { ShadowToast.showedToast(app.getString(text)).takeIf { it } }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** A tap on the screen's own control. */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** ACC-02: phone, captcha, then name and password on the new-account screen. */
    private fun register(password: String): UILoginRegisterNewAccount {
        val ask = Robolectric.buildActivity(UILoginAskVerifyCodeV2::class.java,
            UILoginAskVerifyCodeV2.createRegisterIntent(app, 1)).setup().get()
        ask.type(R.id.et_phone_number, phone)
        ask.click(R.id.btn_ask_verify_code)
        val confirm = Robolectric.buildActivity(UILoginConfirmVerifyCode::class.java,
            started(UILoginConfirmVerifyCode::class.java)).setup().get()
        confirm.type(R.id.edittext_captcha, server.captchaSentTo(phone))
        confirm.click(R.id.btn_next_confirm)
        val create = Robolectric.buildActivity(UILoginRegisterNewAccount::class.java,
            started(UILoginRegisterNewAccount::class.java)).setup().get()
        create.type(R.id.edittext_username, "Tester")
        create.type(R.id.edittext_password, password)
        create.type(R.id.editText_confirm_password, password)
        create.click(R.id.button_send)
        return create
    }

    /** ACC-01: signs in on the login screen opened from the paywall's entry (35). */
    private fun signIn(password: String): UILoginMain {
        val login = Robolectric.buildActivity(UILoginMain::class.java, UILoginMain.buildIntent(app, 35)).setup().get()
        login.type(R.id.et_phone_number, phone)
        login.type(R.id.edit_pw, password)
        assertEquals("密碼", login.findViewById<EditText>(R.id.edit_pw).hint?.toString())  // the password field is labelled
        login.onPhoneNumberClick(null)
        return login
    }

    @Test
    fun registeredMemberSignsInAndAnUnpaidOneIsSentToThePaywall() {
        register("abc12345")
        signIn("wrong999")
        toastShown(R.string.account_or_password_incorrect)
        signIn("abc12345")
        started(UINewSubscriptionActivity::class.java)

        // ACC-06: the member page shows the signed-in member's data from the server, and its sync ends; on the next
        // opening the sync reads back the member's places that the first uploaded, though none is set.
        val member = Robolectric.buildActivity(UIMemberInfoActivity::class.java).setup().get()
        waitFor { texts(member.window.decorView).takeIf { "Tester" in it } }
        toastShown(R.string.sync_all_success)
        // The e-mail row shows the e-mail saved from its dialog.
        member.findViewById<View>(R.id.btn_personal_email).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val emailDialog = ShadowAlertDialog.getLatestAlertDialog()
        (emailDialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as EditText).setText("tester@example.com")
        emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { texts(member.findViewById(R.id.btn_personal_email)).takeIf { "tester@example.com" in it } }
        ShadowToast.reset()
        Robolectric.buildActivity(UIMemberInfoActivity::class.java).setup()
        toastShown(R.string.sync_all_success)
    }

    /** ACC-06: a save that the web API never gets is told to the member, not dropped. */
    @Test
    fun memberPageTellsOfAFailedSave() {
        register("abc12345")
        signIn("abc12345")
        started(UINewSubscriptionActivity::class.java)
        val member = Robolectric.buildActivity(UIMemberInfoActivity::class.java).setup().get()
        waitFor { texts(member.window.decorView).takeIf { "Tester" in it } }
        api.unreachable()
        member.findViewById<View>(R.id.btn_personal_email).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val emailDialog = ShadowAlertDialog.getLatestAlertDialog()
        (emailDialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as EditText).setText("tester@example.com")
        emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        toastShown(R.string.cannot_update_member_data)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun forgotPasswordSetsANewOneWithTheCaptcha() {
        register("abc12345")
        val forget = Robolectric.buildActivity(UILoginForgetPassword::class.java).setup().get()
        forget.type(R.id.et_phone_number, phone)
        forget.click(R.id.btn_ask_verify_code)
        val confirm = Robolectric.buildActivity(UILoginConfirmForgetPassword::class.java,
            started(UILoginConfirmForgetPassword::class.java)).setup().get()
        confirm.type(R.id.edittext_captcha, server.captchaSentTo(phone))
        confirm.click(R.id.btn_next_confirm)
        val reset = Robolectric.buildActivity(UILoginResetPassword::class.java,
            started(UILoginResetPassword::class.java)).setup().get()
        reset.type(R.id.edittext_password, "new12345")
        reset.type(R.id.editText_confirm_password, "new12345")
        reset.click(R.id.button_finish)
        toastShown(R.string.set_success)
        started(UILoginMain::class.java)

        signIn("new12345")
        started(UINewSubscriptionActivity::class.java)
    }

    /** ACC-04: a Facebook member with no phone verifies one and sets a password (for payments); it then signs in with them. */
    @Test
    fun facebookMemberBindsAPhoneAndSetsAPassword() {
        // The Facebook sign-in (not rebuilt) gives the member's id; the device's pass code carries its sign-in.
        server.addFacebookMember(HashUtils.hash("fb-1"), "Tester")
        AuthFacade.AuthRepository.fetchPassCode(app, AppUtils.getUuidString(app))
        WebApi.Login.login(app, LoginMethod.FACEBOOK, null, null, UserProfile("fb-1", "", "Tester", "", "", ""))
        val ask = Robolectric.buildActivity(UILoginAskVerifyCodeV2::class.java,
            UILoginAskVerifyCodeV2.createAuthBindPwIntent(app, 19)).setup().get()
        ask.type(R.id.et_phone_number, phone)
        ask.click(R.id.btn_ask_verify_code)
        val confirm = Robolectric.buildActivity(UILoginConfirmVerifyCode::class.java,
            started(UILoginConfirmVerifyCode::class.java)).setup().get()
        confirm.type(R.id.edittext_captcha, "123")
        confirm.click(R.id.btn_next_confirm)
        toastShown(R.string.ui_login_tv_input_hint)
        assertEquals("請輸入4位數驗證碼", ShadowToast.getTextOfLatestToast())  // asks for the code, not the phone number
        confirm.type(R.id.edittext_captcha, server.captchaSentTo(phone))
        confirm.click(R.id.btn_next_confirm)
        val reset = Robolectric.buildActivity(UIResetPassword::class.java, started(UIResetPassword::class.java)).setup().get()
        reset.type(R.id.edittext_password, "abc12345")
        reset.type(R.id.editText_confirm_password, "abc12345")
        reset.click(R.id.button_finish)
        toastShown(R.string.change_success)
        assertEquals(phone, MemberNavigationHelper.getProfile2(app)?.loginTypes?.account)

        signIn("abc12345")
        started(UINewSubscriptionActivity::class.java)
    }
}
