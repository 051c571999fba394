package app.request

import app.json.ApiResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Body of the account deletion request: the account being deleted.
 */
class EmailBody(
    @SerializedName("email") private val email: String
) : ApiResult() {
    override fun getJSONResult(): String = Gson().toJson(this)
}
