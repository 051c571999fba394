/*
 * Wraps an already encoded credit card string in a request whose JSON body holds it under the key
 * rsaHashCode. The nested Card type maps the number, CVC and expiry to cardno, cvc and exp.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONException

class AddingCreditCardRequest(
    private val creditCard: CreditCardEncoding
) : ApiResult() {

    @Serializable
    data class CreditCardEncoding(
        @SerialName("rsaHashCode")
        val creditCardEncodingBase64: String
    )


    @Serializable
    data class Card(
        val cvc: String,
        @SerialName("cardno")
        val card: String,
        val exp: String
    )

    override fun getJSONResult(): String {
        var result: String? = null

        try {
            result = Json.encodeToString(creditCard)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        /**
         * If encoding threw and left result null, an empty JSON object is sent instead.
         */
        return result ?: "{}"
    }
}
