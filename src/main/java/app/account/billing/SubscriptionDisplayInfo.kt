/*
 * Holds display texts that Gson maps from the displayName, displayInfo and descName keys. Each one
 * defaults to empty, and only name is read-only.
 */
package app.account.billing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionDisplayInfo(
    @Expose
    @SerializedName("displayName")
    val name: String = "",
    @Expose
    @SerializedName("displayInfo")
    var info: String = "",
    @Expose
    @SerializedName("descName")
    var subInfo: String = ""
) {

    override fun toString(): String {
        return "SubscriptionDisplayApiInfo(name=$name, info=$info, subInfo=$subInfo)"
    }
}
