/*
 * Decodes a JSON array response into a list of SubscriptionStatus, using a Json that ignores
 * unknown keys. parsingData looks only at the first element to choose a shape. statuses is left
 * unchanged when the input is null or empty, when the first element has another type, or when
 * decoding throws.
 */
package com.tortafen.model.billing

import app.json.JsonResponse
import com.tortafen.core.billing.subscriptions.SubscriptionStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.serializer
import org.json.JSONArray
import org.json.JSONObject
import logging.Logger

/**
 * Google Play 訂閱結果。
 */
@Serializable
class GoogleBillingSubscriptionResult(override var rawData: String?) : JsonResponse(rawData) {

    /**
     * Null until parsingData decodes something, and written only inside this class.
     */
    var statuses: List<SubscriptionStatus>? = null
        private set

    override fun parsingData(array: JSONArray?) {
        val json = Json { configureJson(this) }
        try {
            array?.let { array2: JSONArray ->
                if (array2.length() > 0) {
                    when (array2[0]) {
                        is JSONArray -> {
                            // The whole outer array text is decoded as the list, not only its
                            // first element.
                            statuses = json.decodeFromString(
                                ListSerializer(SubscriptionStatus.serializer()),
                                array2.toString(),
                            )
                        }
                        is JSONObject -> {
                            // Only the first object is decoded, so [{...},{...}] yields a
                            // one-element list.
                            statuses = listOf(
                                json.decodeFromString(
                                    json.serializersModule.serializer<SubscriptionStatus>(),
                                    array2[0].toString(),
                                )
                            )
                        }
                        else -> Logger.log("parsingData: unknown type")
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are printed and swallowed, never rethrown to the caller.
            e.printStackTrace()
        }
    }

    companion object {

        private fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }
    }
}
