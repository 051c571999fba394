package com.tortafen.core.billing.gpbl

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.UnfetchedProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Single shared instance per process (private constructor, see getInstance). It registers itself
 * as the purchases, connection and product-details listener, so BillingClient callbacks come back
 * to this object.
 */
class BillingClientLifecycle private constructor(
    private val context: Context,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : DefaultLifecycleObserver, PurchasesUpdatedListener,
    BillingClientStateListener,
    ProductDetailsResponseListener {

    private lateinit var billingClient: BillingClient

    /**
     * Starts empty and only ever holds purchases that include the "annually" or "monthly" product
     * ID.
     */
    private val purchasesState = MutableStateFlow<List<Purchase>>(emptyList())
    /**
     * Created with no replay, so a collector sees only events emitted after it starts collecting.
     */
    private val purchaseEvents = MutableSharedFlow<Pair<BillingResult, Boolean>>()
    private val annualProductDetails = MutableLiveData<ProductDetails>()
    private val monthlyProductDetails = MutableLiveData<ProductDetails>()

    /**
     * Creates an instance of [BillingClient] for handling in-app billing operations.
     *
     * The [BillingClient] setup includes:
     * - Setting the listener to handle purchase updates.
     * - Enabling pending purchases for one-time products.
     * - Enabling automatic reconnection to recover from connection issues.
     */
    private fun createBillingClient(): BillingClient {
        // Pending purchases are enabled for one-time products only.
        val pendingPurchasesParams = PendingPurchasesParams
            .newBuilder()
            .enableOneTimeProducts()
            .build()

        return BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(pendingPurchasesParams) // Not used for subscriptions.
            .enableAutoServiceReconnection()
            .build()
    }

    /**
     * Called by the [DefaultLifecycleObserver]
     * to establish connection to Google Play.
     *
     * In this method, the app connects to the Google Play Billing Client service and sets up
     * a connection. Once the connection is established, the app can proceed with querying available
     * subscription products and handling user purchases.
     */
    override fun onCreate(owner: LifecycleOwner) {
        Logger.log()
        // A new client is built on every call. billingClient is lateinit, so onDestroy or queryPurchases
        // must not run before this method.
        billingClient = createBillingClient()
        // The outcome arrives in onBillingSetupFinished, which then queries products and
        // purchases.
        billingClient.startConnection(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * Terminates the billing connection if it is ready, preventing further
     * processing of purchases or queries.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Logger.log()
        // endConnection is only called on a client that reports ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Initiates the billing flow.
     */
    fun launchBillingFlow2(activity: Activity, params: BillingFlowParams): Int {
        Logger.log()

        if (!billingClient.isReady) {
            // BillingClient is not ready
        }

        // Kickoff the billing flow
        val billingResult = billingClient.launchBillingFlow(activity, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        return responseCode
    }

    /**
     * Query purchases.
     *
     * @param trackByPurchaseType When true, the query result is also emitted to [purchaseEventFlow].
     */
    fun queryPurchases(
        trackByPurchaseType: Boolean = false
    ) {
        // Returns without calling back when not connected, so no purchaseEventFlow event is
        // emitted even when trackByPurchaseType is true.
        if (!billingClient.isReady) {
            return
        }

        val params = QueryPurchasesParams
            .newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchasesList ->
            handlePurchasesResult(trackByPurchaseType, this, billingResult, purchasesList)
        }
    }

    /**
     * Called by the [BillingClient] only,
     * then processed in the function [processPurchases]
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // Only OK changes state. Cancelled and failed flows leave purchasesState as it was.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases == null) {
                    processPurchases(null)
                } else {
                    processPurchases(purchases)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // 這樣好像不需要做什麼事了
            }

            else -> {
                // 好像也沒需要什麼額外做什麼事了，依然是透過訂閱的資訊，呈現已訂閱或未訂閱的狀態
            }
        }
    }

    /**
     * 用 onPurchasesUpdated 或 queryPurchases 回傳的 Google Play 訂閱結果，進行訂閱後處理
     */
    private fun processPurchases(
        purchases: List<Purchase>?
    ) {
        // A null list is ignored. An empty list goes on and publishes an empty state unless it
        // equals the last list.
        purchases ?: return

        // 如果已經處理過，就不用再處理了？有可能會發生這種事？
        if (updateLastPurchases(purchases)) {
            return
        }

        // The emit runs in a coroutine, so checkAcknowledged below does not wait for the state
        // update.
        scope.launch {
            // A purchase is kept once if any of its product IDs matches. A purchase listing both
            // IDs is not duplicated.
            val filteredPurchases = purchases.filter { p ->
                // p.products 是訂閱列表的產品 ID
                p.products.any { productId ->
                    listOf(basicSubscriptionId, standardSubscriptionId).contains(productId)
                }
            }
            purchasesState.emit(filteredPurchases)
        }

        checkAcknowledged(purchases)
    }

    /**
     * Called by the [BillingClient] when the setup has finished.
     * Once it is ready, products and purchases are queried.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.log()

        // Any other code leaves products and purchases unqueried until a later setup succeeds.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The billing client is ready. You can query purchases and/or subscriptions here.
                queryProductDetails()
                // Called without tracking, so the initial query emits nothing on
                // purchaseEventFlow.
                queryPurchases()
            }
        }
    }

    /**
     * Called by the [BillingClient] only.
     */
    override fun onBillingServiceDisconnected() {
        Logger.log()
    }

    //----------------------------------------------------------------
    // Query Product
    //----------------------------------------------------------------

    companion object {
        private const val basicSubscriptionId = "annually"
        private const val standardSubscriptionId = "monthly"

        // You can add multiple subscription product Ids here.
        private val productIds = listOf(standardSubscriptionId, basicSubscriptionId)

        /**
         * Volatile so the unsynchronized first read in getInstance sees an instance written inside
         * the lock.
         */
        @Volatile
        private var instance: BillingClientLifecycle? = null

        private fun handlePurchasesResult(
            trackByPurchaseType: Boolean,
            instance: BillingClientLifecycle,
            billingResult: BillingResult,
            purchasesList: MutableList<Purchase>
        ) {
            if (trackByPurchaseType) {
                instance.scope.launch {
                    // true means the query returned no purchases. The emit is launched separately,
                    // so it is not ordered against the state update.
                    instance.purchaseEvents.emit(Pair(billingResult, purchasesList.isEmpty()))
                }
            }
            // Runs for every response code. The list is processed whatever billingResult says.
            instance.processPurchases(purchasesList)
        }

        /**
         * [BillingClientLifecycle] 生命週期管理器只需要單一實體。
         */
        fun getInstance(applicationContext: Context): BillingClientLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(applicationContext).also {
                    instance = it
                }
            }
    }

    /**
     * In order to make purchases, you need the [ProductDetails] for the item or subscription.
     * This is an object representing the details of the product displayed in the
     * Google Play Store. This allows you to customize the UI in your app using data
     * from the user, like the localized title of the item and the product description.
     */
    private fun queryProductDetails() {
        Logger.log()
        val params = QueryProductDetailsParams.newBuilder()

        // Query all subscription products.
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }

        params.setProductList(productList)

        billingClient.queryProductDetailsAsync(params.build(), this)
    }

    /**
     * Called by the [BillingClient] only.
     * The result contains the details for the queried products.
     *
     * To look up the data for a specific product, find the
     * [ProductDetails] object in the product details list by filtering the
     * list based on the product ID. You can then use the various getter methods in
     * the [ProductDetails] object to retrieve the product's details.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        result: QueryProductDetailsResult
    ) {
        Logger.log()
        val unfetchedProductList: List<UnfetchedProduct> = result.unfetchedProductList
        // Unfetched IDs are only logged. The product holders are never updated for them.
        logUnfetchedProducts(unfetchedProductList)
        val productDetailsList: List<ProductDetails> = result.productDetailsList
        handleProductDetails(billingResult, productDetailsList)
    }

    /**
     * 以 UnfetchedProduct 用途而言，可以只收集資訊，因為 [distributeProducts] 只處理 [ProductDetails]
     */
    private fun logUnfetchedProducts(unfetchedProductList: List<UnfetchedProduct>) {
        unfetchedProductList.forEach { unfetchedProduct: UnfetchedProduct ->
            Logger.log("UnfetchedProductListLog: ${unfetchedProduct.productId}")
        }
    }

    /**
     * Reads the acknowledgement state of each purchase sent by [onPurchasesUpdated] or
     * [queryPurchases]. Purchases are not acknowledged here.
     */
    private fun checkAcknowledged(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) {
            }
        }
    }

    private fun distributeProducts(productDetailsList: List<ProductDetails>) {
        // The expected count is read but not compared with the result.
        val expectedCount = productIds.size

        // An empty list dispatches nothing, so details delivered earlier stay in the holders.
        if (productDetailsList.isEmpty()) {
            val empty = listOf<ProductDetails>()
            dispatchProductDetails(empty)
        } else {
            dispatchProductDetails(productDetailsList)
        }
    }

    private fun handleProductDetails(
        billingResult: BillingResult, productDetailsList: List<ProductDetails>
    ) {
        Logger.log()
        val responseCode = BillingResponseCodes.asResponseCode(billingResult.responseCode)
        val debugMessage = billingResult.debugMessage
        when {
            BillingResponseCodes.isOk(responseCode) -> {
                Logger.log("isOk")
                distributeProducts(productDetailsList)
            }

            // Skippable and other error codes only log, and the holders keep earlier values.
            BillingResponseCodes.isSkippable(responseCode) -> {
                Logger.log("failure")
            }

            else -> Logger.log("error")
        }
    }

    /**
     * 處理衍生或額外的動作。
     * 若沒有就同上 [distributeProducts]
     */
    private fun dispatchProductDetails(productDetailsList: List<ProductDetails>) {
        Logger.log()
        productDetailsList.forEach {
            // Only SUBS details are routed: "annually" goes to the annual holder, "monthly" to the
            // monthly one, and any other ID is dropped.
            when (it.productType) {
                BillingClient.ProductType.SUBS -> {
                    if (it.productId == basicSubscriptionId) {
                        annualProductDetails.postValue(it)
                    } else if (it.productId == standardSubscriptionId) {
                        monthlyProductDetails.postValue(it)
                    }
                }
            }
        }
    }

    private fun updateLastPurchases(purchases: List<Purchase>): Boolean {
        // List equality compares elements in order, so the same purchases in a different order
        // count as new.
        val isSame = purchases == lastPurchases
        if (!isSame) {
            // Stores the unfiltered list, so later comparisons are against everything received.
            lastPurchases = purchases
        }
        return isSame
    }

    private var lastPurchases: List<Purchase>? = null
    /**
     * Initializers run in declaration order. These read fields declared above, which are already
     * set.
     */
    val purchaseEventFlow: SharedFlow<Pair<BillingResult, Boolean>> = purchaseEvents.asSharedFlow()
    val purchases = purchasesState.asStateFlow()
    private val annualProducts = annualProductDetails as LiveData<ProductDetails>
    private val monthlyProducts = monthlyProductDetails as LiveData<ProductDetails>

    fun getMonthlyProducts(): LiveData<ProductDetails> {
        return monthlyProducts
    }

    fun getAnnualProducts(): LiveData<ProductDetails> {
        return annualProducts
    }

    object Logger {
        private const val TAG = "BillingLog"
        /**
         * With this false, log returns at once and StackLogger is never reached.
         */
        private val debugEnabled = false

        fun log(message: String? = null) {
            if (debugEnabled) {
                StackLogger.log(Thread.currentThread(), TAG, message)
            }
        }
    }
}
