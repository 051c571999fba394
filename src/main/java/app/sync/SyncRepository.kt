/*
 * Fetches client update data from the web API on the IO dispatcher. When the result reports
 * success, it saves the terms to app settings before returning it. A null or failed result is
 * returned without saving anything.
 */
package app.sync

import android.content.Context

import com.tortafen.model.UpdateResult
import com.tortafen.utility.AppSettings

import app.auth.WebApi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SyncRepository(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : SyncSource {

    override suspend fun refreshData(): UpdateResult? = withContext(ioDispatcher) {
        val result = WebApi.fetchClientUpdate(
            context,
            0,
            true,
        )

        if (result != null && result.isSuccess) {
            AppSettings.saveDeclareTerms(context, result.terms)
        }

        result
    }

    private companion object
}
