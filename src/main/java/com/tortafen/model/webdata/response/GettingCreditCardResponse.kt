/*
 * Decodes only the first object of the response array into a GettingCreditCard and ignores any
 * later elements. creditCard stays null when the array is null or empty, or when decoding throws a
 * JSONException.
 */
package com.tortafen.model.webdata.response

import app.json.JsonResponse
import app.parse.json
import org.json.JSONArray
import org.json.JSONException

class GettingCreditCardResponse(content: String?) : JsonResponse(content) {

    var creditCard: GettingCreditCard? = null
        private set

    override fun parsingData(data: JSONArray?) {
        val firstCardData = data?.takeIf { it.length() != 0 }?.getJSONObject(0)

        firstCardData?.let {
            try {
                creditCard = json.decodeFromString<GettingCreditCard>(it.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
