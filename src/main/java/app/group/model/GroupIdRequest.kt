/*
 * Wraps a single group id as a JSON request body, so with id "g1" both getJSONResult and toString
 * return {"groupId":"g1"}.
 */
package app.group.model

import app.json.ApiResult
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupIdRequest(@Expose @SerializedName("groupId") private var groupId: String) : ApiResult() {

    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    override fun toString(): String {
        val gson = Gson()
        val json = gson.toJson(this)
        return json
    }
}
