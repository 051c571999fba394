/*
 * Sends one WebItem over OkHttp and folds the reply into a WebResponse. execute builds a bearer
 * Authorization header from the item's access token and refuses items without one unless
 * allowEmpty is set. It then rewrites the URL through address, attaches the JSON body (empty when
 * absent) for every method but GET, and runs the call through Firebase Performance's OkHttp
 * wrapper. Clients come from ClientFactory, which caches one client for the default timeout.
 * Non-2xx replies are returned as ordinary responses. TLS handshake failures and interrupted or
 * timed-out I/O are rethrown, and every other exception becomes the shared empty response with
 * code -1.
 */
package app.auth

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.InterruptedIOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import timber.log.Timber

object WebClient {
    private var defaultOkHttpClient: OkHttpClient? = null

    private val JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8")

    const val BASE_URL = "https://service.example/api/v4/"

    const val ROAD_INFO_URL = "https://traffic.example/api/"

    const val ROAD_INFO_BACKUP_URL = "https://traffic.example/api/"

    const val TRAFFIC_BASE_URL = ROAD_INFO_URL

    const val EVENT_BASE_URL = "https://service.example/api/"

    const val DEFAULT_TIMEOUT = 25000L

    fun execute(
        item: WebItem,
        requestType: WebItem.HttpMethod
    ): WebResponse {
        val authHeader = ClientFactory.buildAuthHeader(item)
        // This check sits before the try, so the IllegalArgumentException reaches the caller
        // instead of becoming the empty response.
        if (authHeader == null && !item.allowEmpty) { throw IllegalArgumentException("Not allow empty request.") }
        try {
            val timeoutMillis = item.timeoutMillis
            val url = address(item.fullUrl)
            val requestJsonBody = ClientFactory.getJsonResultOrEmpty(item)
            val mediaType = JSON_MEDIA_TYPE
            val requestBody = RequestBody.create(mediaType, requestJsonBody)
            val client = ClientFactory.getClient(timeoutMillis)
            val builder = Request.Builder()
            authHeader?.let {
                builder.addHeader("Authorization", authHeader)
            }
            builder.url(url)
            applyMethod(builder, requestType, requestBody)
            // use closes the response once its body has been read; a missing body becomes an empty
            // message, and the status code is kept whatever it is.
            return FirebasePerfOkHttpClient.execute(client.newCall(builder.build()))
                .use { response ->
                    WebResponse(
                        code = response.code(),
                        message = response.body()?.string() ?: ""
                    )
                }
        } catch (s: SSLHandshakeException) {
            Timber.e(s)
            throw s
        } catch (t: InterruptedIOException) {
            Timber.e(t)
            throw t
        } catch (e: Exception) {
            Timber.e(e)
            return WebResponse.getEMPTY()
        }
    }

    /**
     * The address a request really goes to. Without the "webapi.base" system property it is [url],
     * the real back end. With it (e.g. "http://127.0.0.1:8086", the back end's stand-in on this
     * machine) scheme and host give way to that base and the host becomes the first path segment,
     * so one server answers for every host the code names.
     */
    @JvmStatic
    fun address(url: String): String {
        val base = System.getProperty("webapi.base") ?: return url
        // trimEnd strips trailing slashes from the base so the join has exactly one; when url has
        // no "://", substringAfter returns it whole.
        return base.trimEnd('/') + "/" + url.substringAfter("://")
    }

    private fun applyMethod(
        builder: Request.Builder,
        httpRequestType: WebItem.HttpMethod,
        requestBody: RequestBody
    ): Request.Builder {
        // GET sends no body, while DELETE still carries the JSON body like POST, PUT and PATCH.
        val httpMethod = when (httpRequestType) {
            WebItem.HttpMethod.POST -> {
                builder.post(requestBody)
            }

            WebItem.HttpMethod.GET -> {
                builder.get()
            }

            WebItem.HttpMethod.PUT -> {
                builder.put(requestBody)
            }

            WebItem.HttpMethod.DELETE -> {
                builder.delete(requestBody)
            }

            WebItem.HttpMethod.PATCH -> {
                builder.patch(requestBody)
            }
        }
        return httpMethod
    }

    object ClientFactory {
        private fun makeOkHttpClient(timeout: Long): OkHttpClient {
            return OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
        }

        fun buildAuthHeader(request: WebItem?): String? {
            val passCode = request?.passCode?.accessToken
            return if (passCode != null) {
                passCode.toAuthHeader()
            } else null
        }

        /**
         * Produces "bearer " followed by the token, with the scheme in lowercase.
         */
        private fun String.toAuthHeader() = String.format(Locale.TAIWAN, "%s %s", "bearer", this)

        // Only clients with the default timeout share one cached instance.
        fun getClient(timeout: Long): OkHttpClient {
            // WebItem's own default of 20000 ms differs from DEFAULT_TIMEOUT (25000), so items
            // left at that default get a new client on every call.
            if (timeout != DEFAULT_TIMEOUT) {
                return makeOkHttpClient(timeout)
            }
            if (defaultOkHttpClient == null) { defaultOkHttpClient = makeOkHttpClient(timeout) }
            return defaultOkHttpClient!!
        }

        fun getJsonResultOrEmpty(webItem: WebItem): String {
            return webItem.jsonResult.orEmpty()
        }
    }
}
