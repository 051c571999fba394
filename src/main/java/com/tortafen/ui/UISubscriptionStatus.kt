/*
 * Shows a subscription status screen backed by a SubscriptionViewModel, built from the
 * SubscriptionManager singleton wrapped in a BillingGateway. On create it starts observing the
 * view model, then fetches the subscription, or shows a no-network dialog and fetches nothing.
 * Collected UI state is written into the data-binding views, and any error emission closes the
 * activity. The app, web and subscription click handlers ignore taps until onReady sets the ready
 * flag, and the two web handlers also do nothing when the view model reports a Google Play
 * subscription.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.booking.SubscriptionViewModel
import app.databinding.PoiDetailBinding
import app.extensions.fromHtmlText
import app.extensions.getNaviKingApp
import app.extensions.isNetworkUnavailable
import app.extensions.showToast
import app.parking.BillingGateway
import app.startup.SubscriptionManager
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.SupportInfoUtils
import kotlinx.coroutines.launch

class UISubscriptionStatus : NaviBaseActivity() {
    private val viewModel: SubscriptionViewModel by viewModels {
        val subsManager = SubscriptionManager.getInstance()
        SubscriptionViewModel.SubscriptionViewModelFactory(application, BillingGateway(subsManager))
    }

    /**
     * Set only in onReady; checked by three of the four click handlers, while the email handler
     * works regardless.
     */
    private var ready = false

    private lateinit var viewBinding: PoiDetailBinding

    override fun getLayoutResId(): Int = R.layout.info_subscription_status

    override fun getPageName(): String = getString(R.string.ga_page_view_subscription_status)

    override fun parseArgs(args: Bundle?) {
    }

    /**
     * Inflates through data binding and hands the view model to the layout; bindState writes
     * through viewBinding, so a state bound before this runs would hit an uninitialized lateinit.
     */
    override fun setLayout(layoutResID: Int) {
        viewBinding = DataBindingUtil.setContentView<PoiDetailBinding>(
            this, layoutResID
        ).also {
            it.setPoiDetail(viewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setMenuOptions(0)

        // Observers are registered before the fetch, so its results and errors reach the screen;
        // when offline only the dialog appears.
        observeViewModel()
        checkConnectionAndLoadData()
    }

    override fun onReady() {
        ready = true
    }

    /**
     * Unlike the web handlers, this opens the Play account subscription list whether or not the
     * subscription comes from Google Play.
     */
    fun onClickApp(view: View) {
        if (!ready) {
            return
        }

        // Open Google Play: Account > Subscriptions
        Intent(Intent.ACTION_VIEW).also {
            it.data = getString(R.string.google_play_account_subs_list).toUri()
        }.also {
            startActivity(it)
        }
    }

    fun onClickWeb(view: View) {
        if (!ready) {
            return
        }

        runIfNotSubscribed {
            openWebAccountLink()
        }
    }

    fun onClickContactByEmail(view: View) {
        startActivityNoEntry(
            SupportInfoUtils.createFeedbackIntent(getNaviKingApp(), this)
        )
    }

    fun onClickSubs(view: View) {
        if (!ready) {
            return
        }

        runIfNotSubscribed {
            openWebAccountPage()
        }
    }

    private fun checkConnectionAndLoadData() {
        if (isNetworkUnavailable()) {
            DialogFactory.createNoNetworkDialog(this).show()
            return
        }
        viewModel.fetchSubscription()
    }

    private fun observeViewModel() {
        // Every error emission finishes the activity; an empty message closes it without a toast.
        viewModel.errorLiveData.observe(this) { message ->
            if (message!!.isNotEmpty()) showToast(message)

            finish()
        }
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so
            // the views are re-bound from the current state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state -> bindState(state) }
            }
        }
    }

    private fun bindState(state: SubscriptionViewModel.DisplayUiState) {
        viewBinding.commodityText.text = state.name

        // The movement method makes links in the HTML-built text tappable.
        viewBinding.descriptionUrlText.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.descriptionUrlText.isVisible = viewModel.isGooglePlay
        viewBinding.descriptionUrlText.text = if (viewModel.isGooglePlay) {
            createDescriptionText(
                context = this@UISubscriptionStatus,
                period = viewModel.subscriptionPeriod,
                name = packageName
            )
        } else {
            ""
        }
        // Google Play subscriptions get the fixed status text; others use the description from the
        // state.
        viewBinding.descriptionText.text = if (viewModel.isGooglePlay) {
            getString(R.string.subs_status_description)
        } else {
            state.description
        }
    }

    /**
     * Runs the block only when isGooglePlay is false.
     */
    private fun runIfNotSubscribed(runnable: Runnable) {
        if (viewModel.isGooglePlay) {
            return
        }
        runnable.run()
    }

    private fun openWebAccountPage() {
        Intent(Intent.ACTION_VIEW).also {
            it.data = getString(R.string.google_play_web_account_url).toUri()
        }.also {
            startActivity(it)
        }
    }

    /**
     * Opens the same web account URL as openWebAccountPage, building the intent first and then
     * starting it.
     */
    private fun openWebAccountLink() {
        val i = Intent(Intent.ACTION_VIEW).also {
            it.data = getString(R.string.google_play_web_account_url).toUri()
        }
        startActivity(i)
    }

    companion object {
        /**
         * Fills the first placeholder of the description template with the account subscription
         * list link when period is empty, or otherwise with the subscription item template
         * formatted with period and the package name. The second placeholder always gets the web
         * account URL, and the result is parsed as HTML.
         */
        private fun createDescriptionText(
            context: Context,
            period: String,
            name: String,
        ): Spanned {
            return if (period.isEmpty()) {
                String.format(
                    context.getString(R.string.subs_status_description_url),
                    context.getString(R.string.google_play_account_subs_list),
                    context.getString(R.string.google_play_web_account_url)
                )
            } else {
                String.format(
                    context.getString(R.string.subs_status_description_url),
                    String.format(
                        context.getString(R.string.google_play_account_subs_item),
                        period,
                        name
                    ),
                    context.getString(R.string.google_play_web_account_url)
                )
            }.fromHtmlText()
        }
    }
}
