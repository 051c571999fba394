package app.request

import app.json.ApiResult
import org.json.JSONStringer

/**
 * The account's email as a request body: {"email": email}.
 */
class EmailBody(
    private val email: String) : ApiResult() {

    override fun getJSONResult(): String =
        JSONStringer().`object`().key("email").value(email).endObject().toString()
}
