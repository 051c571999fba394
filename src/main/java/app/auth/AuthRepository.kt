package app.auth

import android.content.Context
import app.json.ApiResult
import com.tortafen.model.SubmitResult
import org.json.JSONObject
import java.io.InterruptedIOException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/** The two requests WebApi.Login sends through its requester: the device's token and the account status. */
object AuthRepository {
    object Requester {
        @Throws(InterruptedIOException::class, SSLHandshakeException::class, UnknownHostException::class)
        fun postToken(context: Context, token: String): SubmitResult =
            SubmitResult(WebApi.sendRequest(context, body(JSONObject().put("token", token)), "PostToken"))

        @Throws(InterruptedIOException::class, SSLHandshakeException::class, UnknownHostException::class)
        fun getAccountStatus(context: Context, webApi: WebApi): AccountStatus =
            AccountStatus(WebApi.sendRequest(context, body(JSONObject()), "Member/Account"))

        private fun body(json: JSONObject) = object : ApiResult() {
            override fun getJSONResult(): String = json.toString()
        }
    }
}
