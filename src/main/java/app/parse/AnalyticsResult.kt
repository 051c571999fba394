/*
 * Holds one result entry that Gson fills from JSON and that can be passed as a Parcelable or a
 * Serializable. Each property is a nullable val that defaults to null, so a no-argument
 * constructor exists and any key missing from the JSON leaves its property null.
 */
package app.parse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class AnalyticsResult(@SerializedName("name") val name: String? = null,
                           @SerializedName("city") val city: String? = null,
                           @SerializedName("town") val town: String? = null,
                           @SerializedName("address") val address: String? = null,
                           @SerializedName("lat") val lat: Double? = null,
                           @SerializedName("lon") val lon: Double? = null,
                           @SerializedName("roadId") val roadId: Int? = null,
                           @SerializedName("ubCode") val ubCode: String? = null,
                           @SerializedName("isPoi") val isPoi: Boolean? = null,
                           @SerializedName("source") val source: String? = null,
                           @SerializedName("index") val index: Int? = null):Parcelable,Serializable {

}
