/*
 * Drives the subscription screen by holding its UI state in a StateFlow, one-off messages in a
 * SharedFlow, and the chosen plan and SKU in LiveData. Creation starts a product-list fetch and
 * may relabel both subscribe buttons. The screen passes in the user's choice and Play purchases
 * through subscribe, verifyPendingPurchases and onProductDetailsLoaded. Purchases are checked and
 * posted to the repository in verifyAndPostPurchase, which shows the wait dialog while it runs and
 * then either marks the plan as bought or reports an error. Logout and login state update the same
 * UiState.
 */
package app.booking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account.billing.ProductListResponse
import app.auth.LoginOutcome
import app.billing.formatFirstPaidPrice
import app.billing.hasFreeTrial
import app.billing.isAnnual
import app.billing.isMonthly
import app.billing.isRecurring
import app.billing.primarySkuOrEmpty
import app.billing2.SubscriptionOffer
import app.billing3.SubscriptionUiState
import app.events.UiEvent
import app.extensions.getString2
import app.extensions.isNetworkAvailable
import app.extensions.isPlayServicesReady
import app.parking.BillingGateway
import app.parking.SubscriptionRepository
import app.parking.SubscriptionResult
import app.session.SessionManager
import app.startup.SubscriptionManager
import com.android.SkuData
import com.android.SkuWithBasePlanId
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.model.subscription.PostSubscriptionRequest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.MemberNavigationHelper
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionViewModel2(
        application: Application,
        private val repository: SubscriptionRepository,
        private val billingReceiptRepository: BillingGateway,
        private val logOutUseCase: SessionManager
) : AndroidViewModel(application) {

    /**
     * No replay buffer is set, so an event emitted while nothing collects is dropped, including
     * toasts from the fetch started in init.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events = _events.asSharedFlow()

    /**
     * Recomputed on every read from SubscriptionManager, giving an empty string when no subscribed
     * SKU is found.
     */
    private val isAlreadySubscriptionName: String
        get() {
            return SubscriptionManager.getInstance().findSubscribedSku(getApplication()).orEmpty()
        }

    private val _selectedPlan = MutableLiveData<SkuWithBasePlanId>()
    val selectedPlanLiveData: LiveData<SkuWithBasePlanId> = _selectedPlan

    private val _selectedSku = MutableLiveData<SkuData>()
    val selectedSkuLiveData: LiveData<SkuData> = _selectedSku

    /**
     * Both labels start with the same free-trial text and the button starts as SUBSCRIBE_NOW,
     * until product details or official-ticket status change them.
     */
    private val _uiState = MutableStateFlow(
            SubscriptionUiState(
                    displaySubMonthlyText = getString2(R.string.subscription_for_30_day_free),
                    displaySubAnnuallyText = getString2(R.string.subscription_for_30_day_free),
                    subscriptionButtonState = SubscriptionOffer.SUBSCRIBE_NOW
            )
    )
    val uiStateFlow: StateFlow<SubscriptionUiState> = _uiState.asStateFlow()

    /**
     * Labels are set after the fetch is launched, but the fetch runs in a coroutine, so the label
     * change lands in the state before any fetch result does.
     */
    init {
        loadSubscriptionProducts()
        updateSubscribeButtonLabels()
    }

    /**
     * Every case except one resolves to noSubscription. That includes an empty list, two or more
     * purchases, and a single purchase whose SKU equals the chosen one. Only a single purchase of
     * a different SKU is verified as non-official, with noSubscription as the -4151 handler and
     * alreadySubscribed on success.
     */
    private fun onTaiwanGoogleTicketPurchase(
            id: SkuWithBasePlanId,
            purchases: List<Purchase>,
            callback: UINewSubscriptionActivity.SubscriptionCallback
    ) {
        when {
            purchases.isEmpty() -> callback.noSubscription()
            purchases.size >= 2 -> callback.noSubscription()
            purchases.firstOrNull()?.primarySkuOrEmpty() == id.sku.value -> callback.noSubscription()
            else -> verifyAndPostPurchase(
                purchases.firstOrNull(),
                isOfficial = false,
                callback::noSubscription,
                callback::alreadySubscribed
            )
        }
    }

    private data class PostSubscriptionRequestResult(
    val purchase: Purchase?,
    val postSubscriptionRequest: PostSubscriptionRequest?
    )

    /**
     * Non-official mode builds a Google Play request only from the purchase passed in, and a null
     * purchase gives a null request. Official mode ignores the passed purchase, fetches one from
     * the repository and returns that one instead. In both modes the app package name arrives as
     * productId and becomes the request's packageName.
     */
    private suspend fun prepareSubscriptionRequest(
            productId: String,
            isOfficial: Boolean,
            purchase: Purchase?
    ): PostSubscriptionRequestResult {
        var resultPurchase: Purchase? = purchase
        val request = if (!isOfficial) {
            if (purchase != null) {
                PostSubscriptionRequest.forGooglePlay(
                    packageName = productId,
                    productId = purchase.primarySkuOrEmpty(),
                    token = purchase.purchaseToken
                )
            } else {
                null
            }
        } else {
            resultPurchase = repository.fetchSubscription(getApplication())
            resultPurchase?.let { p ->
                PostSubscriptionRequest.forOfficialTicket(
                    packageName = productId,
                    productId = p.primarySkuOrEmpty(),
                    token = p.purchaseToken
                )
            }
        }
        return PostSubscriptionRequestResult(resultPurchase, request)
    }

    /**
     * For code -4151 the caller's onError wins, and without one the server message is shown. If
     * that message is null, emitErrorMessage shows nothing. Other failures show a non-empty server
     * message, or else the generic request-failed text, which also covers a null result.
     */
    private fun handleSubscriptionResultError(
            result: SubscriptionResult?,
            onError: (() -> Unit)?
    ) {
        when {
            result?.resultCode == -4151 -> if (onError == null) {
                emitErrorMessage(result.outputMessage)
            } else {
                onError()
            }
            result?.outputMessage != null && result.outputMessage.isNotEmpty() ->
                emitErrorMessage(result.outputMessage)

            else -> emitErrorMessage(getString2(R.string.web_request_fail))
        }
    }

    /**
     * The plan is set when any product id equals the SKU value. Duplicates only set the same value
     * again, and no match leaves the plan unchanged silently. A null or empty list shows the
     * default error instead.
     */
    private fun selectPlanIfAvailable(
        id: SkuWithBasePlanId,
        productIds: List<String>?
    ) {
        if (!productIds.isNullOrEmpty()) {
            productIds.forEach {
                if (it == id.sku.value) _selectedPlan.value = id
            }
        } else {
            emitErrorMessage(getString2(R.string.default_error))
        }
    }

    /**
     * A null message is ignored, so no toast is launched.
     */
    private fun emitErrorMessage(message: String?) {
        message?.let { msg ->
            viewModelScope.launch {
                _events.emit(UiEvent.ShowToast(msg))
            }
        }
    }

    private fun trackSubscriptionSuccess() {
        // The stored value reflects Play services readiness at the time of the call, not the
        // outcome of the purchase.
        FirebaseCrashlytics.getInstance().setCustomKey(
            "isMonthlyDone", if (isPlayServicesReady()) "success" else "failed"
        )
    }

    /**
     * Only the ids "monthly" and "annually" switch items on. Items are never switched off here, so
     * repeated fetches can only add visibility.
     */
    private fun applyProductAvailability(products: List<ProductListResponse.ProductInfo>) {
        products.forEach { product ->
            when (product.productId) {
                "monthly" -> _uiState.update { it.copy(isShowMonthlyItem = true) }
                "annually" -> _uiState.update { it.copy(isShowAnnuallyItem = true) }
            }
        }
    }

    /**
     * A null purchase does nothing, not even the SubscriptionDone event. Monthly is tested before
     * annual, and a purchase that is neither still gets tracked and reported.
     */
    private fun finishSubscriptionResult(purchase: Purchase?) {
        purchase?.apply {
            if (isMonthly()) {
                _uiState.update {
                    it.copy(displaySubMonthlyText = getString2(R.string.subscription_already_purchase))
                }
            } else if (isAnnual()) {
                _uiState.update {
                    it.copy(displaySubAnnuallyText = getString2(R.string.subscription_already_purchase))
                }
            }
            trackSubscriptionSuccess()
            viewModelScope.launch {
                _events.emit(UiEvent.SubscriptionDone(isAlreadySubscriptionName))
            }
        }
    }

    private suspend fun emitNoInternetError() {
        _events.emit(UiEvent.ShowToast(getString2(R.string.not_connect_internet)))
    }

    private suspend fun emitLogoutSuccess() {
        _uiState.update { it.copy(isLoginState = false) }
        _events.emit(UiEvent.LogoutResponse(true))
    }

    /**
     * The network check happens before the dialog opens, so offline calls never show it. A null
     * request returns from inside try, so finally still hides the dialog. When onSuccess is given
     * it runs in place of finishSubscriptionResult, because invoke returns non-null Unit and the
     * elvis branch is skipped.
     */
    private fun verifyAndPostPurchase(
        purchase: Purchase?,
        isOfficial: Boolean,
        onError: (() -> Unit)?,
        onSuccess: (() -> Unit)?
    ) {
        if (!isNetworkAvailable()) {
            emitErrorMessage(getString2(R.string.not_connect_internet))
            return
        }
        setLoading(true)
        viewModelScope.launch {
            try {
                val (resultPurchase, request) = prepareSubscriptionRequest(
                    productId = (getApplication() as NaviKingApp).packageName,
                    isOfficial = isOfficial,
                    purchase = purchase
                )
                if (request == null) return@launch
                val result = repository.postSubscription(getApplication(), resultPurchase, request)
                if (result?.isSuccess == true) {
                    onSuccess?.invoke() ?: finishSubscriptionResult(resultPurchase)
                } else {
                    handleSubscriptionResultError(result, onError)
                }
            } finally {
                setLoading(false)
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isShowingProcessWaitDialog = isLoading) }
    }

    private suspend fun fetchSubscriptionProducts() {
        // The dialog covers only the repository call, so it is hidden again even if the fetch
        // throws.
        val response = try {
            setLoading(true)
            repository.fetchSubscriptionHistory(getApplication())
        } finally {
            setLoading(false)
        }
        // Any non-empty product list counts as success. Otherwise code -4004 is checked first,
        // then a non-empty server message, and the no-internet text covers a null response.
        if (response?.products != null && response.products.size > 0) {
            applyProductAvailability(response.products)
        } else {
            if (response?.resultCode == -4004) {
                // e: 帳號或密碼錯誤
                emitErrorMessage(getString2(R.string.account_or_password_incorrect))
            } else if (response?.outputMessage?.isNotEmpty() == true) {
                emitErrorMessage(response.outputMessage)
            } else {
                emitErrorMessage(getString2(R.string.not_connect_internet))
            }
        }
    }

    /**
     * When the gateway reports an existing subscription, the official path runs with no purchase
     * and no callbacks, so the repository supplies the purchase and success ends in
     * finishSubscriptionResult. Otherwise a null or empty purchase list goes straight to plan
     * selection.
     */
    fun subscribe(
            skuWithBasePlanId: SkuWithBasePlanId,
            purchases: List<Purchase>?,
            productIds: List<String>?
    ) {
        if (billingReceiptRepository.isSubscribed(getApplication())) {
            verifyAndPostPurchase(null, true, null, null)
        } else {
            if (purchases != null && purchases.isNotEmpty()) {
                onTaiwanGoogleTicketPurchase(skuWithBasePlanId, purchases, object : UINewSubscriptionActivity.SubscriptionCallback {
                    override fun noSubscription() {
                        selectPlanIfAvailable(skuWithBasePlanId, productIds)
                    }

                    override fun alreadySubscribed() {
                        // On success of the Play check, the chosen SKU is published rather than a
                        // plan.
                        _selectedSku.value = skuWithBasePlanId.sku
                    }
                })
            } else {
                selectPlanIfAvailable(skuWithBasePlanId, productIds)
            }
        }
    }

    fun hideLoading() {
        setLoading(false)
    }

    /**
     * Unknown product ids return an empty string.
     */
    fun getSubscriptionNotice(productId: String): String {
        return when (productId) {
            "monthly" -> getString2(R.string.subscribed_annually_message_1)
            "annually" -> getString2(R.string.subscribed_monthly_message_1)
            else -> ""
        }
    }

    /**
     * The Play account URL string is formatted into the message template.
     */
    fun getSubscriptionNoticeWithUrl(productId: String): String {
        return when (productId) {
            "monthly" -> String.format(
                getString2(R.string.subscribed_annually_message_2),
                getString2(R.string.google_play_web_account_url)
            )

            "annually" -> String.format(
                getString2(R.string.subscribed_monthly_message_2),
                getString2(R.string.google_play_web_account_url)
            )

            else -> ""
        }
    }

    fun loadSubscriptionProducts() {
        if (!isNetworkAvailable()) {
            emitErrorMessage(getString2(R.string.not_connect_internet))
            return
        }
        viewModelScope.launch {
            fetchSubscriptionProducts()
        }
    }

    /**
     * Each recurring purchase starts its own non-official verification, and a null list does
     * nothing.
     */
    fun verifyPendingPurchases(subscriptions: List<Purchase>?) {
        subscriptions?.forEach {
            if (it.isRecurring()) {
                verifyAndPostPurchase(it, false, null, null)
            }
        }
    }

    fun logOut() {
        viewModelScope.launch {
            try {
                setLoading(true)
                // Success and None both count as logged out. Failed and a null outcome report no
                // internet connection.
                when (logOutUseCase.refreshSession(getApplication())) {
                    is LoginOutcome.LoginOutcomeSuccess,
                    is LoginOutcome.LoginOutcomeNone -> {
                        emitLogoutSuccess()
                    }

                    LoginOutcome.LoginOutcomeFailed,
                    null -> {
                        emitNoInternetError()
                    }
                }
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * The flag is refreshed from MemberNavigationHelper, so the screen must call this to pick up
     * login changes made elsewhere.
     */
    fun updateEnabledState() {
        val isLogin = MemberNavigationHelper.isLoggedIn(getApplication())
        _uiState.update {
            it.copy(isLoginState = isLogin)
        }
    }

    fun onProductDetailsLoaded(details: ProductDetails?) {
        // A null details object also returns here, because its null productType is not "subs".
        if (details?.productType != "subs") return
        viewModelScope.launch {
            // Any offer with a free trial switches the button to FREE_ONE_MONTH. Nothing here
            // switches it back.
            if (details.subscriptionOfferDetails?.any { offer -> offer.hasFreeTrial() } == true) {
                _uiState.update {
                    it.copy(subscriptionButtonState = SubscriptionOffer.FREE_ONE_MONTH)
                }
            }

            val productId = details.productId
            // The price is cut to whole units, so "$120.00" becomes "120" and "$9.99" becomes "9".
            // A price with no "." is kept whole, and other product ids leave both prices
            // unchanged.
            val rawPrice = details.formatFirstPaidPrice()
            if (rawPrice != null) {
                when (productId) {
                    "monthly" -> _uiState.update {
                        it.copy(
                            monthlyPrice = rawPrice.removePrefix("$").substringBefore(".")
                        )
                    }

                    "annually" -> _uiState.update {
                        it.copy(
                            annuallyPrice = rawPrice.removePrefix("$").substringBefore(".")
                        )
                    }
                }
            }
        }
    }

    private fun updateSubscribeButtonLabels() {
        // Only official-ticket accounts get the fixed label, and it replaces both free-trial
        // texts.
        if (SubscriptionManager.isOfficialTicket(getApplication())
        ) {
            _uiState.update {
                it.copy(displaySubMonthlyText = "立即訂閱 (儲值)")
            }
            _uiState.update {
                it.copy(displaySubAnnuallyText = "立即訂閱 (儲值)")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.coroutineContext.cancel()
    }

    /** Builds the view model with the given sources, whatever class is asked for. */
    class Factory(
        private val application: Application,
        private val repository: SubscriptionRepository,
        private val billingReceiptRepository: BillingGateway,
        private val logOutUseCase: SessionManager
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        /**
         * Each call builds a new instance that shares the four dependencies held by this factory.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SubscriptionViewModel2(application, repository, billingReceiptRepository, logOutUseCase) as T
    }
}
