/*
 * Decodes the response array into a list of ParkingNotification. notifications stays null if the
 * array is null or decoding throws a SerializationException.
 */
package com.tortafen.model.webdata.response

import app.json.JsonResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.json.JSONArray

class ParkingNotificationResponse(content: String?) : JsonResponse(content) {

    var notifications: List<ParkingNotification>? = null
        private set

    override fun parsingData(data: JSONArray?) {
        data ?: return

        try {
            // Unknown keys are skipped and lenient mode accepts loosely quoted values, so extra or
            // loosely formatted fields do not fail the whole list.
            val decoder = Json { ignoreUnknownKeys = true; isLenient = true }
            notifications = decoder.decodeFromString<List<ParkingNotification>>(data.toString())
        } catch (e: SerializationException) {
            e.printStackTrace()
        }
    }
}
