package repository

import android.content.Context
import com.tortafen.model.billing.GoogleBillingSubscriptionResult
import com.tortafen.core.billing.subscriptions.SubscriptionStatus
import kotlinx.coroutines.flow.StateFlow

/**
 * The subscription calls to the server and the state they leave, as SubscriptionRepository serves
 * them.
 */
interface CallableFunctions {
    val loadingState: StateFlow<Boolean?>
    val registrations: StateFlow<GoogleBillingSubscriptionResult?>
    val subscribeFlow: StateFlow<GoogleBillingSubscriptionResult?>

    suspend fun resetSubscriptions()

    suspend fun resetRegistrations()

    suspend fun fetchSubscriptions(
        context: Context,
        product: String,
        purchaseToken: String
    ): List<SubscriptionStatus>

    suspend fun registerSubscription(
        context: Context,
        product: String,
        purchaseToken: String
    ): List<SubscriptionStatus>
}
