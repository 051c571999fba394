/*
 * Serializes a Google Play purchase registration into the JSON request body. getJSONResult encodes
 * the wrapped GoogleBillingRegister with one Json instance shared through the companion. Its
 * settings write default values, and the serial names turn product and purchaseToken into
 * productId and token.
 */
package com.tortafen.model.billing

import app.json.ApiResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class GoogleBillingRegisterRequest(
    private val registerRequest: GoogleBillingRegister,
) : ApiResult() {

    @Serializable
    data class GoogleBillingRegister(
        @SerialName("OSType")
        val osType: Int = 1,
        val data: GoogleBillingRegisterData,
    )

    @Serializable
    data class GoogleBillingRegisterData(
        val packageName: String,
        @SerialName("productId")
        val product: String,
        @SerialName("token")
        val purchaseToken: String,
    )

    override fun getJSONResult(): String {
        return json.encodeToString(GoogleBillingRegister.serializer(), registerRequest)
    }

    companion object {
        private val json = Json {
            configureJson(this)
        }

        private fun configureJson(builder: JsonBuilder) {
            builder.allowStructuredMapKeys = true
            // Needed so OSType is written even when left at its default of 1, for example
            // {"OSType":1,"data":{...}}.
            builder.encodeDefaults = true
        }
    }

}
