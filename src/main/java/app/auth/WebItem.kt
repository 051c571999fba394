/*
 * Describes one request for WebClient.execute, and fullUrl is the base with actionName appended
 * directly, fixed at construction.
 */
package app.auth

import com.tortafen.model.LoginResponse

class WebItem(
    val actionName: String,
    url: String
) {

    val fullUrl: String = url + actionName

    var checkExpired = false

    var passCode: LoginResponse? = null

    var jsonResult: String? = null

    var allowEmpty = false

    var timeoutMillis = 20000L

    enum class HttpMethod {
        POST, GET, PUT, DELETE, PATCH
    }
}
