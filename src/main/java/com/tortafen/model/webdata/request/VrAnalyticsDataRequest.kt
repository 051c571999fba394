/*
 * Holds a payload string and a latitude/longitude pair, and turns them into a JSON body. The keys
 * are rdata, lat and lon under both kotlinx.serialization and Gson naming.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
class VrAnalyticsDataRequest(
    @SerialName("rdata") @SerializedName("rdata") private val rData: String,
    @SerialName("lat") @SerializedName("lat") private val latitude: Double,
    @SerialName("lon") @SerializedName("lon") private val longitude: Double
) : ApiResult() {

    companion object {
        private fun JsonBuilder.configureJson() {
            allowStructuredMapKeys = true
        }
    }

    override fun getJSONResult(): String {
        // Encodes with this class's generated serializer, so the private constructor properties
        // are written out; a new Json configuration is built on every call.
        return Json { configureJson() }.encodeToString(serializer(), this)
    }
}
