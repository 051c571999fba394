package app.license

import android.content.Context
import app.address.PagedRequest
import com.tortafen.model.PoiResponse
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import app.auth.WebApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads go to the local cache only, while loadAsync is the only path that reaches the server.
 */
class UbCodeStore {

    /**
     * Returns null when nothing is stored under this UB code; no network request is made.
     */
    fun loadByUbCode(context: Context, ubCode: String): PoiResponse? {
        val cached = AppSettings.WebCachePoi.getWebCachePoi(context, ubCode)
        return cached?.let { PoiResponse.parseJson(it) }
    }

    // ── Async fetch on the IO dispatcher: returns null when there is no
    //    network connection, otherwise asks the server for the rich content.
    suspend fun loadAsync(context: Context, request: PagedRequest): PoiResponse? =
        withContext(Dispatchers.IO) {
            // When offline, null comes back before any server call is attempted.
            if (!AppUtils.hasNetworkConnection(context)) null
            else WebApi.getPoiRichContent(context, request)
        }

    // ── Save by UB code ───────────────────────────────────────────────────────

    fun saveByUbCode(context: Context, ubCode: String, response: PoiResponse?) {
        // Store the raw JSON string
        AppSettings.WebCachePoi.setWebCachePoi(context, ubCode, response?.rawData)
    }

}
