/*
 * Runs the group member list screen. parseArgs decodes a JSON group response and an auto-mode flag
 * from a bundle, passes the data to the view model, and keeps a copy for invite sharing. A Compose
 * Route is given this activity as its GroupListActions, so UI callbacks land in the overrides here
 * for navigation, sharing and leaving. The view model's refresh timer runs only between onResume
 * and onPause. While the screen is started, delete and leave events from the view model are logged
 * as analytics.
 */
package com.tortafen.ui.group

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.hideActionBar
import app.group.GroupIntentKt.buildGroupDestination
import app.group.GroupIntentKt.dispatchGroupDestination
import app.group.list.GroupViewModel
import grouplist.Route
import app.group.model.GroupDataResponse
import app.group.model.GroupInfo
import app.group.model.MemberLocation
import app.group.model.MemberMapInfo
import app.navi2.NaviBridge
import com.google.gson.Gson
import com.tortafen.model.TargetPoint
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import com.tortafen.ui.info.SimplifyPoiInfo
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.ui.info.UiSelectTarget
import com.tortafen.utility.AnalyticsHelper
import group.tracking.GroupGaData
import group.tracking.GroupLocationTracker
import groupaction.GroupListActions
import kotlinx.coroutines.launch
import app.theme2.naviKingTheme

class UiFriendGroupListActivity : HiltBaseFriendGroupListActivity(), GroupListActions {
    // ── Fields ──

    private var groupInfo: GroupDataResponse? = null

    private val viewModel: GroupViewModel by viewModels()

    /**
     * Read from "group_from_auto" in parseArgs, defaulting to false when absent. When true,
     * navigateToMember skips setting GroupGaData. The value is also passed to Route and to the
     * intro intent.
     */
    private var fromAutoGroup = false

    // ── Content ──

    @Composable
    private fun buildContent() {
        naviKingTheme {
            buildGroupScreen()
        }
    }

    @Composable
    private fun buildGroupScreen() {
        // Passing this as actions makes every Route callback run in the overrides of this
        // activity.
        Route(
            viewModel = viewModel,
            actions = this,
            fromAutoGroup = fromAutoGroup
        )
    }

    override fun navigateToDirection(data: GroupInfo) {
        // The goal name travels as the "label" extra, together with the "group_go_to_direction"
        // tag, into the destination built for the trip screen.
        val extras = Bundle().apply { putString("label", data.goalName) }
        val info = buildGroupDestination(data, "group_go_to_direction", extras)
        startActivity(UIInfoPOIInfo.createTripIntent(this, info, javaClass.simpleName))
    }

    override fun getLayoutResId(): Int = R.layout.bottom_sheet_view_trip
    override fun getPageName() = getString(R.string.ga_group_member_list)

    override fun openSelectTarget() {
        val intent = UiSelectTarget.createIntent(this)
        // Group is recorded as the entry type before the target picker starts.
        entryType = EntryType.ENTRY_TYPE_GROUP
        startActivity(intent)
    }

    override fun onReady() { /* no-op */ }

    override fun openMemberMap(uid: String, memberList: List<MemberLocation>) {
        val info = MemberMapInfo(uid, memberList)
        startActivity(Intent(this, UiFriendGroupMemberMapActivity::class.java).apply {
            putExtra("member_map_data", info)
            // CLEAR_TOP with SINGLE_TOP reuses an existing map activity at the top of the task.
            // The new member data then arrives through its onNewIntent instead of stacking another
            // copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
    }

    override fun navigateToMember(memberName: String, location: Location) {
        // toPoint takes longitude first, then latitude. The x and y of the result become the
        // TargetPoint coordinates.
        val point = NaviBridge.Coordinates.toPoint(location.longitude, location.latitude)

        // The member-list navigation event is tagged with auto_carplay_connected set to false, but
        // only outside auto-group mode.
        if (!fromAutoGroup) {
            val autoGaData = Bundle().apply {
                putBoolean("auto_carplay_connected", false)
            }
            setMapController(GroupGaData("group_gotomember_member_list", autoGaData))
        }

        navigateTo(TargetPoint(point.x, point.y, targetName = memberName))
    }

    override fun createExtras(): Bundle = Bundle().apply { putBoolean("isFromGroup", true) }

    // ── Lifecycle ──

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.hideActionBar()
        launchFlowCollectors()
        findViewById<ComposeView>(R.id.my_composable).setContent {
            buildContent()
        }
    }

    // Logs analytics events for group deletion and member leave while the screen is started
    private fun launchFlowCollectors() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted value is logged as group_active_time. Collection stops when the
                // screen falls below STARTED and restarts when it is started again.
                viewModel.memberEvents.collect { deleteTime ->
                    AnalyticsHelper.logEventBundle(this@UiFriendGroupListActivity, "group_delete", Bundle().apply {
                        putInt("group_active_time", deleteTime)
                    })
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.exitEvents.collect {
                    AnalyticsHelper.logEventBundle(this@UiFriendGroupListActivity, "group_member_leave", Bundle())
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Re-delivered intents, such as those from createSelectBackIntent, are handed to
        // dispatchGroupDestination with onAddPoiResult as the callback.
        dispatchGroupDestination(intent, ::onAddPoiResult)
    }

    override fun onPause() {
        // The timer is stopped here and started again in onResume, so refreshing happens only
        // while the screen is in the foreground.
        viewModel.stopRefreshTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startRefreshTimer()
    }

    override fun openIntro() {
        // Location tracking stops before the intro opens. finish removes this screen, so Back does
        // not return to a stale list.
        GroupLocationTracker.stopTracking(this)
        val i = UiFriendGroupIntroActivity.createIntentAuto(this, fromAutoGroup)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(i)
        finish()
    }

    override fun shareInvite() {
        AnalyticsHelper.logEventBundle(this, "group_add_friends", Bundle())
        // If the response exists but its inner groupInfo is null, the invite is still formatted,
        // using empty name and id strings.
        val groupName = groupInfo?.groupInfo?.groupName ?: ""
        val groupId = groupInfo?.groupInfo?.groupId ?: ""
        val downloadLink =
            "https://www.navigation.example/products-tm/index.html?utm_source=app&utm_medium=group&utm_campaign=free7day"
        val text = if (groupInfo != null) {
            getString(R.string.invite_group_content, groupName, groupId, downloadLink)
        } else {
            getString(R.string.get_group_data_fail)
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "")
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "chooserTitle"))
    }

    override fun parseArgs(bundle: Bundle?) {
        bundle?.let {
            fromAutoGroup = it.getBoolean("group_from_auto")
            val json = it.getString("group_list")
            // A missing "group_list" leaves both the view model and groupInfo unchanged. Only
            // fromAutoGroup is updated.
            if (json != null) {
                val data = Gson().fromJson(json, GroupDataResponse::class.java)
                viewModel.applyGroupData(data)
                groupInfo = data
            }
        }
    }

    // ── Intent Factory ──

    companion object {

        fun createGroupIntent(context: Context, result: GroupDataResponse, fromAuto: Boolean): Intent =
            Intent(context, UiFriendGroupListActivity::class.java).apply {
                // The response is sent as a JSON string, which parseArgs decodes again with Gson
                // into GroupDataResponse.
                putExtra("group_list", result.toJsonString())
                putExtra("group_from_auto", fromAuto)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        fun createSelectBackIntent(
            context: Context, info: SimplifyPoiInfo, fromAuto: Boolean
        ): Intent = Intent(context, UiFriendGroupListActivity::class.java).apply {
            // This intent carries a chosen destination under "group_destination" instead of a
            // group list.
            putExtra("isSelectBack", true)
            putExtra("group_destination", info)
            putExtra("group_from_auto", fromAuto)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    /**
     * The picked POI is forwarded unchanged to the view model as a destination update.
     */
    private fun onAddPoiResult(info: SimplifyPoiInfo) { viewModel.requestPoiUpdate(info) }
}
