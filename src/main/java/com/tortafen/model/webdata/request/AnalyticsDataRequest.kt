/*
 * Carries analytics data, namely rdata, a lat/lon pair, preCount and sourceType, and turns it into
 * the JSON string the ApiResult base class expects, using kotlinx.serialization.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
class AnalyticsDataRequest(
    @SerializedName("rdata") private val rdata: String,
    @SerializedName("lat") private val lat: Double,
    @SerializedName("lon") private val lon: Double,
    @SerializedName("preCount") private val preCount: Int,
    @SerializedName("sourceType") private val sourceType: String
) : ApiResult() {

    override fun getJSONResult(): String {
        // Each call builds a fresh Json instance with structured map keys enabled. The keys come
        // from the property names, because kotlinx.serialization does not read the Gson
        // @SerializedName annotations; here those names happen to match anyway.
        return Json {
            configureJson(this)
        }.encodeToString(this)
    }

    private fun configureJson(builder: JsonBuilder) {
        builder.allowStructuredMapKeys = true
    }
}
