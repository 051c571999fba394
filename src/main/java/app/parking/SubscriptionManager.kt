/*
 * Turns a Google Play Billing Purchase into a PostSubscriptionRequest through an extension in the
 * companion object. The request pairs the app's package name with the primarySkuOrEmpty() value
 * and the purchase token.
 */
package app.parking

import android.app.Application
import app.billing.primarySkuOrEmpty
import com.android.billingclient.api.Purchase
import com.tortafen.model.subscription.PostSubscriptionRequest

class SubscriptionManager(private val repository: SubscriptionRepository) {

    companion object {
        /**
         * Because it is declared in the companion, callers outside this class need
         * SubscriptionManager in scope, or an import of the extension, to use it.
         */
        fun Purchase.toSubscriptionRequest(
            application: Application,
        ): PostSubscriptionRequest {
            val packageName = application.packageName
            return PostSubscriptionRequest.forGooglePlay(
                packageName,
                primarySkuOrEmpty(),
                purchaseToken
            )
        }
    }

    suspend fun checkSubscription(application: Application): Boolean = false
}
