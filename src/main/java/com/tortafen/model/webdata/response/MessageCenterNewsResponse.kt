/*
 * Decodes the whole response array into a list of MessageCenterNews using the default Json
 * settings. newsList stays null for a null array or on a SerializationException.
 */
package com.tortafen.model.webdata.response

import app.json.JsonResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.json.JSONArray

class MessageCenterNewsResponse(content: String?) : JsonResponse(content) {

    var newsList: List<MessageCenterNews>? = null
        private set

    override fun parsingData(data: JSONArray?) {
        // An empty array is not rejected here, so it yields an empty list rather than null.
        data ?: return

        try {
            newsList = Json.decodeFromString<List<MessageCenterNews>>(data.toString())
        } catch (e: SerializationException) {
            e.printStackTrace()
        }
    }

}
