/*
 * Holds a place lookup's id, session token and source fields as an ApiResult and encodes the whole
 * object to JSON with kotlinx serialization.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class FuzzySearchDetailRequest(
    @SerializedName("placeId")
    private val placeId: String,

    @SerializedName("sessionToken")
    private val sessionToken: String,

    @SerializedName("sourceId")
    private val sourceId: String,

    @SerializedName("sourceType")
    private val sourceType: String
) : ApiResult() {
    override fun getJSONResult(): String =
        Json { allowStructuredMapKeys = true }.encodeToString(this)
}
