/*
 * Drives the subscription screen. On creation it loads the subscription products, which enable the
 * monthly and annual options, and for accounts with stored value it swaps both button labels. A
 * subscribe click goes through onSubscribeClicked, which checks for a receipt, then the current
 * purchases, then the SKU list. It may reach startPurchaseFlow, which posts a request built from a
 * purchase to SubscriptionRepository and reports success through callbacks or handlePurchase, or
 * failure through handleBillingResult. Results reach the UI through LiveData for loading and
 * selection, SharedFlows for one-shot messages and events, and a StateFlow holding labels, prices
 * and enabled flags.
 */
package com.tortafen.core.feature

import account.AccountHelper
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import billing.PurchaseHelper
import com.android.NavikingSku
import com.android.SkuWithBasePlanId
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.R
import com.tortafen.model.subscription.PostSubscriptionRequest
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import app.extensions.getString2
import app.extensions.isMonthlyDone
import app.extensions.isNetworkAvailable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repo.BillingReceiptRepository
import repo.BillingResult
import repo.SubscriptionRepository
import status.SubscriptionStatus
import uistate.SubscriptionUiState
import usecase.LogOutUseCase

/**
 * 訂閱頁面 ViewModel，處理訂閱相關 UI 與業務邏輯
 */
class SubscriptionViewModel(
    application: Application,
    private val repository: SubscriptionRepository,
    private val billingReceiptRepository: BillingReceiptRepository,
    private val logOutUseCase: LogOutUseCase
) : AndroidViewModel(application) {

    // 全域 loading 狀態
    private val _loading = MutableLiveData<Boolean>()
    /**
     * Set true before repository work in startPurchaseFlow, loadSubscriptionProducts and
     * checkSubscriptionStatus, and set false on each path out of those coroutines.
     */
    val loading: LiveData<Boolean> = _loading
    // 錯誤訊息
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage
    // Toast 事件
    private val _messageEvents = MutableSharedFlow<String>()
    /**
     * One-shot toast texts; this SharedFlow has no replay, so a text emitted while nothing
     * collects is lost.
     */
    val messageEvents: SharedFlow<String> = _messageEvents
    // 購買完成事件
    private val _purchaseCompleted = MutableSharedFlow<Unit>()
    /**
     * Emitted once for each non-null purchase passed to handlePurchase.
     */
    val purchaseCompleted: SharedFlow<Unit> = _purchaseCompleted
    // 選取的 SKU
    private val _selectedSku = MutableLiveData<SkuWithBasePlanId?>()
    /**
     * Set by checkSkuOwnership only when the clicked SKU appears in the list from Google Play;
     * otherwise left as it was.
     */
    val selectedSku: LiveData<SkuWithBasePlanId?> = _selectedSku
    // 訂閱按鈕選取狀態
    private val _isMonthlyRadioChecked = MutableLiveData<Int>()
    private val isMonthlyRadioChecked: LiveData<Int> = _isMonthlyRadioChecked
    private val _isAnnualRadioChecked = MutableLiveData<Int>()
    private val isAnnualRadioChecked: LiveData<Int> = _isAnnualRadioChecked
    private val _selectedProductSku = MutableLiveData<String?>()
    /**
     * Set to the clicked SKU when the alreadySubscribed branch of onSubscribeClicked runs.
     */
    val selectedProductSku: LiveData<String?> = _selectedProductSku
    private val _subscribeSuccess = MutableSharedFlow<Boolean>()
    /**
     * Emits true when checkSubscriptionStatus gets Success or Completed; false is never emitted.
     */
    val subscribeSuccessFlow = _subscribeSuccess.asSharedFlow()
    private val _freeTrialEvent = MutableSharedFlow<String>()
    /**
     * Emits a fixed label when handleProductDetails finds a free-trial offer.
     */
    val freeTrialFlow = _freeTrialEvent.asSharedFlow()
    // UI 狀態
    private val _uiState = MutableStateFlow(
        SubscriptionUiState(
            monthlyLabel = getString2(R.string.future_new_sub),
            annualLabel = getString2(R.string.future_new_sub)
        )
    )
    /**
     * Both labels start from the same string resource; prices keep SubscriptionUiState defaults
     * until handleProductDetails fills them.
     */
    val uiState: StateFlow<SubscriptionUiState> = _uiState

    /**
     * loadSubscriptionProducts only launches a coroutine, so setInitialSubscribeLabel finishes
     * before any product result reaches uiState; the two write different fields.
     */
    init {
        loadSubscriptionProducts()
        setInitialSubscribeLabel()
    }

    /**
     * 設定初始訂閱按鈕標籤
     */
    private fun setInitialSubscribeLabel() {
        // Accounts without stored value keep the resource labels; each update copies the latest
        // state, so the second does not undo the first.
        if (!AccountHelper.hasStoredValue(getApplication())) return
        _uiState.update { it.copy(monthlyLabel = "立即訂閱 (儲值)") }
        _uiState.update { it.copy(annualLabel = "立即訂閱 (儲值)") }
    }

    /**
     * 檢查是否有重複訂閱
     */
    private fun checkExistingSubscription(
        sku: SkuWithBasePlanId,
        purchases: List<Purchase>,
        uiCallback: UINewSubscriptionActivity.SubscriptionStateListener
    ) {
        // Only a single purchase whose SKU differs from the clicked one goes on to
        // startPurchaseFlow; an empty list, two or more purchases, or a purchase for the same SKU
        // all end in noSubscription.
        if (purchases.isEmpty()) {
            uiCallback.noSubscription()
            return
        }
        if (purchases.size >= 2) {
            uiCallback.noSubscription()
            return
        }
        val existingSku = purchases.firstOrNull()?.let { PurchaseHelper.getProductSku(it) }
        if (existingSku == sku.sku) {
            uiCallback.noSubscription()
            return
        }
        // On success onPurchased runs instead of handlePurchase; onAlreadyOwned is used only when
        // handleBillingResult sees code -4151.
        startPurchaseFlow(
            purchase = purchases.firstOrNull(),
            isFree = false,
            onAlreadyOwned = { uiCallback.noSubscription() },
            onPurchased = { uiCallback.alreadySubscribed() }
        )
    }

    /**
     * 回報訂閱狀態
     */
    private fun reportMonthlyStatus() {
        // Records the isMonthlyDone result as a Crashlytics custom key, so later reports carry
        // "success" or "failed".
        FirebaseCrashlytics.getInstance().setCustomKey(
            "isMonthlyDone",
            if (isMonthlyDone()) "success" else "failed"
        )
    }

    /**
     * 處理購買結果
     */
    private fun handlePurchase(purchase: Purchase?) {
        // A null purchase does nothing. Every non-null purchase reports status and emits the
        // completed event, whatever its state.
        if (purchase != null) {
            if (PurchaseHelper.isAcknowledged(purchase)) {
                _uiState.update { it.copy(monthlyLabel = getString2(R.string.btn_subscribed)) }
            } else if (PurchaseHelper.isPending(purchase)) {
                _uiState.update { it.copy(annualLabel = getString2(R.string.btn_subscribed)) }
            }
            reportMonthlyStatus()
            viewModelScope.launch {
                _purchaseCompleted.emit(Unit)
            }
        }
    }

    /**
     * 啟動購買流程
     */
    private fun startPurchaseFlow(
        purchase: Purchase? = null,
        isFree: Boolean = false,
        onAlreadyOwned: (() -> Unit)? = null,
        onPurchased: (() -> Unit)? = null
    ) {
        // Offline calls only queue a toast and return before loading is set.
        if (!isNetworkAvailable()) {
            showMessage(getString2(R.string.toast_network_failed))
            return
        }
        _loading.value = true
        viewModelScope.launch {
            val context = getApplication<NaviKingApp>()
            val packageName = context.packageName
            // With isFree, the passed purchase is replaced by the repository's latest purchase and
            // the request is built with fromLatestPurchase; otherwise the passed purchase is used
            // with fromPurchase. A null purchase leaves request null.
            var resolvedPurchase = purchase
            var request: PostSubscriptionRequest? = null
            if (isFree) {
                resolvedPurchase = repository.getLatestPurchase(getApplication())
                if (resolvedPurchase != null) {
                    request = PostSubscriptionRequest.fromLatestPurchase(
                        packageName,
                        PurchaseHelper.getProductSku(resolvedPurchase),
                        resolvedPurchase.purchaseToken
                    )
                }
            } else if (resolvedPurchase != null) {
                request = PostSubscriptionRequest.fromPurchase(
                    packageName,
                    PurchaseHelper.getProductSku(resolvedPurchase),
                    resolvedPurchase.purchaseToken
                )
            }
            // Without a request nothing is sent and no message is shown; loading is reset before
            // returning.
            if (request == null) {
                _loading.value = false
                return@launch
            }

            val result = repository.purchaseSubscription(
                getApplication(), resolvedPurchase, request
            )

            // A null result, or one without isSuccess, falls through to handleBillingResult, where
            // null counts as the unknown-error case.
            if (result != null && result.isSuccess) {
                if (onPurchased != null) {
                    onPurchased()
                } else {
                    handlePurchase(resolvedPurchase)
                }
                _loading.value = false
                return@launch
            }
            handleBillingResult(result, onAlreadyOwned)
            _loading.value = false
        }
    }

    /**
     * 處理 Billing 錯誤結果
     */
    private fun handleBillingResult(
        result: BillingResult?,
        onAlreadyOwned: (() -> Unit)?
    ) {
        // Code -4151 is handled apart: the caller's onAlreadyOwned runs if given, else the
        // result's own message is shown, and showMessage drops it if null.
        if (result != null && result.code() == -4151) {
            if (onAlreadyOwned == null) {
                showMessage(result.message())
            } else {
                onAlreadyOwned()
            }
            return
        }

        // Other failures show the result's message only when it is non-empty. A null result, a
        // null message or "" all fall back to the unknown-error string.
        val message = result?.takeIf { it.message()?.isNotEmpty() == true }?.message()
            ?: getString2(R.string.toast_unknown_error)
        showMessage(message)
    }

    /**
     * 檢查 SKU ownership
     */
    private fun checkSkuOwnership(sku: SkuWithBasePlanId, skus: List<String>?) {
        // A null or empty list shows the no-free-trial message. A list lacking the SKU leaves
        // selectedSku unchanged and shows nothing. The loop keeps scanning after a match, so a
        // duplicate entry just sets the same value again.
        if (skus == null || skus.isEmpty()) {
            showMessage(getString2(R.string.inapp_msg_no_free_trial))
            return
        }
        for (skuFromGP in skus) {
            if (skuFromGP == sku.sku) {
                _selectedSku.value = sku
            }
        }
    }

    /**
     * Toast 輸出
     */
    private fun showMessage(message: String?) {
        // Null messages are dropped; the emit is launched so callers need not suspend.
        message ?: return
        viewModelScope.launch {
            _messageEvents.emit(message)
        }
    }

    /**
     * 點擊訂閱按鈕流程
     */
    fun onSubscribeClicked(
        skuWithBasePlanId: SkuWithBasePlanId,
        purchases: List<Purchase>?,
        skus: List<String>?
    ) {
        // 確認購買單
        if (billingReceiptRepository.hasReceipt(getApplication())) {
            // A stored receipt takes priority: the free path rebuilds the request from the latest
            // purchase, and the purchases and skus arguments are ignored.
            startPurchaseFlow(isFree = true)
            return
        }

        // 確認訂閱狀態
        purchases?.let {
            // A null or empty purchase list skips to the ownership check at the end.
            if (it.isNotEmpty()) {
                // The listener brings both outcomes back here: noSubscription falls back to the
                // ownership check, and alreadySubscribed records the SKU after a successful
                // purchase flow.
                checkExistingSubscription(skuWithBasePlanId, it, object : UINewSubscriptionActivity.SubscriptionStateListener {
                    override fun noSubscription() {
                        checkSkuOwnership(skuWithBasePlanId, skus)
                    }

                    override fun alreadySubscribed() {
                        _selectedProductSku.value = skuWithBasePlanId.sku
                    }
                })
                // Returning here keeps the ownership check from running twice; for non-empty lists
                // it runs only through noSubscription.
                return
            }
        }

        checkSkuOwnership(skuWithBasePlanId, skus)
    }

    /**
     * 取得訂閱方案標題
     */
    fun getPlanTitle(sku: String): String {
        // Only the exact ids monthly and annually map to titles; any other id, including case
        // variants, gives an empty string.
        return when (sku) {
            "monthly" -> getString2(R.string.monthly_plan_title)
            "annually" -> getString2(R.string.annually_plan_title)
            else -> ""
        }
    }

    /**
     * 取得訂閱方案描述
     */
    fun getPlanDescription(sku: String): String {
        // Each description fills its format string with the platform name resource; unknown ids
        // give an empty string.
        return when (sku) {
            "monthly" -> String.format(
                getString2(R.string.monthly_plan_desc),
                getString2(R.string.paltform_name)
            )
            "annually" -> String.format(
                getString2(R.string.annually_plan_desc),
                getString2(R.string.paltform_name)
            )
            else -> ""
        }
    }

    /**
     * 載入訂閱產品資訊
     */
    fun loadSubscriptionProducts() {
        if (!isNetworkAvailable()) {
            showMessage(getString2(R.string.toast_network_failed))
            return
        }
        _loading.value = true
        viewModelScope.launch {
            val result = repository.getSubscriptionProducts(getApplication())
            // Loading is cleared before the result is inspected, so it resets on every outcome.
            _loading.value = false
            val products = result?.subsProductList
            // Each product whose sku is monthly or annually enables that option and sets its radio
            // value to 0; other skus are ignored. A non-empty list returns here even if no sku
            // matched, with no message.
            if (result != null && products != null && products.size > 0) {
                products.forEach {
                    if (it.sku == "monthly") {
                        _isMonthlyRadioChecked.value = 0
                        _uiState.update { state -> state.copy(monthlyEnabled = true) }
                    } else if (it.sku == "annually") {
                        _isAnnualRadioChecked.value = 0
                        _uiState.update { state -> state.copy(annualEnabled = true) }
                    }
                }
                return@launch
            }

            // Failures get one message, in this order: code -4004 has its own resource, then a
            // non-empty output message, then the network-failure text for everything else,
            // including a null result.
            if (result != null && result.resultCode == -4004) {
                showMessage(getString2(R.string.opdg_error_nodertnoty))
            } else if (result?.outputMessage?.isNotEmpty() == true) {
                showMessage(result.outputMessage)
            } else {
                showMessage(getString2(R.string.toast_network_failed))
            }
        }
    }

    /**
     * 取得方案對應 SKU
     */
    fun getSkuForPlan(isMonthly: Boolean): SkuWithBasePlanId {
        return if (isMonthly) NavikingSku.MONTHLY_SKU else NavikingSku.ANNUALLY_SKU
    }

    /**
     * 取得區域標籤
     */
    fun getRegionLabel(): String {
        return AccountHelper.getRegionLabel(getApplication())
    }

    /**
     * 處理現有的購買紀錄
     */
    fun processExistingPurchases(purchases: List<Purchase>?) {
        // Each purchase that needs processing starts its own flow with default callbacks, so
        // success goes through handlePurchase; each flow runs in its own coroutine.
        if (purchases.isNullOrEmpty()) return
        for (purchase in purchases) {
            if (PurchaseHelper.needsProcessing(purchase)) {
                startPurchaseFlow(purchase)
            }
        }
    }

    /**
     * 透過 LogOutUseCase 取得結果並發送對應事件
     */
    fun checkSubscriptionStatus() {
        viewModelScope.launch {
            _loading.value = true
            val result = logOutUseCase.execute(getApplication())
            // Success or any Completed instance emits true, and Failure or null emits the
            // network-failure toast. Any other status emits nothing, but loading is still cleared.
            if (result == SubscriptionStatus.Success || result is SubscriptionStatus.Completed) {
                _subscribeSuccess.emit(true)
            } else if (result == SubscriptionStatus.Failure || result == null) {
                _messageEvents.emit(getString2(R.string.toast_network_failed))
            }
            _loading.value = false
        }
    }

    /**
     * 處理 ProductDetails
     */
    fun handleProductDetails(productDetails: ProductDetails?) {
        // Null details and products that are not subscriptions are ignored.
        if (productDetails == null || productDetails.productType != BillingClient.ProductType.SUBS) {
            return
        }
        viewModelScope.launch {
            // 取得促銷資訊
            val hasFreeTrial = productDetails.subscriptionOfferDetails?.any { offer ->
                PurchaseHelper.isFreeTrial(offer)
            } ?: false

            if (hasFreeTrial) {
                _freeTrialEvent.emit("免費使用1個月")
            }

            // 取得價格資訊
            val productId = productDetails.productId
            val price = PurchaseHelper.getPrice(productDetails)

            price?.let {
                // Product ids other than monthly and annually leave the state unchanged.
                if (productId == "monthly") {
                    _uiState.update {
                        // Keeps the text after the first "$" and before the first ".": "US$4.99"
                        // becomes "4.99" and then "4". If a delimiter is missing, that side is
                        // kept whole.
                        it.copy(monthlyPrice = price.substringAfter("$").substringBefore("."))
                    }
                } else if (productId == "annually") {
                    _uiState.update {
                        it.copy(annualPrice = price.substringAfter("$").substringBefore("."))
                    }
                }
            }

        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.coroutineContext.cancel()
    }
}
