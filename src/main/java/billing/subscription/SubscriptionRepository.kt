/*
 * Sends a product's purchase token to a subscription API and returns the statuses the server
 * reports, through either an acknowledge call or a register call. Both paths build the same
 * request from the caller's Context and run inside gate.withPermit. A null or unsuccessful reply
 * becomes an exception. loadingState exposes the gate's state, while registrations and
 * subscribeFlow are read-only views of two state flows. The companion's obtain hands out one
 * shared instance.
 */
package billing.subscription

import android.content.Context
import app.auth.ApiClient
import app.refcount.ReferenceCounter
import com.tortafen.model.billing.GoogleBillingRegisterRequest
import com.tortafen.model.billing.GoogleBillingSubscriptionResult
import com.tortafen.core.billing.subscriptions.SubscriptionStatus as GoogleBillingSubscriptionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.CallableFunctions

class SubscriptionRepository(
    private val serviceApi: ApiClient.SubscriptionApi
) : CallableFunctions {

    private val gate = ReferenceCounter()
    private val scope = MutableStateFlow<List<GoogleBillingSubscriptionStatus>>(emptyList())
    private val subscribeState = MutableStateFlow<GoogleBillingSubscriptionResult?>(null)
    private val registerState = MutableStateFlow<GoogleBillingSubscriptionResult?>(null)

    /**
     * Taken straight from the gate that every fetch and register call runs through.
     */
    override val loadingState = gate.state
    override val registrations = registerState.asStateFlow()
    override val subscribeFlow = subscribeState.asStateFlow()

    override suspend fun resetSubscriptions() {
    }

    override suspend fun resetRegistrations() {
    }

    override suspend fun fetchSubscriptions(
        context: Context,
        product: String,
        purchaseToken: String
    ): List<GoogleBillingSubscriptionStatus> = gate.withPermit {
        val request = buildRequest(context, product, purchaseToken)
        val reply = serviceApi.acknowledgeSubscription(context, request)
        // A null reply and an unsuccessful one throw the same message, so callers can't tell them
        // apart by text.
        if (reply == null) {
            throw Exception("Failed to fetch subscriptions from the server")
        }
        if (reply.isSuccess) {
            // A successful reply with no statuses yields an empty list rather than an error.
            val items = reply.statuses ?: emptyList()
            items
        } else {
            throw Exception("Failed to fetch subscriptions from the server")
        }
    }

    override suspend fun registerSubscription(
        context: Context,
        product: String,
        purchaseToken: String
    ): List<GoogleBillingSubscriptionStatus> = gate.withPermit {
        val request = buildRequest(context, product, purchaseToken)
        // Same request as fetchSubscriptions; only the endpoint differs.
        val reply = serviceApi.acknowledgeSubscriptionInfo(context, request)

        if (reply == null) {
            throw Exception("Failed to register subscription")
        }

        if (reply.isSuccess) {
            reply.statuses ?: emptyList()
        } else {
            throw Exception("Failed to register subscription")
        }
    }

    /**
     * OSType is always 1, and packageName always comes from the caller's context.
     */
    private fun buildRequest(
        context: Context,
        product: String,
        purchaseToken: String
    ) = GoogleBillingRegisterRequest(
        GoogleBillingRegisterRequest.GoogleBillingRegister(
            osType = 1,
            data = GoogleBillingRegisterRequest.GoogleBillingRegisterData(
                packageName = context.packageName,
                product = product,
                purchaseToken = purchaseToken
            )
        )
    )

    companion object {
        @Volatile
        private var instance: CallableFunctions? = null

        fun obtain(
            agent: ApiClient.SubscriptionApi = ApiClient.SubscriptionApi
        ): CallableFunctions {
            // This is double-checked locking: the @Volatile read skips the lock once an instance
            // exists, and the second check stops two threads from both constructing one. The agent
            // argument counts only on the first call.
            return instance ?: synchronized(this) {
                instance ?: SubscriptionRepository(agent).also {
                    instance = it
                }
            }
        }
    }
}
