package app.repository

import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import com.tortafen.core.billing.subscriptions.SubscriptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import repository.CallableFunctions

/**
 * What a subscription screen reads about billing: the subscriptions the server entitles (from the
 * server calls' last answer) and the store's purchases, queried through the billing client.
 */
class BillingRepository(
    private val remote: CallableFunctions,
    private val billingClient: BillingClientLifecycle
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The server's statuses of the subscriptions it holds for this user; null before it answered. */
    val entitledSkus: StateFlow<List<SubscriptionStatus>?> =
        remote.subscribeFlow.map { it?.statuses }.stateIn(scope, SharingStarted.Eagerly, remote.subscribeFlow.value?.statuses)

    /** Asks the store for the purchases it holds; with [trackByPurchaseType] the answer is also reported as an event. */
    fun queryPurchases(trackByPurchaseType: Boolean) {
        billingClient.queryPurchases(trackByPurchaseType)
    }
}
