/*
 * Shows the member menu, with the profile picture, the user name and buttons for account info, car
 * info, notification records, transaction records, logout and account deletion. onCreateView
 * inflates the binding and sets the unread dot, onViewCreated wires the buttons, and onResume
 * reloads the profile from memberViewModel. Logout confirms through a dialog whose callback calls
 * refreshLogin on the host activity's MainViewModel. Car info stays closed while
 * NaviController.canRoute() is true.
 */
package com.tortafen.ui.info

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviController
import com.tortafen.ui.UiMemberNotificationActivity
import com.tortafen.ui.info.account.AccountDeleteDeclareActivity
import com.tortafen.utility.DialogFactory
import app.databinding.NaviMenuBinding2
import app.extensions.runIfAvailable
import imaging.ConnectorUtils
import app.main.MainViewModel
import app.main.NaviViewModel2

class MemberInfoFragment : BaseBindingFragment<NaviMenuBinding2>() {

    private val memberViewModel: NaviViewModel2 by viewModels()
    /**
     * Lazy, so requireActivity is read only on first use after attach; the host must be a
     * UIInfoMain, or the cast throws.
     */
    private val infoMain: MainViewModel by lazy { (requireActivity() as UIInfoMain).viewModel }
    private fun openAccountInfo() {
        this.showMessage(R.string.category_info_main_member, R.string.event_info_main_click_account_info)
        startActivity(UIMemberInfoActivity.createIntent(requireContext()))
        return
    }

    private fun openCarInfo() {
        this.runIfAvailable {
            // While routing is possible, only the stop dialog appears; return@runIfAvailable
            // leaves the lambda, so the event and startActivity below are skipped.
            if (NaviController.canRoute()) {
                showNaviStopDialog()
                return@runIfAvailable
            }
            this.showMessage(R.string.category_info_main_member, R.string.event_info_main_click_car_info)
            startActivity(UICarInfoActivity.newIntent(requireContext()))
        }

        return
    }

    private fun confirmLogout() {
        this.runIfAvailable {
            this.showMessage(R.string.category_info_main_member, R.string.event_info_main_click_log_out)
            // refreshLogin runs only from the dialog's button callback, not when the dialog merely
            // opens.
            DialogFactory.showLogoutDialog(requireActivity()) { _, _ ->
                infoMain.refreshLogin()
            }
        }
        return
    }

    private fun openNotificationRecord() {
        // Unlike the other handlers, showMessage here is called outside runIfAvailable, so it runs
        // whether or not the block does.
        this.showMessage(R.string.category_info_main_member, R.string.event_info_main_click_notification_record)
        this.runIfAvailable {
            startActivity(Intent(requireContext(), UiMemberNotificationActivity::class.java))
        }
        return
    }

    private fun openTransactionRecord() {
        this.runIfAvailable {
            this.showMessage(R.string.category_info_main_member, R.string.event_info_main_click_transaction_record)
            startActivity(UITransactionRecordListActivity.createIntent(requireContext()))
        }

        return
    }

    private fun bindClickListeners() {
        this.binding.logoutButton.setOnClickListener {
            this.confirmLogout()
        }

        this.binding.accountInfoButton.setOnClickListener {
            this.openAccountInfo()
        }

        this.binding.carInfoButton.setOnClickListener {
            this.openCarInfo()
        }

        this.binding.notificationRecordButton.setOnClickListener {
            this.openNotificationRecord()
            // The dot is hidden on every click, whatever hasUnreadUpdates says; it is set from
            // that value again only when onCreateView runs.
            this.binding.notificationRecordButton.setUnreadDotVisibility(false)
        }

        this.binding.transactionRecordButton.setOnClickListener {
            this.openTransactionRecord()
        }

        this.binding.deleteAccountButton.setOnClickListener {
            startActivity(AccountDeleteDeclareActivity.createIntent(requireContext()))
        }

        return
    }

    private fun showNaviStopDialog() {
        // The dialog can be cancelled, and its single button just closes it.
        AlertDialog.Builder(requireContext()).setCancelable(true)
            .setMessage(R.string.dlg_setting_navi_vehicle_stop)
            .setPositiveButton(R.string.dialog_unknown_device_id_btn_i_knew, { _, _ -> })
            .show()
        return
    }

    private fun setupExtras() {

    }

    private fun refreshProfile() {
        // With no account data, the method returns at once and the image and name already shown
        // stay as they are.
        val data = memberViewModel.getAccountData() ?: return
        // The avatar loads only when hasAccountName accepts the data, and the default avatar shows
        // until Glide finishes.
        if (memberViewModel.hasAccountName(data)) {
            Glide.with(this@MemberInfoFragment).load(data.graphPath).placeholder(R.drawable.avatar_default).apply(ConnectorUtils().build())
                .into(this.binding.memberImage)
        }

        val userName = data.userName
        // A null name counts as length 0, so null or "" leaves the current text in place.
        if ((userName?.length ?: 0) > 0) {
            this.binding.memberName.text = data.userName
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = NaviMenuBinding2.inflate(inflater, container, false)
        // binding must be set here, because bindClickListeners reads it later in onViewCreated.
        this.binding = v
        // The unread dot starts out following hasUnreadUpdates.
        v.notificationRecordButton.setUnreadDotVisibility(this.memberViewModel.hasUnreadUpdates(requireContext()))
        return v.root
    }

    override fun onResume() {
        super.onResume()
        // The profile reloads on every resume, not only when the view is created.
        this.refreshProfile()
        return
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.bindClickListeners()
        this.setupExtras()
        return
    }

    companion object {
        fun newInstance(): MemberInfoFragment = MemberInfoFragment()
    }
}
