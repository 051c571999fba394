package billing

import android.content.Context
import app.repository.BillingRepository
import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import repository.CallableFunctions

/**
 * The application's billing holder: the subscription repository it was created with, for the
 * application's context.
 */
class BillingApp private constructor(
    val context: Context,
    private val remote: CallableFunctions,
) {
    /** The process-wide billing client, which screens attach to their lifecycle. */
    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(context)

    private val billingRepository by lazy { BillingRepository(remote, billingClientLifecycle) }

    fun getBillingClient(): BillingClientLifecycle = billingClientLifecycle

    fun getRepository(): BillingRepository = billingRepository

    companion object {
        fun create(context: Context, repository: CallableFunctions): BillingApp =
            BillingApp(context.applicationContext ?: context, repository)
    }
}
