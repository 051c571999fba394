/*
 * Serializes a group goal (group and goal names, coordinates, public flag and ubcode) into a JSON
 * request body with Gson. getJSONResult and toString return the same text.
 */
package app.group.model

import app.json.ApiResult
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GoalInfoRequest(@Expose @SerializedName("groupName") private var groupName: String?,
                      @Expose @SerializedName("goalName") private var goalName: String?,
                      @Expose @SerializedName("goalLat") private var goalLat: Double, @Expose @SerializedName(value = "goalLon") private var goalLon: Double, @Expose @SerializedName(value = "publicFlag") private var publicFlag: Boolean, @Expose @SerializedName(value = "ubcode") private var ubcode: String = "") : ApiResult() {

    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
