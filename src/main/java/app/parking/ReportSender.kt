/*
 * Wraps two network calls in suspend functions that switch to Dispatchers.IO, so callers suspend
 * instead of blocking and receive each call's result.
 */
package app.parking

import android.content.Context
import app.address.PagedRequest
import app.auth.ApiClient
import app.auth.WebApi
import com.tortafen.model.json.ReportRequest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ReportSender {
    /**
     * Returns whatever WebApi.getPhotos returns for a single PagedRequest built from parkCode and
     * type.
     */
    suspend fun sendReport(context: Context, parkCode: String, type: Int) = withContext(Dispatchers.IO) {
        WebApi.getPhotos(context,PagedRequest(parkCode,0,1,type))
    }

    suspend fun submitReport(context: Context, request: ReportRequest) = withContext(Dispatchers.IO) {
        ApiClient.ReportApi.sendReport(context,request)
    }
}
