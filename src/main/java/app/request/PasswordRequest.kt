package app.request

import app.json.ApiResult
import org.json.JSONException
import org.json.JSONStringer

class PasswordRequest(
    // Password value
    private val password : String) : ApiResult() {

    /**
     * Creates JSON string to describe the Password Request
     * @return JSON string to include in the request message
     */
    override fun getJSONResult(): String? {
        var jsonStr: String? = null
        try {
            val jsonBuilder = JSONStringer()
            jsonBuilder.`object`()
            // JSONStringer escapes quotes and backslashes, so any password text stays valid JSON.
            jsonBuilder.key("password").value(password)
            jsonBuilder.endObject()
            jsonStr = jsonBuilder.toString()
            return jsonStr
        } catch (e: JSONException) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace()
        }
        return null
    }

}
