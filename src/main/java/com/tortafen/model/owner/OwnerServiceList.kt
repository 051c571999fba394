/*
 * Converts owner-service lists to and from JSON with Gson. Parsing reads a bare JSON array of
 * items, some with keys differing from their property names, and wraps it; serializing writes only
 * the data list back as an array.
 */
package com.tortafen.model.owner

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class OwnerServiceList (val data: List<OwnerServiceItem>?) {

    data class OwnerServiceItem(
        @SerializedName("order") val order: Int,
        @SerializedName("id") val id: String,
        @SerializedName("displayName") val name: String,
        @SerializedName("typeValue") val typeValue: Int,
        @SerializedName("imgUrl") val iconUrl: String?,
        @SerializedName("webUrl") val openingUrl: String?,
    )

    fun toJsonString(): String {
        /**
         * Uses the same list type as parse so output round-trips; a null data list is written as
         * JSON null.
         */
        return Gson().toJson(data, OwnerServiceListParser.listType)
    }

    companion object OwnerServiceListParser {
        private val listType = object : TypeToken<List<OwnerServiceItem>>() {}.type
        const val DEFAULT_SIZE = 8
        fun parse(rawString: String): OwnerServiceList? {
            return try {
                Gson().fromJson<List<OwnerServiceItem>>(rawString, listType).run {
                    OwnerServiceList(this)
                }

            } catch (exception: JsonSyntaxException) {
                // Only malformed JSON yields null; other exceptions propagate to the caller.
                exception.printStackTrace()
                return null
            }


        }
    }
}
