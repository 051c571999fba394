/*
 * Groups remote calls into nested objects by area. Each one wraps a WebApi call and turns failures
 * into a null result instead of an exception. The TTS calls are suspend functions that switch to a
 * dispatcher (IO by default) before the blocking request. The account, subscription and report
 * calls run on the caller's thread. Subscription calls go through callRequest, which PUTs to
 * BASE_URL with DEFAULT_TIMEOUT and swallows every exception; JSON text that comes back is wrapped
 * in the result type. buildSubscriptionItem assembles the WebItem that WebClient.execute takes,
 * copying body, credentials, timeout and the expiry check onto it.
 */
package app.auth

import android.content.Context
import app.account.billing.RawDataResponse
import app.address.PagedRequest
import app.json.ApiResult
import app.json.EmptyResult
import app.request.EmailBody
import com.tortafen.model.LoginResponse
import com.tortafen.model.OfficialStatusResponse
import com.tortafen.model.ReviewsResult
import com.tortafen.model.billing.GoogleBillingRegisterRequest
import com.tortafen.model.billing.GoogleBillingSubscriptionResult
import com.tortafen.model.json.ReportRequest
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.webdata.AppReportWebResponse
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiClient {
    /**
     * Action names that RequestUtils.isListedAction compares against WebItem.actionName; the list
     * holds a single entry.
     */
    val whitelistedActions = listOf(
        WebApi.NaviLogApi.naviLogEndpoint
    )

    object ServiceApi {
        val privilegeName = PrivilegeApiName("AnXinya")

        suspend fun requestTtsDefault(
            context: Context,
            dispatcher: CoroutineDispatcher = Dispatchers.IO
        ): RawDataResponse? {
            // withContext moves the blocking request onto the given dispatcher, and the caller
            // resumes on its own context with the result.
            return withContext(dispatcher) {
                try {
                    val result = WebApi.BaseApi.deleteRequest(
                        context,
                        EmptyResult(),
                        "/TTS/"
                    )
                    RawDataResponse(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        suspend fun requestTts(
            context: Context,
            value: String,
            dispatcher: CoroutineDispatcher = Dispatchers.IO
        ): RawDataResponse? {
            return withContext(dispatcher) {
                try {
                    // value goes into the path as given, e.g. "abc" gives "/TTS/abc"; an empty
                    // value hits the same path as requestTtsDefault but with PUT instead of
                    // DELETE.
                    val result = WebApi.BaseApi.putRequest(
                        context,
                        EmptyResult(),
                        "/TTS/${value}",
                        WebClient.BASE_URL,
                        WebClient.DEFAULT_TIMEOUT
                    )
                    RawDataResponse(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        // Not a suspend function, so the request runs on whatever thread calls it.
        fun deleteAccount(
            context: Context,
            request: EmailBody
        ): RawDataResponse? {
            val result = try {
                WebApi.BaseApi.putRequest(
                    context,
                    request,
                    "/Member/Account/Delete",
                    WebClient.BASE_URL,
                    WebClient.DEFAULT_TIMEOUT
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // A failed request yields null rather than a RawDataResponse wrapping nothing.
            return result?.let {
                RawDataResponse(it)
            }
        }
    }

    object SubscriptionApi {

        fun acknowledgeSubscription(
            context: Context,
            request: GoogleBillingRegisterRequest
        ): GoogleBillingSubscriptionResult? {
            // A failed request already comes back from callRequest as null; this catch only sees a
            // SocketTimeoutException raised while building the result, and any other exception
            // from that step propagates.
            return try {
                val resultJson = ApiClient.callRequest(
                    context,
                    request,
                    "/Subscription/Acknowledge"
                )
                resultJson?.let {
                    GoogleBillingSubscriptionResult(it)
                }
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Same flow as acknowledgeSubscription, sent to the Info path.
         */
        fun acknowledgeSubscriptionInfo(
            context: Context,
            request: GoogleBillingRegisterRequest
        ): GoogleBillingSubscriptionResult? {
            return try {
                val resultJson = ApiClient.callRequest(
                    context,
                    request,
                    "/Subscription/Acknowledge/Info"
                )
                resultJson?.let {
                    GoogleBillingSubscriptionResult(it)
                }
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
                null
            }
        }

    }

    /**
     * These calls map only SocketTimeoutException to null; any other exception thrown by WebApi
     * reaches the caller.
     */
    object ReportApi {
        fun getAppReport(context: Context, ubCode: String): AppReportWebResponse? {
            return try {
                WebApi.ReportApi.getAppReport(context, ubCode)
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
                null
            }
        }

        fun sendReport(
            context: Context, reportRequest: ReportRequest
        ): OfficialStatusResponse? {
            return try {
                WebApi.ReportApi.sendReport(context, reportRequest)
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Delegates to WebApi.ReviewApi with the paging request, not to the report API.
         */
        fun fetchInfo(context: Context, info: PagedRequest): ReviewsResult? {
            return try {
                WebApi.ReviewApi.getReviews(context, info)
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Sends requestContent as a PUT to path on BASE_URL with DEFAULT_TIMEOUT. Any exception is
     * printed and leaves resultJson null, so callers treat null as failure.
     */
    private fun callRequest(
        context: Context,
        requestContent: ApiResult,
        path: String
    ): String? {
        var resultJson: String? = null
        try {
            resultJson = WebApi.BaseApi.putRequest(
                context,
                requestContent,
                path,
                WebClient.BASE_URL,
                WebClient.DEFAULT_TIMEOUT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultJson
    }

    fun buildSubscriptionItem(
        passCodeResult: LoginResponse,
        requestContent: ApiResult?,
        requestActionName: String,
        baseUrl: String,
        updateTimeLimit: Long,
        authorized: Boolean
    ): WebItem {
        val request = WebItem(requestActionName, baseUrl)
        // Only the serialized JSON is copied; with no content the item has no body and WebClient
        // sends an empty one.
        requestContent?.let {
            request.jsonResult = it.jsonResult
        }
        // Credentials attach when there is no content or the content asks for them. If
        // shouldAppendPassCode returns false, passCode stays null and execute builds no
        // Authorization header. Because allowEmpty stays false, WebClient.execute would then
        // reject the item.
        if (requestContent == null || requestContent.shouldAppendPassCode()) {
            request.passCode = passCodeResult
        }
        // Replaces WebItem's 20000 ms default; WebClient.DEFAULT_TIMEOUT lets getClient reuse its
        // cached client, while any other value builds a new one.
        request.timeoutMillis = updateTimeLimit
        // Only items with checkExpired set can be reported expired by
        // RequestUtils.isSessionExpired.
        request.checkExpired = authorized
        return request
    }
}
