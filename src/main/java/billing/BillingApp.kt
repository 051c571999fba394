package billing

import android.content.Context
import repository.CallableFunctions

/**
 * The application's billing holder: the subscription repository it was created with, for the
 * application's context.
 */
class BillingApp private constructor(
    val context: Context,
    val repository: CallableFunctions,
) {
    companion object {
        fun create(context: Context, repository: CallableFunctions): BillingApp =
            BillingApp(context.applicationContext ?: context, repository)
    }
}
