/*
 * Decodes the response array into a list of ParkingPaymentHistory and skips unknown keys.
 * paymentHistory stays null for a null or empty array, or when decoding throws a JSONException or
 * SerializationException.
 */
package com.tortafen.model.webdata.response

import app.json.JsonResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException

class ParkingPaymentHistoryResponse(content: String?) : JsonResponse(content) {

    var paymentHistory: List<ParkingPaymentHistory>? = null
        private set

    override fun parsingData(data: JSONArray?) {
        // Returning early means an empty array leaves paymentHistory null instead of an empty
        // list.
        if (data == null || data.length() == 0) {
            return
        }

        try {
            val formatter = Json { ignoreUnknownKeys = true }
            paymentHistory = formatter.decodeFromString<List<ParkingPaymentHistory>>(data.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: SerializationException) {
            e.printStackTrace()
        }
    }
}
