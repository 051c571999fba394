/*
 * Wraps the subscription calls on WebApi.SubscriptionApi and runs each one on Dispatchers.IO, so
 * callers can suspend from the main thread; only postSubscription converts its reply, into a
 * SubscriptionResult.
 */
package app.parking

import android.app.Application
import app.auth.WebApi
import com.android.billingclient.api.Purchase
import com.tortafen.model.subscription.PostSubscriptionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionRepository {
    suspend fun fetchSubscription(application: Application) = withContext(Dispatchers.IO) {
        WebApi.SubscriptionApi.getPurchase(application)
    }

    suspend fun fetchSubscriptionHistory(application: Application) = withContext(Dispatchers.IO) {
        WebApi.SubscriptionApi.getSubscriptionProducts(application)
    }

    suspend fun postSubscription(
        application: Application,
        purchase: Purchase?,
        request: PostSubscriptionRequest
    ): SubscriptionResult? = withContext(Dispatchers.IO) {
        // A null reply becomes null through the safe call, not a failed SubscriptionResult.
        WebApi.SubscriptionApi.postSubscription(application, purchase, request)?.toSubscriptionResult()
    }
}
