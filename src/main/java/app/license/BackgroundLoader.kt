/*
 * Moves the account-deletion call onto an I/O dispatcher, so the suspending caller's thread is not
 * blocked while it runs.
 */
package app.license

import android.content.Context
import app.account.billing.RawDataResponse
import app.auth.ApiClient
import app.request.EmailBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher is a constructor parameter so another can be injected; Dispatchers.IO is the
 * default.
 */
class BackgroundLoader(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Runs deleteAccount on ioDispatcher, off the caller's thread, and returns its response.
     */
    suspend fun loadInBackground(
        ctx: Context,
        body: EmailBody
    ): RawDataResponse? = withContext(ioDispatcher) {
        ApiClient.ServiceApi.deleteAccount(ctx, body)
    }
}
