/*
 * Builds Play Billing flow parameters for the monthly and annual subscriptions and publishes them,
 * together with user-facing messages, as shared flows for the screen to collect. onSubscribe
 * checks entitlement and ownership, filters offers by base plan and picks the cheapest one.
 * launchPurchase then turns that offer into new-purchase or replacement parameters and emits them
 * on purchaseEventsFlow. Billing results from the client's purchase event flow are turned into
 * message strings through BillingResultFlow. The repository and billing client are fetched from
 * billingApp by custom getters on every access.
 */
package app.billing3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import billing.BillingApp
import app.repository.BillingRepository
import billing.containsProduct
import billing.containsSubscription
import com.android.SkuWithBasePlanId
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SubscriptionViewModel(
	application: Application, private val billingApp: BillingApp
) : AndroidViewModel(application) {
	private val repository: BillingRepository
		get() = billingApp.getRepository()
	private val billingClient: BillingClientLifecycle
		get() = billingApp.getBillingClient()

	val ownedPurchases: StateFlow<List<Purchase>> = billingClient.purchases
	/**
	 * The private and public detail pairs come from the same two client calls; onSubscribe reads
	 * the private pair, selectedProductIds the public pair.
	 */
	private val annualProductDetails: LiveData<ProductDetails> = billingClient.getAnnualProducts()
	val monthlyDetails: LiveData<ProductDetails> = billingClient.getMonthlyProducts()
	val annualDetails: LiveData<ProductDetails> = billingClient.getAnnualProducts()
	private val monthlyProductDetails: LiveData<ProductDetails> = billingClient.getMonthlyProducts()
	private val entitledSkus = repository.entitledSkus
	// 將 BillingResult 對應為 UI 訊息
	val purchaseFlow: Flow<String> = BillingResultFlow(billingClient.purchaseEventFlow, this)
	/**
	 * With replay 0 and no buffer, emit waits for current subscribers, and a value emitted while
	 * nobody collects is lost.
	 */
	private val purchaseEvents = MutableSharedFlow<BillingFlowParams>(replay = 0)
	val purchaseEventsFlow = purchaseEvents.asSharedFlow()

	/**
	 * Codes not listed fall through with their number, e.g. BILLING_UNAVAILABLE (3) becomes
	 * "ERROR(3)".
	 */
	private fun describeBillingError(code: Int): String = when (code) {
		BillingClient.BillingResponseCode.ERROR -> "ERROR"
		BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
		BillingClient.BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
		BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
		BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
		BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
		else -> "ERROR($code)"
	}

	/**
	 * A cold wrapper: each collect of purchaseFlow starts a new collection of the upstream and
	 * passes every value through BillingResultCollector.
	 */
	private class BillingResultFlow(
		private val upstream: Flow<Pair<BillingResult, Boolean>>,
		private val viewModel: SubscriptionViewModel
	) : Flow<String> {
		override suspend fun collect(collector: FlowCollector<String>) {
			upstream.collect(BillingResultCollector(collector, viewModel))
		}
	}

	private class BillingResultCollector(
		private val collector: FlowCollector<String>,
		private val viewModel: SubscriptionViewModel,
	) : FlowCollector<Pair<BillingResult, Boolean>> {
		/**
		 * OK with hasPurchases true emits one fixed message, OK with false emits nothing, and any
		 * other code emits the failure text with the code's name.
		 */
		override suspend fun emit(value: Pair<BillingResult, Boolean>) {
			val (result, hasPurchases) = value
			val message = when (result.responseCode) {
				BillingClient.BillingResponseCode.OK -> if (hasPurchases) "查無訂單" else null
				else -> "查詢失敗: ${viewModel.describeBillingError(result.responseCode)}"
			}
			message?.let { collector.emit(it) }
		}
	}
	private val messageEvents = MutableSharedFlow<String>(replay = 0)
	val messageEventsFlow = messageEvents.asSharedFlow()
	private val waitDialogState = MutableLiveData<Boolean>()

	/**
	 * Always two entries, monthly first; an entry is null while its details have not loaded.
	 */
	val selectedProductIds: List<String?>
		get() = listOf(monthlyDetails.value, annualDetails.value).map {
			it?.productId
		}

	/**
	 * A null or empty token yields null, which makes launchPurchase emit nothing.
	 */
	private fun buildPurchaseParams(details: ProductDetails, token: String?): BillingFlowParams? {
		if (token == null || token.isEmpty()) return null
		val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
			.setProductDetails(details)
			.setOfferToken(token)
			.build()
		return BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(listOf(productParams))
			.build()
	}

	/**
	 * The new offer replaces the purchase identified by oldToken, using the CHARGE_FULL_PRICE
	 * replacement mode.
	 */
	private fun buildUpdateParams(details: ProductDetails, token: String?, oldToken: String): BillingFlowParams? {
		if (token == null || token.isEmpty()) return null
		val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
			.setProductDetails(details)
			.setOfferToken(token)
			.build()
		val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
			.setOldPurchaseToken(oldToken)
			.setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
			.build()
		return BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(listOf(productParams))
			.setSubscriptionUpdateParams(updateParams)
			.build()
	}

	private fun filterOffersByBasePlan(
		offers: List<ProductDetails.SubscriptionOfferDetails>,
		skuWithBasePlanId: SkuWithBasePlanId
	): List<ProductDetails.SubscriptionOfferDetails> {
		val list = ArrayList<ProductDetails.SubscriptionOfferDetails>()
		for (it in offers) {
			val basePlanId = it.basePlanId
			// Substring match, so a base plan "monthly-promo" is kept when the wanted base plan id
			// is "monthly".
			if (basePlanId.contains(skuWithBasePlanId.basePlanId)) {
				list.add(it)
			}
		}
		return list
	}

	/**
	 * Scans every pricing phase of every offer and keeps the token of the offer owning the lowest
	 * priceAmountMicros; on a tie the earlier offer wins. E.g. offer A with phases 0 and 1990000
	 * beats offer B at 1490000.
	 */
	private fun selectOfferToken(offers: List<ProductDetails.SubscriptionOfferDetails>): String {
		if (offers.isEmpty()) return ""
		var minPrice2 = Long.MAX_VALUE
		var bestOfferToken = ""
		offers.forEach { offer ->
			offer.pricingPhases.pricingPhaseList.forEach { phase ->
				var priceMicro = phase.priceAmountMicros
				if (priceMicro < minPrice2) {
					minPrice2 = priceMicro
					var offerToken = offer.offerToken
					bestOfferToken = offerToken
				}
			}
		}
		return bestOfferToken
	}

	// 方案升級限制檢查

	private fun launchPurchase(shouldUpdate: Boolean, token: String?, details: ProductDetails) {
		// Counts owned purchases whose product list contains "monthly" or "annually"; a purchase
		// holding both counts once.
		val productsList = ownedPurchases.value
		var existingSubscriptions = 0
		if (productsList.isNotEmpty()) {
			val it: Iterator<Purchase> = productsList.iterator();
			while (it.hasNext()) {
				val purchase = it.next();
				if (purchase.products.contains("monthly") || purchase.products.contains("annually")) {
					existingSubscriptions++;
					if (existingSubscriptions < 0) {
						throw ArithmeticException()
					}
				}
			}
		}

		// Two or more such purchases stop the purchase here with no message.
		if (existingSubscriptions > 1) {
			return;
		}

		val params = if (shouldUpdate) {
			// The old token is the first matching purchase with a non-empty token; if none exists,
			// orEmpty passes an empty string to buildUpdateParams.
			ownedPurchases.value.filter { it.products.contains("monthly") || it.products.contains("annually") }
				.firstOrNull { it.purchaseToken.isNotEmpty() } ?.purchaseToken
				.orEmpty()
				.let {
					buildUpdateParams(details, token, it)
				}
		} else {
			buildPurchaseParams(details, token)
		}
		// Null params, from a missing or empty token, emit nothing.
		params?.let { viewModelScope.launch { purchaseEvents.emit(it) } }
	}

	fun emitQueryingMessage() {
		viewModelScope.launch {
			messageEvents.emit("查詢中...")
			// Runs after the message emit in the same coroutine, so the query starts only once
			// current subscribers have received it.
			repository.queryPurchases(true)
		}
	}

	fun onSubscribe(skuWithBasePlanId: SkuWithBasePlanId, shouldUpdate: Boolean) {
		val sku = skuWithBasePlanId.sku.value
		val isSubscribed = containsSubscription(entitledSkus.value, sku)
		val isOwned = containsProduct(ownedPurchases.value, sku)
		// 僅在已有權益但未持有購買時略過
		if (!isOwned && isSubscribed) return

		// Both monthly and annual details must be loaded before either sku can proceed; a missing
		// one returns silently.
		val monthlyDetail = monthlyProductDetails.value ?: return
		val monthlyOffers = monthlyDetail.subscriptionOfferDetails?.let {
			filterOffersByBasePlan(it, skuWithBasePlanId)
		}

		val annuallyDetail = annualProductDetails.value ?: return
		val annualOffers = annuallyDetail.subscriptionOfferDetails?.let {
			filterOffersByBasePlan(it, skuWithBasePlanId)
		}

		// Any sku other than "monthly" or "annually" does nothing.
		when (sku) {
			"monthly" -> {
				val token = monthlyOffers?.let { selectOfferToken(it) }
				launchPurchase(shouldUpdate, token, monthlyDetail)
			}
			"annually" -> {
				val token = annualOffers?.let { selectOfferToken(it) }
				launchPurchase(shouldUpdate, token, annuallyDetail)
			}
		}
	}

	/** A carrier-billing verification that failed: the screen says so. */
	fun onVerifyFailed() {
		viewModelScope.launch { messageEvents.emit("驗證失敗") }
	}

	fun onBillingError(code: Int?) {
		// A null code is ignored, and so are codes outside the list, such as OK or USER_CANCELED.
		val errorCode = code ?: return
		if (errorCode in listOf(
				BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
				BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
				BillingClient.BillingResponseCode.ERROR,
				BillingClient.BillingResponseCode.NETWORK_ERROR,
				BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
				BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
				BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
			)
		) {
			viewModelScope.launch { messageEvents.emit("發生錯誤:$${describeBillingError(errorCode)}") }
		}
	}

	/**
	 * create ignores modelClass and always builds a SubscriptionViewModel, cast to the requested
	 * type.
	 */
	class Factory(private val application: Application, private val billingApp: BillingApp) :
		ViewModelProvider.AndroidViewModelFactory(application) {
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return SubscriptionViewModel(application, billingApp) as T
		}
	}
}
