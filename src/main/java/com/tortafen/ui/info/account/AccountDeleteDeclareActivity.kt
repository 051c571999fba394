/*
 * Hosts a Compose screen where the user enters emails to declare an account deletion, then moves
 * on to the confirmation screen. setLayout attaches the Compose content and then starts the view
 * model collectors through onComposeReady. A confirm click checks the network before asking
 * EmailCheckViewModel to send the request. The view model answers through two flows: emailMessage
 * messages become toasts, and each sendRequest emission opens AccountDeleteConfirmActivity with
 * those emails.
 */
package com.tortafen.ui.info.account

import account.AccountDeleteDeclareScreen
import account.EmailCheckViewModel
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.getNaviKingApp
import app.extensions.showToast
import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ComposeActivity
import com.tortafen.utility.AppUtils
import kotlinx.coroutines.launch
import app.theme2.naviKingTheme

class AccountDeleteDeclareActivity : ComposeActivity() {

    companion object {
        /**
         * The intent carries no extras, which matches the empty parseArgs.
         */
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, AccountDeleteDeclareActivity::class.java)
        }
    }

    override fun setLayout(layoutRes: Int) {
        super.setLayout(layoutRes)
        findViewById<ComposeView>(R.id.compose_view).setContent {
            buildContent()
        }
        // Collectors are launched here, right after setContent, so each setLayout call starts its
        // own pair.
        onComposeReady()
    }

    override fun parseArgs(savedInstanceState: Bundle?) {}
    override fun onReady() {}

    override fun onComposeReady() {
        // Show messages coming from the view model
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so no
            // toast or navigation happens in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.emailMessage.collect { message ->
                    showToast(message)
                }
            }
        }

        // Open the confirmation screen once the request has been sent
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sendRequest.collect { emails ->
                    startActivity(AccountDeleteConfirmActivity.createIntent(this@AccountDeleteDeclareActivity, emails))
                }
            }
        }
    }

    /**
     * Created lazily on first access; the factory is given the app object from getNaviKingApp.
     */
    private val viewModel: EmailCheckViewModel by viewModels { EmailCheckViewModel.EmailCheckViewModelFactory(getNaviKingApp()) }

    @Composable
    private fun buildContent() {
        naviKingTheme {
            buildInnerContent()
        }
    }

    @Composable
    private fun buildInnerContent() {
        val activity = this
        // Keyed on the activity, this keeps one function reference across recompositions, so
        // onConfirm stays stable.
        val handleCheckClick: (String) -> Unit = remember(activity) {
            activity::onCheckClick
        }
        AccountDeleteDeclareScreen(
            onConfirm = handleCheckClick
        )
    }

    private fun onCheckClick(emails: String) {
        // When offline, the view model is never called, so sendRequest cannot emit and no
        // navigation follows.
        if (!UtilityApi.isNetworkWorking(this)) {
            AppUtils.showShortToastRes(this, R.string.not_connect_internet)
            return
        }
        viewModel.requestEmailSend(emails)
    }
}
