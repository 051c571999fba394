/*
 * Holds one group's description as Gson maps it from a response's info object: group id and name,
 * owner and current user ids, goal name and coordinates, public flag and ubcode. The setters are
 * private, so values arrive only through deserialization, and toString serializes the object back
 * to JSON.
 */
package app.group.model

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GroupInfo : Serializable {
    @Expose
    @SerializedName("groupId")
    var groupId: String? = null
        private set
    @Expose
    @SerializedName("groupName")
    var groupName: String? = null
        private set
    @Expose
    @SerializedName("ownerUid")
    var ownerUid: String? = null
        private set
    @Expose
    @SerializedName("goalName")
    var goalName: String? = null
        private set
    @Expose
    @SerializedName("myUid")
    var myUid: String? = null
        private set
    @Expose
    @SerializedName("publicFlag")
    var isPublicFlag: Boolean = false
        private set
    @Expose
    @SerializedName("goalLat")
    var goalLat: Double = 0.0
        private set
    @Expose
    @SerializedName("goalLon")
    var goalLon: Double = 0.0
        private set
    /**
     * Keeps the empty default when the JSON has no ubcode key, but becomes null when the key is
     * present with a null value.
     */
    @Expose
    @SerializedName("ubcode")
    var ubcode: String? = ""
        private set

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
