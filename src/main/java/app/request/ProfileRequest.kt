/*
 * Builds the JSON body for a profile with name, graphPath and email. The birthday is added only
 * when it is non-empty after trimming, and a JSON failure returns null.
 */
package app.request

import app.json.ApiResult
import org.json.JSONException
import org.json.JSONStringer

class ProfileRequest(
    private val name : String,
    private val graphPath : String,
    private val email : String,
    private val birthdayString : String) : ApiResult() {

    override fun getJSONResult(): String? {
        var jsonStr: String? = null
        try {
            // Create a JSON string
            val jsonBuilder = JSONStringer()
            // Trimming turns " x " into "x", and an all-space value into "", so that key is left
            // out.
            val date =
                birthdayString.trim().toString()
            jsonBuilder.`object`()
            jsonBuilder.key("name").value(name)
            jsonBuilder.key("graphPath").value(graphPath)
            jsonBuilder.key("email").value(email)
            if (date.isNotEmpty()) {
                jsonBuilder.key("birthdayString").value(date)
            }
            jsonBuilder.endObject()
            jsonStr = jsonBuilder.toString()
            return jsonStr
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

}
