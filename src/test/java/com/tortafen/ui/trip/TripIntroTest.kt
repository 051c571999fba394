package com.tortafen.ui.trip

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.ui.info.ServicesTab
import com.tortafen.ui.info.SimplifyPoiInfo
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.AppSettings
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * TRP-01/02: the trip intro opens from the services tab's trip item; a member's new trip (我的行程's 建立行程)
 * goes to the edit screen under today's default name and, renamed, given a stop and saved there with the top
 * bar's 完成, goes up to the web API and comes back to the intro, whose 我的行程 lists it; a guest tapping
 * the top bar's create button is asked to log in first, and its back button closes the intro.
 */
@RunWith(RobolectricTestRunner::class)
class TripIntroTest {
    @get:Rule val api = WebApiRule()
    private val intro by lazy { Robolectric.buildActivity(UiTripIntroActivity::class.java, ServicesTab.open("行程")).setup().get() }

    @Test
    fun newTripIsSavedAndListedUnderMyTrips() {
        AppSettings.AccountSettings.setAccount(RuntimeEnvironment.getApplication(), """{"loginTypes":{"account":"0912345678"}}""")
        ComposeScreen.click(intro, "我的行程")
        ComposeScreen.click(intro, "建立行程")
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(UiTripEditModeActivity::class.java.name, next.component?.className)
        assertTrue(next.getStringExtra("planName").orEmpty(), next.getStringExtra("planName").orEmpty().startsWith("我的行程_"))

        val controller = Robolectric.buildActivity(UiTripEditModeActivity::class.java, next).setup()
        val editor = controller.get()
        ComposeScreen.type(editor, "週末出遊")
        // A place page's trip button hands the picked stop back to the editor.
        controller.newIntent(UiTripEditModeActivity.createSelectBackIntent(editor, SimplifyPoiInfo(lat = 25.0339, lon = 121.5645, name = "台北101")))
        ComposeScreen.tap(editor, "完成")
        waitFor { "行程上傳成功" in ComposeScreen.dialogTexts() }
        ComposeScreen.click(ShadowDialog.getLatestDialog().window!!.decorView, "確定")
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(shadowOf(editor).resultIntent.getStringExtra("newPlanId").orEmpty().isNotEmpty())
        assertEquals("週末出遊", api.server.held("GetPlanList").single().asJsonObject["name"].asString)

        // Back in the intro, 我的行程 syncs and lists the trip. Robolectric draws no frames, so the list
        // is laid out as a frame would, which composes its rows.
        shadowOf(intro).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        waitFor { ComposeScreen.layOut(intro.window.decorView); "週末出遊" in ComposeScreen.texts(intro) }
        assertTrue(ComposeScreen.texts(intro).toString(), "1天  1個景點" in ComposeScreen.texts(intro))
        val name = ComposeScreen.nodes(intro).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "週末出遊" } }
        assertTrue("the name is off the screen", name.boundsInWindow.bottom in 1f..intro.window.decorView.height.toFloat())
    }

    @Test
    fun failedSaveDialogCloses() {
        AppSettings.AccountSettings.setAccount(RuntimeEnvironment.getApplication(), """{"loginTypes":{"account":"0912345678"}}""")
        ComposeScreen.click(intro, "我的行程")
        ComposeScreen.click(intro, "建立行程")
        val editor = Robolectric.buildActivity(UiTripEditModeActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        api.unreachable()
        ComposeScreen.tap(editor, "完成")
        waitFor { "行程上傳失敗" in ComposeScreen.dialogTexts() }
        ComposeScreen.click(ShadowDialog.getLatestDialog().window!!.decorView, "確定")
        waitFor { "行程上傳失敗" !in ComposeScreen.dialogTexts() }
    }

    @Test
    fun guestIsSentToLogin() {
        // The top bar's buttons that show an icon: back (with its 行程) on the left, create on the right.
        fun role(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Role)
        val bar = ComposeScreen.nodes(intro).filter { role(it) == Role.Button && it.children.any { icon -> role(icon) == Role.Image } }
        ComposeScreen.tap(intro, bar.maxBy { it.boundsInWindow.left })
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(UILoginMain::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        ComposeScreen.tap(intro, "行程")
        assertTrue(intro.isFinishing)
    }
}
