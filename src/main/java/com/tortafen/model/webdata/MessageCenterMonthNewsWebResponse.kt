/*
 * Decodes the whole response array into a list of MessageCenterMonthNews with the default Json
 * configuration and exposes it as items.
 */
package com.tortafen.model.webdata

import app.json.JsonResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.json.JSONArray

class MessageCenterMonthNewsWebResponse(url: String) : JsonResponse(url) {

    var items: List<MessageCenterMonthNews>? = null
        private set

    override fun parsingData(jsonArray: JSONArray?) {
        // A null array or a failed decode leaves items at its previous value, which starts as
        // null.
        jsonArray ?: return

        try {
            items = Json.decodeFromString(
                ListSerializer(MessageCenterMonthNews.serializer()),
                jsonArray.toString()
            )
        } catch (e: SerializationException) {
            e.printStackTrace()
        }
    }
}
