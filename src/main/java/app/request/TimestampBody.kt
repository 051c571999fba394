package app.request

import app.json.ApiResult
import org.json.JSONObject

/** Body of CheckNewCPInfo: the epoch time of the last coupon check. */
class TimestampBody(private val timestamp: Long) : ApiResult() {

    override fun getJSONResult(): String =
        JSONObject().put("timestamp", timestamp).toString()
}
