package billing

import android.content.Context
import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import repository.CallableFunctions

/**
 * The application's billing holder: the subscription repository it was created with, for the
 * application's context.
 */
class BillingApp private constructor(
    val context: Context,
    val repository: CallableFunctions,
) {
    /** The process-wide billing client, which screens attach to their lifecycle. */
    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(context)

    companion object {
        fun create(context: Context, repository: CallableFunctions): BillingApp =
            BillingApp(context.applicationContext ?: context, repository)
    }
}
