/*
 * Wraps three report API calls so that each one runs on the injected dispatcher instead of the
 * caller's thread. withContext suspends the caller until the call returns and then hands back its
 * result unchanged. The return types are inferred from the ApiClient.ReportApi methods.
 */
package app.license

import android.app.Application
import android.content.Context
import app.address.PagedRequest
import app.auth.ApiClient
import com.tortafen.model.json.ReportRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PoiRemoteSource(private val ioDispatcher: CoroutineDispatcher) {
    suspend fun fetchByKeyword(context: Context, keyword: String) = withContext(ioDispatcher) {
        ApiClient.ReportApi.getAppReport(context, keyword)
    }
    suspend fun fetchByLocation(context: Application, ubCode: PagedRequest) = withContext(ioDispatcher) {
        ApiClient.ReportApi.fetchInfo(context, ubCode)
    }
    suspend fun submitReport(context: Context, report: ReportRequest) = withContext(ioDispatcher) {
        ApiClient.ReportApi.sendReport(context, report)
    }
}
