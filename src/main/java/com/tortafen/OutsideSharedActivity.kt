/*
 * Handles a link shared from outside the app. It passes the intent to ExternalIntentHandler, asks
 * the view model to check for a map share, and reacts to the view model's event flow. A map-share
 * event is resolved by following the URL's redirect chain in a tracking web view and handing that
 * chain back to the view model; a resulting intent is launched and the screen finishes. Failures,
 * offline state or an empty URL end in a confirm dialog that opens MapViewActivity.
 */
package com.tortafen

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.booking.RedirectViewModel
import app.databinding.WebViewBinding
import app.extensions.hasPermissionState
import app.navi.ext.ExternalIntentHandler
import app.loader2.TextLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.navi.NaviController
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseSubscriptionFragment
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppUtils
import com.tortafen.utility.ReservationManager
import com.tortafen.widget.RedirectTrackingWebView
import kotlinx.coroutines.launch

class OutsideSharedActivity : BaseSubscriptionFragment() {

    private lateinit var binding: WebViewBinding
    private lateinit var progressDialog: ProgressDialog

    /**
     * The factory lambda runs only on the first access of viewModel, and builds a TextLoader from
     * the application.
     */
    private val viewModel by viewModels<RedirectViewModel> { createViewModelFactory() }

    companion object {
        private val TAG = OutsideSharedActivity::class.java.simpleName
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val textLoader = TextLoader(application)
        return RedirectViewModel.RedirectViewModelFactory(textLoader)
    }

    private fun processIntent() {
        ExternalIntentHandler.handleIntent(this, intent)
    }

    private fun launchIntentAndFinish(intent: Intent) {
        // A false result means the opening screen was already restarted and this activity is
        // finishing, so nothing else may run.
        if (ensureReady().not()) return

        startActivity(intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })

        finish()
    }

    /**
     * Returns false after restarting the opening screen as a launcher and finishing this activity
     * when the native library is not loaded; callers must stop when it returns false.
     */
    private fun ensureReady(): Boolean {
        if (isServiceReady().not()) {
            OpeningActivity.LaunchHelper.restartAsLauncher(this)
            finish()
            return false
        }

        return true
    }

    private fun handleError(e: Exception) {
        if (ensureReady().not()) return
        openUrlAndFinish()
    }

    private fun showSharedDialog() {
        if (ensureReady().not()) return
        viewModel.launchIntentCheck(this, hasPermissionState(), true)
    }

    private fun createProgressDialog() {
        this.progressDialog = AppUtils.createRunnableProgressDialog(
            this,
            R.string.checking_date,
            R.string.ui_dialog_body_msg_wait,
            null
        )
    }

    private fun initialize() {
        // The progress dialog must exist before collection starts, because several events show or
        // dismiss this lateinit field.
        createProgressDialog()
        startCollecting()
    }

    private fun startCollecting() {
        // Collection lasts as long as lifecycleScope, which is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            collectState()
        }
    }

    private suspend fun collectState() {
        // GetIntent launches and finishes; FinishedEvent hides the progress dialog if it is shown;
        // OnFail shows the error dialog only when isShow is true; DoneEvent shows the progress
        // dialog; IdleEvent goes through the readiness check to the shared check; map share data
        // starts the redirect trace.
        viewModel.flow.collect { state ->
            when (state) {
                is RedirectViewModel.RedirectEvent.GetIntent -> {
                    launchIntentAndFinish(state.intent)
                }

                is RedirectViewModel.RedirectEvent.FinishedEvent -> {
                    if (progressDialog.isShowing)
                        progressDialog.dismiss()
                }

                is RedirectViewModel.RedirectEvent.OnFail -> {
                    if (state.isShow) {
                        openUrlAndFinish(state.errorMessage)
                    }
                }

                is RedirectViewModel.RedirectEvent.DoneEvent -> {
                    progressDialog.show()
                }

                is RedirectViewModel.RedirectEvent.IdleEvent -> {
                    showSharedDialog()
                }

                is RedirectViewModel.RedirectEvent.OnGoogleMapSharedData -> {
                    loadRedirectUrl(state.url)
                }
            }
        }
    }

    private fun loadRedirectUrl(url: String) {
        val isOnline = AppUtils.hasNetworkConnection(this)
        if (isOnline.not()) {
            openUrlAndFinish()
            return
        }

        if (url.isEmpty()) {
            openUrlAndFinish()
            return
        }

        // Progress stays visible while the web view follows redirects; only a later FinishedEvent
        // dismisses it.
        progressDialog.show()

        binding.webView.track(url, object : RedirectTrackingWebView.UrlChainCallback {
            override fun onChainComplete(urls: List<String>) {
                // The callback may arrive after the activity has started finishing, and is dropped
                // then; otherwise the original URL and the collected chain go to the view model.
                if (isFinishing) return
                viewModel.resolveRedirect(this@OutsideSharedActivity, url, urls)
            }
        })
    }

    /**
     * Shows a confirm dialog with the optional message, and MapViewActivity opens only when the
     * user confirms. View model cleanup runs immediately, not after the answer.
     */
    private fun openUrlAndFinish(message: String? = null) {
        AlertDialogUtils.showConfirmDialog(this, message) {
            openMapViewAndFinish()
        }
        viewModel.cleanup()
    }

    private fun openMapViewAndFinish() {
        this.startActivity(MapViewActivity.createIntent(this))
        this.finish()
    }

    private fun isServiceReady(): Boolean = NaviController.isNativeLoaded()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initialize runs first so the progress dialog and the flow collector exist before the
        // view model is asked to check the share. Any exception in setup is printed, recorded to
        // Crashlytics and ends in the readiness check and the confirm dialog.
        try {
            binding =
                DataBindingUtil.setContentView(this, R.layout.activity_outside_shared)
            initialize()
            processIntent()
            ReservationManager(this).suppress()
            viewModel.checkGoogleMapShare(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            handleError(e)
        }
    }

}
