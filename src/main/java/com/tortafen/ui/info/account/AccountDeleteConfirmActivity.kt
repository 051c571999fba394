/*
 * Runs the screen that confirms account deletion. A Compose screen passes the user's input, plus
 * the email taken from the launch intent, to the view model's check-and-delete step. The activity
 * then reacts to the view model's outputs. A loading flag shows or hides one progress dialog, and
 * event and failure flows show a toast or a dialog. A true proceed value opens the login screen
 * and closes this one. setLayout must build the progress dialog before onComposeReady runs,
 * because the loading observer uses it without checking.
 */
package com.tortafen.ui.info.account

import account.AccountDeleteConfirmScreen
import account.AccountDeleteViewModel
import account.AccountDeleteViewModel.AccountDeleteEvent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.getNaviKingApp
import util.MessageHelper
import app.license.BackgroundLoader
import app.navi.core.ReceiptSyncManager
import app.session.SessionManager
import app.startup.SubscriptionManager
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ComposeActivity
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppUtils
import kotlinx.coroutines.launch

class AccountDeleteConfirmActivity : ComposeActivity() {

    object Dialogs {

        /**
         * The listener is given as the dialog's positive-button action, so the caller decides what
         * happens after the user acknowledges the deletion.
         */
        fun showDeleteSuccessDialog(context: Context, onConfirmListener: DialogInterface.OnClickListener) {
            AlertDialogUtils.createMessageDialog(
                context,
                context.getString(R.string.dialog_title_account_deleted_successfully),
                context.getString(R.string.dialog_body_account_deleted_successfully),
                positiveListener = onConfirmListener
            ).show()
        }

        fun showDeleteErrorDialog(context: Context, msg: String) {
            val dialogTitle = context.getString(R.string.dialog_title_account_deleted_unable)
            AlertDialogUtils.createMessageDialog(
                context,
                dialogTitle,
                msg
            ).show()
        }

    }

    companion object {

        private const val KEY_EMAIL = "account_delete_email"

        /**
         * A null email is stored as a null extra, and parseArgs later reads it back as an empty
         * string.
         */
        fun createIntent(ctx: Context, email: String?): Intent {
            return Intent(ctx, AccountDeleteConfirmActivity::class.java).apply {
                putExtra(KEY_EMAIL, email)
            }
        }

    }

    /**
     * The viewModels delegate runs this factory block only when the view model is first accessed,
     * so this chain of managers is built at that point.
     */
    private val viewModel by viewModels<AccountDeleteViewModel> {
        val bgLoader = BackgroundLoader()
        val subscriptionMgr = SubscriptionManager.getInstance()
        val receiptSyncMgr = ReceiptSyncManager(subscriptionMgr)
        val session = SessionManager(receiptSyncMgr)
        AccountDeleteViewModel.AccountDeleteViewModelFactory(getNaviKingApp(), session, bgLoader)
    }

    override fun onReady() {
    }

    /**
     * The order matters: the screen content is set first, then the progress dialog is built, and
     * only then does onComposeReady start collecting the flows that use it.
     */
    override fun setLayout(layoutId: Int) {
        super.setLayout(layoutId)
        setComposeContent {
            AccountDeleteConfirmScreen.showScreen {
                viewModel.checkAccountAndDelete(it, email)
            }
        }
        showProgressDialog()
        onComposeReady()
    }

    override fun onComposeReady() {
        super.onComposeReady()
        val dialogEvents = viewModel.dialogEvents
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and starts again when it
            // returns, so dialogs and toasts are never shown on a stopped activity.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dialogEvents.collect {
                    when (it) {
                        AccountDeleteEvent.NEED_CHECK_ALL -> AppUtils.showShortToastRes(this@AccountDeleteConfirmActivity, R.string.please_confirm_all_consent_items)
                        AccountDeleteEvent.SHOW_DELETE_SUCCESS_DIALOG -> {
                            // Confirming only hands control back to the view model. Navigation
                            // happens later, and only if proceed then emits true.
                            Dialogs.showDeleteSuccessDialog(this@AccountDeleteConfirmActivity) { _: DialogInterface?, _: Int ->
                                viewModel.checkInternetAndProceed()
                            }
                        }
                    }
                }
            }
        }

        viewModel.loading.observe(this) {
            // A false value dismisses the dialog only when it is showing, so repeated false values
            // are harmless.
            if (it) mProgressBar.show()
            else if (mProgressBar.isShowing) mProgressBar.dismiss()
        }

        val failureMsg = viewModel.failureMessage
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                failureMsg.collect {
                    Dialogs.showDeleteErrorDialog(this@AccountDeleteConfirmActivity, it)
                }
            }
        }

        val proceed = viewModel.proceed
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                proceed.collect {
                    if (it) {
                        val intent = Intent(this@AccountDeleteConfirmActivity, UILoginMain::class.java)
                        // If the login activity is already in the back stack, the activities above
                        // it are cleared. finish() then removes this one as well.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    private lateinit var mProgressBar: ProgressDialog

    // Only builds the dialog once; showing it is driven by the loading state
    private fun showProgressDialog() {
        if (!::mProgressBar.isInitialized) {
            mProgressBar = MessageHelper.buildProgressDialogAndSetCancelIfDismiss(this, R.string.dialog_processing_plz_wait)
        }
    }

    private var email = ""

    override fun parseArgs(bundle: Bundle?) {
        // A null bundle or a missing key both give an empty email.
        email = bundle?.getString(KEY_EMAIL).orEmpty()
    }

}
