package com.tortafen.ui.group

import com.tortafen.waitFor
import android.content.Intent
import android.graphics.Canvas
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.friendgroup.FriendGroupViewModel
import app.friendgroup.map.GroupMemberMapViewModel
import app.group.list.GroupViewModel
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.ui.info.SimplifyPoiInfo
import group.tracking.GroupLocationTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * GRP-02: a created group's list shows the group, shares its invite and, deleted by its owner, returns
 * to the intro; its owner sets the meeting point picked for it and kicks a member out by the member's
 * check box; GRP-03: its member map opens on the chosen member, under its titled bar.
 */
@RunWith(RobolectricTestRunner::class)
class FriendGroupListTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @After
    fun stop() {
        GroupLocationTracker.stopTracking(app)
    }

    /** The group list as the intro opens it once a group is created. */
    private fun groupList(): ActivityController<UiFriendGroupListActivity> {
        val intro = Robolectric.buildActivity(
            UiFriendGroupIntroActivity::class.java, UiFriendGroupIntroActivity.createIntentFrom(app, 32, false)
        ).setup().get()
        ViewModelProvider(intro)[FriendGroupViewModel::class.java].submitCreateGroup("Weekend")
        waitFor { intro.isFinishing }
        return Robolectric.buildActivity(UiFriendGroupListActivity::class.java, shadowOf(intro).nextStartedActivity).setup()
    }

    @Test
    fun groupIsSharedAndDeletedByItsOwner() {
        val list = groupList().get()
        val viewModel = ViewModelProvider(list)[GroupViewModel::class.java]
        waitFor { viewModel.uiStateFlow.value.memberLocationList.isNotEmpty() }
        val group = viewModel.uiStateFlow.value.groupInfo!!
        assertEquals("Weekend", group.groupName)
        list.shareInvite()
        val share = shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(group.groupId!!))
        viewModel.requestDeleteGroup()
        waitFor { list.isFinishing }
        assertEquals(UiFriendGroupIntroActivity::class.java.name, shadowOf(list).nextStartedActivity?.component?.className)
    }

    @Test
    fun ownerSetsTheMeetingPointAndKicksAMemberOut() {
        val list = groupList()
        val viewModel = ViewModelProvider(list.get())[GroupViewModel::class.java]
        waitFor { viewModel.uiStateFlow.value.memberLocationList.isNotEmpty() }
        api.server.joinGroup("friend", viewModel.uiStateFlow.value.groupInfo!!.groupId!!)
        list.newIntent(UiFriendGroupListActivity.createSelectBackIntent(app, SimplifyPoiInfo(lat = 25.0336, lon = 121.5648, name = "Taipei 101"), false))
        waitFor { viewModel.uiStateFlow.value.groupInfo?.goalName == "Taipei 101" }
        assertTrue(viewModel.uiStateFlow.value.memberLocationList.any { it.userId == "friend" })
        // The host draws no frames: one draw lays the list out with the new member's row, as a frame would.
        list.get().window.decorView.draw(Canvas())
        // The owner's row check box: only the other member's row has one.
        ComposeScreen.toggleAll(list.get())
        waitFor { viewModel.uiStateFlow.value.memberLocationList.none { it.userId == "friend" } }
    }

    @Test
    fun memberMapOpensOnTheChosenMember() {
        val list = groupList().get()
        val viewModel = ViewModelProvider(list)[GroupViewModel::class.java]
        waitFor { viewModel.uiStateFlow.value.memberLocationList.isNotEmpty() }
        val me = viewModel.uiStateFlow.value.memberLocationList.first()
        list.openMemberMap(me.userId, viewModel.groupMembers)
        val map = Robolectric.buildActivity(UiFriendGroupMemberMapActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(me.userId, ViewModelProvider(map)[GroupMemberMapViewModel::class.java].uiState.value.chooseUid)
        assertTrue(app.getString(com.tortafen.naviking.telemetrics.R.string.friend_group_title) in ComposeScreen.texts(map))
    }
}
