/*
 * Decodes the response array into outstanding parking payments and defines their model. Each array
 * element becomes a ParkingOutstandingPayment, with its billNo key read into billingNumber and
 * unknown keys ignored. payments stays null for a null or empty array, or when decoding throws.
 */
package com.tortafen.model.webdata.response

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonResponse
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException

class ParkingPaymentResponse(content: String) : JsonResponse(content) {

    var payments: List<ParkingOutstandingPayment>? = null
        private set

    override fun parsingData(data: JSONArray?) {
        if (data == null || data.length() == 0) {
            return
        }

        try {
            val formatter = Json { ignoreUnknownKeys = true }
            payments = formatter.decodeFromString<List<ParkingOutstandingPayment>>(data.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: SerializationException) {
            e.printStackTrace()
        }
    }

    /**
     * Serializable lets Json build it from each array element; Parcelize generates the Parcelable
     * code so instances can travel in Intents or Bundles.
     */
    @Serializable
    @Parcelize
    data class ParkingOutstandingPayment(
        @SerialName(value = "billNo")
        val billingNumber: String,
        val parkingDate: Long,
        val expireDate: Long,
        val amount: Int,
    ) : Parcelable {

        /**
         * Prints all four fields by name.
         */
        override fun toString(): String {
            return "ParkingOutstandingPayment(billingNumber=$billingNumber, parkingDate=$parkingDate, expireDate=$expireDate, amount=$amount)"
        }
    }
}
