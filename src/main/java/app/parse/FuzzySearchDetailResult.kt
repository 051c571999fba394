/*
 * Holds one search result entry that Gson fills from JSON and that can be passed as a Parcelable
 * or a Serializable. Unlike AnalyticsResult, lat and lon are non-null Doubles that default to 0.0,
 * so a missing coordinate reads as 0.0 and not as null. The other properties are nullable vars
 * that default to null and can be reassigned after parsing.
 */
package app.parse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class FuzzySearchDetailResult(@SerializedName("name") var name: String? = null,
                                   @SerializedName("city") var city: String? = null,
                                   @SerializedName("town") var town: String? = null,
                                   @SerializedName("address") var address: String? = null,
                                   @SerializedName("lat") val lat: Double = 0.0,
                                   @SerializedName("lon") val lon: Double = 0.0,
                                   @SerializedName("roadId") var roadId: Int? = null,
                                   @SerializedName("ubCode") var ubCode: String? = null,
                                   @SerializedName("isPoi") var isPoi: Boolean? = null,
                                   @SerializedName("source") var source: String? = null,
                                   @SerializedName("index") var index: Int? = null) : Parcelable, Serializable
