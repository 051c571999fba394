/*
 * Describes one group member's position as Gson parses it from a member entry: id, name, status,
 * coordinates, update time and background colour. addressText, locationText, remark and sortOrder
 * have no @SerializedName, keep their defaults unless the JSON uses those exact names, and have
 * public setters.
 */
package app.group.model

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MemberLocation : Serializable {
    @Expose
    @SerializedName("uId")
    var userId: String = ""
        private set

    @Expose
    @SerializedName("name")
    var memberName: String = ""
        private set

    @Expose
    @SerializedName("dataStatus")
    var dataStatus: Int? = null

    val uid: String?
        get() = userId

    var addressText: String = ""

    var locationText: String = ""

    @Expose
    @SerializedName("updateTime")
    var updateTime: Int = 0
        private set

    var remark: String = ""
    /**
     * Stays "1" when the entry has no bgColor key.
     */
    @Expose
    @SerializedName("bgColor")
    var bgColor: String = "1"
        private set

    var sortOrder: Int = 0


    @Expose
    @SerializedName("lat")
    var lat: Double = 0.0
        private set

    @Expose
    @SerializedName("lon")
    var lon: Double = 0.0
        private set

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
