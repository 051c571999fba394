package com.tortafen.ui.subscription

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.billing3.SubscriptionViewModel
import app.booking.SubscriptionViewModel2
import app.events.UiEvent
import app.extensions.getNaviKingApp
import com.android.NavikingSku
import com.android.SkuData
import com.android.SkuWithBasePlanId
import com.android.billingclient.api.BillingClient
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginMain
import kotlinx.coroutines.launch

/**
 * The subscription paywall. Its Hilt base injects it through SubscriptionListener; the view
 * models answer the store's purchase checks through the two nested callbacks.
 * The server's product list and the receipt posting come from SubscriptionViewModel2, the store's
 * products, purchases and purchase flow from the billing view model; a posted purchase ends the
 * screen with RESULT_OK.
 */
class UINewSubscriptionActivity : NewSubscriptionActivityBase() {

    private val viewModel: SubscriptionViewModel2 by viewModels()

    private val billingViewModel: SubscriptionViewModel by viewModels {
        SubscriptionViewModel.Factory(application, getNaviKingApp().getBillingApp())
    }

    private val billingClient get() = getNaviKingApp().getBillingApp().getBillingClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(billingClient)
        setComposeContent { PaywallScreen() }
        observeViewModels()
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateEnabledState()
    }

    @Composable
    private fun PaywallScreen() {
        val state by viewModel.uiStateFlow.collectAsState()
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            if (state.isShowMonthlyItem) {
                Text(stringResource(R.string.monthly_plan_title) + " " + state.monthlyPrice, color = Color.White)
                Button(onClick = { subscribe(MONTHLY) }) { Text(state.displaySubMonthlyText) }
            }
            if (state.isShowAnnuallyItem) {
                Text(stringResource(R.string.annually_plan_title) + " " + state.annuallyPrice, color = Color.White)
                Button(onClick = { subscribe(ANNUALLY) }) { Text(state.displaySubAnnuallyText) }
            }
            Button(onClick = { billingViewModel.emitQueryingMessage() }) {
                Text(stringResource(R.string.subscription_restore))
            }
            if (state.isLoginState) {
                Button(onClick = { viewModel.logOut() }) { Text(stringResource(R.string.member_logout)) }
            } else {
                Button(onClick = { startActivity(UILoginMain.createSubscriptionIntent(this@UINewSubscriptionActivity)) }) {
                    Text(stringResource(R.string.btn_immediately_login))
                }
            }
            if (state.isShowingProcessWaitDialog) CircularProgressIndicator()
        }
    }

    /** The plan checks of the server view model; an accepted plan is bought in the store. */
    private fun subscribe(plan: SkuWithBasePlanId) {
        viewModel.subscribe(plan, billingViewModel.ownedPurchases.value, billingViewModel.selectedProductIds.filterNotNull())
    }

    private fun observeViewModels() {
        billingViewModel.monthlyDetails.observe(this) { viewModel.onProductDetailsLoaded(it) }
        billingViewModel.annualDetails.observe(this) { viewModel.onProductDetailsLoaded(it) }
        // A plan the server accepted is bought; while the other plan is held, the notice asks first
        // and the chosen plan then replaces it.
        viewModel.selectedPlanLiveData.observe(this) { billingViewModel.onSubscribe(it, false) }
        viewModel.selectedSkuLiveData.observe(this) { showHeldPlanNotice(it) }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { billingViewModel.ownedPurchases.collect { viewModel.verifyPendingPurchases(it) } }
                launch {
                    billingViewModel.purchaseEventsFlow.collect { params ->
                        val code = billingClient.launchBillingFlow2(this@UINewSubscriptionActivity, params)
                        if (code != BillingClient.BillingResponseCode.OK) billingViewModel.onBillingError(code)
                    }
                }
                launch { billingViewModel.purchaseFlow.collect { showToast(it) } }
                launch { billingViewModel.messageEventsFlow.collect { showToast(it) } }
                launch { viewModel.events.collect { onEvent(it) } }
            }
        }
    }

    private fun showHeldPlanNotice(sku: SkuData) {
        AlertDialog.Builder(this)
            .setTitle(R.string.subscribed_title)
            .setMessage(viewModel.getSubscriptionNotice(sku.value) + "\n" + viewModel.getSubscriptionNoticeWithUrl(sku.value))
            .setPositiveButton(R.string.confirm) { _, _ -> billingViewModel.onSubscribe(planOf(sku), true) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.ShowToast -> showToast(event.message)
            // The state's isLoginState has already turned the button back to sign-in.
            is UiEvent.LogoutResponse -> Unit
            is UiEvent.SubscriptionDone -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onReady() {

    }

    override fun parseArgs(args: Bundle?) {

    }

    /** Tells SubscriptionViewModel2 whether the store holds the chosen plan already. */
    interface SubscriptionCallback {
        fun noSubscription()
        fun alreadySubscribed()
    }

    /** Tells SubscriptionViewModel whether the store holds the chosen plan already. */
    interface SubscriptionStateListener {
        fun noSubscription()
        fun alreadySubscribed()
    }

    companion object {
        private val MONTHLY = planOf(SkuData(NavikingSku.MONTHLY_SKU))
        private val ANNUALLY = planOf(SkuData(NavikingSku.ANNUALLY_SKU))

        /** A product's base plan carries the product's own id. */
        private fun planOf(sku: SkuData) = SkuWithBasePlanId(sku, sku.value)

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, UINewSubscriptionActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun launchForResult(activity: Activity, requestCode: Int) {
            startForResult(activity, requestCode)
        }
    }
}
