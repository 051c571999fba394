/*
 * Builds a parking bill query body: getJSONResult encodes only the nested data object, not the
 * wrapper, and returns null if it catches a JSONException.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.json.JSONException

class ParkingBillQueryRequest(private val data : ParkingBillQueryData) : ApiResult() {
    override fun getJSONResult(): String? {
        try {
            return Json.encodeToString(ParkingBillQueryData.serializer(), data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }
    /**
     * Keys are renamed in the output, so vehicleNumber is written as vehicleNo and billingList as
     * billNoList.
     */
    @Serializable
    data class ParkingBillQueryData(val cityCode: String,
                                    val vehicleType: Int,
                                    @SerialName("vehicleNo")
                                    val vehicleNumber: String,
                                    @SerialName("billNoList")
                                    val billingList: List<String>
    )
}
