/*
 * Builds the JSON body for a capture request: a fixed type, content, capture and an optional list
 * of redirect URLs. If building the JSON fails, it returns null.
 */
package app.request

import app.json.ApiResult
import org.json.JSONException
import org.json.JSONStringer

class CaptureRequest(private val content : String?, private val capture : String?,
                     private val redirectUrls: List<String>?) : ApiResult() {

    override fun getJSONResult(): String? {
        var jsonStr: String?
        // Create JSON string
        try {
            val jsonBuilder: JSONStringer = JSONStringer()
            jsonBuilder.`object`()
            jsonBuilder.key("type").value(2)
            // A null content or capture is written as a JSON null rather than being left out.
            jsonBuilder.key("content").value(content)
            jsonBuilder.key("capture").value(capture)
            // A null list leaves out "redirect_urls"; an empty list gives []. For example,
            // ("a","b",["u"]) gives {"type":2,"content":"a","capture":"b","redirect_urls":["u"]}.
            if (redirectUrls != null) {
                jsonBuilder.key("redirect_urls").array()
                for (url in redirectUrls) {
                    jsonBuilder.value(url)
                }
                jsonBuilder.endArray()
            }
            jsonBuilder.endObject()
            jsonStr = jsonBuilder.toString()
            return jsonStr
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }


    companion object

}
