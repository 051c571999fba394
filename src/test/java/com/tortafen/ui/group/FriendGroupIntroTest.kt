package com.tortafen.ui.group

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.friendgroup.FriendGroupViewModel
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.billing.LoginMethod
import app.auth.WebApi
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.ComposeScreen
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.ServicesTab
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.waitFor
import com.tortafen.ui.login.UILoginMain
import group.tracking.GroupLocationTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * GRP-01: the group intro, opened from the info menu, sends a guest's login prompt to the login screen;
 * the menu opens it for a guest (its texts apart, its login line in words) and for a member with no
 * group; a created group opens the group list, and a mistyped group code is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class FriendGroupIntroTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val intro by lazy {
        Robolectric.buildActivity(
            UiFriendGroupIntroActivity::class.java, UiFriendGroupIntroActivity.createIntentFrom(app, 32, false)
        ).setup().get()
    }
    private val viewModel by lazy { ViewModelProvider(intro)[FriendGroupViewModel::class.java] }

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @After
    fun stop() {
        GroupLocationTracker.stopTracking(app)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun guestLoginPromptOpensLogin() {
        // A guest's 建立群組 asks to sign in first, in words that read on the prompt's ground.
        ComposeScreen.tap(intro, intro.getString(R.string.create_group))
        ReadableTextTest.assertReadable(intro, intro.getString(R.string.login_prompt_message), intro.getString(R.string.confirm), within = ShadowDialog.getLatestDialog().window!!.decorView)
        intro.onLoginClick()
        assertEquals(UILoginMain::class.java.name, shadowOf(intro).nextStartedActivity?.component?.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun guestAndMemberWithNoGroupAreShownTheIntro() {
        // A guest's intro: its texts lie apart, and its login line reads word by word.
        val guest = Robolectric.buildActivity(UiFriendGroupIntroActivity::class.java, ServicesTab.open("車隊出遊")).setup().get()
        val texts = ComposeScreen.nodes(guest).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text to node.boundsInWindow } }
        texts.forEach { (text, bounds) ->
            assertFalse(text, Regex("\\p{Ll}\\p{Lu}").containsMatchIn(text))
            texts.forEach { (other, at) -> assertTrue("$text over $other", other == text || !bounds.overlaps(at)) }
        }
        server.addMember("0912345678", "Tester", "abc12345")
        WebApi.Login.login(app, LoginMethod.PHONE, "0912345678", "abc12345", null)
        MemberNavigationHelper.saveMember(app, WebApi.MemberApi.getAccount(app).result)
        val menu = ServicesTab.tap("車隊出遊")
        waitFor { shadowOf(menu).peekNextStartedActivity()?.component?.className == UiFriendGroupIntroActivity::class.java.name }
    }

    @Test
    fun createdGroupOpensTheGroupList() {
        viewModel.submitCreateGroup("Weekend")
        val end = System.currentTimeMillis() + 10_000
        while (!intro.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(UiFriendGroupListActivity::class.java.name, shadowOf(intro).nextStartedActivity?.component?.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mistypedGroupCodeIsRefused() {
        val before = server.requests()
        viewModel.submitJoinGroup("1234567")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("群組碼錯誤", viewModel.uiState.value.failMsg)
        ReadableTextTest.assertReadable(intro, "群組碼錯誤", intro.getString(R.string.confirm), within = ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(before, server.requests())
    }
}
