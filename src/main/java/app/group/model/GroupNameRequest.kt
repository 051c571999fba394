/*
 * Serializes one group name as a JSON body under the capitalised key "GroupName".
 */
package app.group.model

import app.json.ApiResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class GroupNameRequest(@SerializedName("GroupName") private val groupName: String) : ApiResult() {

    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
