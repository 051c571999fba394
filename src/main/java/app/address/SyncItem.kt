package app.address

import app.json.ApiResult
import com.google.gson.Gson

/**
 * One place to look up on the server: its UK code and its id; sent as JSON of its fields.
 */
open class SyncItem(val code: String, val id: Int) : ApiResult() {
    val ukCode: String get() = code

    override fun getJSONResult(): String = Gson().toJson(this)
}
