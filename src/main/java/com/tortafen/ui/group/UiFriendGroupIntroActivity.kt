/*
 * Shows the friend-group intro screen in Compose and hands the user off to the group list once the
 * view model emits a group. The two intent factories put the login origin and the auto flag into
 * extras, and parseArgs reads them back into fields. onCreate sets up two collectors, one for the
 * group result and one for analytics screen events, then sets the content. When a group arrives,
 * the activity enables location updates, starts tracking, opens the list screen and finishes
 * itself.
 */
package com.tortafen.ui.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.getNaviKingApp
import app.friendgroup.FriendGroupMainScreenRoute
import app.friendgroup.FriendGroupViewModel
import app.group.model.GroupDataResponse
import app.theme2.naviKingTheme
import callbacks.LoginPromptListener
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.AppSettings
import group.tracking.GroupLocationTracker
import kotlinx.coroutines.launch

class UiFriendGroupIntroActivity : HiltBaseFriendGroupIntroActivity(), LoginPromptListener {

  companion object {

    fun createIntentFrom(context: Context, loginFrom: Int, groupFromAuto: Boolean) =
      Intent(context, UiFriendGroupIntroActivity::class.java).apply {
        // CLEAR_TOP removes any activities stacked above an existing instance of this page.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("loginFromWhere", loginFrom)
        putExtra("group_from_auto", groupFromAuto)
      }

    /**
     * No loginFromWhere extra is set here, so parseArgs reads 0 and onLoginClick then opens
     * nothing.
     */
    fun createIntentAuto(context: Context, groupFromAuto: Boolean) =
      Intent(context, UiFriendGroupIntroActivity::class.java).apply {
        putExtra("group_from_auto", groupFromAuto)
        flags =
          Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }
  }

  private var loginFrom = 0

  private var groupFromAuto = false

  private val viewModel: FriendGroupViewModel by viewModels()

  override fun getPageName(): String = getString(R.string.ga_group_member_page)

  override fun onReady() {
  }

  override fun onComposeReady() {
    with(viewModel) {
      lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
          // repeatOnLifecycle stops collecting when the activity drops below STARTED and starts
          // again when it returns.
          groupResult.collect { group ->
            AppSettings.GroupState.setShouldUpdateLocation(this@UiFriendGroupIntroActivity, true)
            GroupLocationTracker.startTracking(getNaviKingApp())
            startActivity(UiFriendGroupListActivity.createGroupIntent(getNaviKingApp(), group as GroupDataResponse, groupFromAuto))
            // Finishing here takes the intro page off the back stack, so Back from the list does
            // not come back to it.
            finish()
          }
        }
      }
    }
    with(viewModel) {
      lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
          // Each event is a pair whose two parts go to startScreen in order.
          analyticsEvents.collect { data ->
            startScreen(data.first, data.second)
          }
        }
      }
    }
  }

  // Opens the login screen only for the two login origins this page handles.
  override fun onLoginClick() {
    when (loginFrom) {
      32 -> {
        startActivity(UILoginMain.buildIntent(getNaviKingApp(), 32))
      }
      34 -> {
        startActivity(UILoginMain.buildIntent(getNaviKingApp(), 34))
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    onComposeReady()
    setTitle(R.string.ui_group)
    setComposeContent {
      naviKingTheme {
        FriendGroupMainScreenRoute(
            viewModel,
            this@UiFriendGroupIntroActivity,
            viewModel.getCurrentGroupName(),
        )
      }
    }
  }

  override fun parseArgs(args: Bundle?) {
    args?.let {
      // getInt falls back to 0 when the extra is missing.
      loginFrom = it.getInt("loginFromWhere")
      groupFromAuto = it.getBoolean("group_from_auto")
    }
  }
}
