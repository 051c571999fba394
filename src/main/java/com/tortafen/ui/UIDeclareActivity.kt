/*
 * Gates the app behind a terms agreement. initViews looks up the link, agree and disagree views,
 * onReady attaches their listeners, and every resume asks the view model to fetch terms. While the
 * activity is STARTED, uiState drives a shared wait dialog and, once agreementReady is set,
 * records acceptance and replaces this screen with OpeningActivity. Disagreeing opens a
 * non-cancelable dialog whose exit button, like the back key, calls finishAllActivities, and
 * onDestroy dismisses whichever dialogs are still open.
 */
package com.tortafen.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.config.DeclareTermsViewModel
import app.extensions.createWaitDialog
import app.extensions.getNaviKingApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.OpeningActivity
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIBrowser
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.launch

/**
 * Declare Screen
 *
 * Shows the terms and privacy policy links and asks the user to agree.
 * Declining opens a confirmation dialog that either returns to this
 * screen or exits the app.
 */
class UIDeclareActivity : BaseInjectedActivity() {

    companion object {
        /**
         * CLEAR_TOP reuses an existing instance in the task and clears the activities above it
         * instead of stacking a second copy, and NO_ANIMATION suppresses the transition.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UIDeclareActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    private var agreeButton: Button? = null
    private var disagreeButton: TextView? = null
    private var registrationTermsView: TextView? = null
    private var privacyPolicyView: TextView? = null

    /**
     * Assigned in onCreate before collection starts, so the collector can use it without a check,
     * while onDestroy still tests isInitialized.
     */
    private lateinit var termsProgressDialog: ProgressDialog

    private val viewModel: DeclareTermsViewModel by viewModels()

    private var disagreeDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before observeAgreementState, because the collector calls isShowing on the
        // lateinit dialog.
        createTermsProgressDialog()
        observeAgreementState()
        registerBackHandler()
    }

    private fun registerBackHandler() {
        // Enabled from the start and tied to this activity's lifecycle, so back never simply pops
        // this screen; it closes every activity through the app object.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                getNaviKingApp().finishAllActivities(this@UIDeclareActivity)
            }
        })
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        disagreeDialog?.dismiss()
        disagreeDialog = null
        if (::termsProgressDialog.isInitialized && termsProgressDialog.isShowing) {
            termsProgressDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a page opened by openWebPage.
        viewModel.fetchTerms()
    }

    private fun createTermsProgressDialog() {
        // The !! throws if createWaitDialog returns null.
        termsProgressDialog = createWaitDialog(R.string.loading)!!
    }

    override fun usesBottomInset(): Boolean = false

    override fun getLayoutResId(): Int = R.layout.declare_info

    override fun onReady() {
        registrationTermsView?.setOnClickListener { v -> onTermsClick(v) }
        privacyPolicyView?.setOnClickListener { v -> onPrivacyPolicyClick(v) }

        disagreeButton?.setOnClickListener { v -> onDisagreeClick(v) }
        agreeButton?.setOnClickListener { v -> onAgreeClick(v) }
    }

    private fun onTermsClick(v: View) {
        val url = AppSettings.getNaviKingTermsUrl(this)
        openWebPage(R.string.naviking_terms, url)
    }

    private fun onPrivacyPolicyClick(v: View) {
        val url = AppSettings.getPrivacyPolicyUrl(this)
        openWebPage(R.string.tortafen_privacy_policy, url)
    }

    private fun onDisagreeClick(v: View) {
        showDisagreeDialog()
    }

    private fun showDisagreeDialog() {
        // Stops a repeated tap from stacking a second dialog.
        if (disagreeDialog?.isShowing == true) return

        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_declare_disagree)
            // Neither back nor an outside touch closes it, so the user must pick one of the two
            // buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        dialog.findViewById<TextView>(R.id.btn_return_to_declare)?.setOnClickListener { v ->
            onReturnToDeclareClick(dialog, v)
        }
        dialog.findViewById<TextView>(R.id.btn_exit_declare)?.setOnClickListener { v ->
            onExitDeclareClick(dialog, v)
        }

        // Window styling runs at show time, after setContentView has populated the dialog.
        dialog.setOnShowListener { _ ->
            styleDisagreeDialog(dialog)
        }

        disagreeDialog = dialog
        dialog.show()
    }

    private fun styleDisagreeDialog(dialog: Dialog) {
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.6f)
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        val params = window.attributes
        // With CENTER gravity a positive y moves the window down, so the negated offset lifts it;
        // an offset of 48px puts the dialog's center 48px above the screen center.
        val offset = resources.getDimensionPixelSize(R.dimen.declare_disagree_dialog_vertical_offset)
        params.y = -offset
        window.attributes = params
    }

    private fun onReturnToDeclareClick(dialog: Dialog, v: View) {
        dialog.dismiss()
        // Clearing the reference lets the next disagree tap build a fresh dialog.
        disagreeDialog = null
    }

    private fun onExitDeclareClick(dialog: Dialog, v: View) {
        dialog.dismiss()
        getNaviKingApp().finishAllActivities(this)
    }

    private fun onAgreeClick(v: View) {
        viewModel.startAgreement()
    }

    private fun observeAgreementState() {
        val state = viewModel.uiState
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The two when blocks are independent: the first syncs the wait dialog with
                // showAgreementLoading, the second reacts to agreementReady in the same emission.
                state.collect{ state ->
                    when {
                        state.showAgreementLoading -> {
                            if (termsProgressDialog.isShowing.not()) {
                                termsProgressDialog.show()
                            }
                        }
                        // When loading is false and the dialog is already hidden, neither branch
                        // runs.
                        state.showAgreementLoading.not() && termsProgressDialog.isShowing -> {
                            termsProgressDialog.dismiss()
                        }
                    }

                    when {
                        state.agreementReady -> {
                            viewModel.clearLoading()
                            onAgreementAccepted()
                        }
                    }
                }
            }
        }
    }

    private fun onAgreementAccepted() {
        FirebaseAnalytics.getInstance(this).logEvent("accept_agreement", null)

        // The flag is persisted before navigation, and finish removes this screen so back from
        // OpeningActivity cannot return here.
        AppSettings.setDeclareScreenAgreed(this, true)
        val intent = Intent(this, OpeningActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    private fun openWebPage(pageTitle: Int, url: String) {
        // needOpenLandScape is passed as false, and the title comes from the string resource
        // chosen by the caller.
        val intent = UIBrowser.newIntent(this,
            title = getString(pageTitle),
            url = url,
            needOpenLandScape = false
        )
        startActivity(intent)
    }

    /**
     * This screen reads no launch arguments.
     */
    override fun parseArgs(args: Bundle?) {
    }

    override fun initViews() {
        agreeButton = findViewById(R.id.btn_agree)
        disagreeButton = findViewById(R.id.btn_disagree)
        registrationTermsView = findViewById(R.id.tv_registration_terms)
        privacyPolicyView = findViewById(R.id.tv_privacy_policy)

        // 佈署底線效果
        registrationTermsView?.paintFlags = registrationTermsView?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
        // OR-ing keeps the existing paint flags and adds underlining; if the view is null the
        // safe-call assignment is skipped, so the 0 fallback is never stored.
        privacyPolicyView?.paintFlags = privacyPolicyView?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
    }

    override fun applyActionBarStyle() {
        hideActionBar()
    }

    private fun hideActionBar() {
        // actionBar can be null, and then nothing is hidden.
        actionBar?.apply {
            setDisplayUseLogoEnabled(false)
            setDisplayShowHomeEnabled(false)
            hide()
        }
    }

}
