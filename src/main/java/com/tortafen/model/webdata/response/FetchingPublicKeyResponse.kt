/*
 * Reads a public key out of a server response, which may be built from a null string. parsingData
 * decodes the first object of the data array into FetchingPublicKey and stores it for
 * fetchingPublicKey. The value stays null for a null or empty array, or for a first element that
 * is not an object.
 */
package com.tortafen.model.webdata.response

import app.json.JsonResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.json.JSONArray
import org.json.JSONException

class FetchingPublicKeyResponse(json: String?) : JsonResponse(json) {

    private companion object {
        fun JsonBuilder.configureJson6() {
            ignoreUnknownKeys = true
        }
    }

    private var _fetchingPublicKey: FetchingPublicKey? = null
    val fetchingPublicKey: FetchingPublicKey? get() = _fetchingPublicKey

    /**
     * The server's publicKey field lands in publicKeyXmlData. It has no default, so decoding needs
     * that key, while any other keys are dropped.
     */
    @Serializable
    data class FetchingPublicKey(
        @SerialName("publicKey") val publicKeyXmlData: String
    )

    override fun parsingData(dataJSON: JSONArray?) {
        if (dataJSON == null || dataJSON.length() == 0) return

        try {
            // Only the first element is decoded and later elements are ignored.
            dataJSON.optJSONObject(0)?.let { licenseObject ->
                val dataClass = Json { configureJson6() }.decodeFromString(
                    FetchingPublicKey.serializer(),
                    licenseObject.toString()
                )

                _fetchingPublicKey = dataClass
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
