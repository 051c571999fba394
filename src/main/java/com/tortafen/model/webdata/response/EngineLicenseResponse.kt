/*
 * Reads an engine license out of a server response. parsingData takes the response's data array,
 * decodes its first object into EngineLicenseData, and keeps the result for licenseData. The value
 * stays null when the array is null or empty, or when its first element is not a JSON object.
 */
package com.tortafen.model.webdata.response

import app.json.JsonResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.json.JSONArray
import org.json.JSONException

class EngineLicenseResponse(json: String) : JsonResponse(json) {

    private companion object {
        fun JsonBuilder.configureJson5() {
            ignoreUnknownKeys = true
        }
    }

    private var _licenseData: EngineLicenseData? = null
    val licenseData: EngineLicenseData? get() = _licenseData

    @Serializable
    data class EngineLicenseData(
        val data: String,
        val expiryTimeSeconds: Long,
        val iv: String
    )

    override fun parsingData(dataJSON: JSONArray?) {
        if (dataJSON == null || dataJSON.length() == 0) return

        try {
            // Only index 0 is read and later elements are ignored. Unknown keys are skipped, but
            // data, expiryTimeSeconds and iv have no defaults, so each must be present.
            dataJSON.optJSONObject(0)?.let { licenseObject ->
                val dataClass = Json { configureJson5() }.decodeFromString(
                    EngineLicenseData.serializer(),
                    licenseObject.toString()
                )

                _licenseData = dataClass
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
