package app.auth

import android.content.Context
import app.json.ApiResult
import app.json.EmptyResult
import app.json.JsonResponse
import org.json.JSONArray
import org.json.JSONObject

/** The ParkPay requests of the ParkPay screens: the member's bound car and its parking records. */
object ParkPayApi {
    fun getCar(context: Context) = ParkPayResponse(WebApi.getRawText(context, "ParkPay/Car", false))

    fun bindCar(context: Context, plate: String, email: String) =
        ParkPayResponse(WebApi.sendRequest(context, body(JSONObject().put("plate", plate).put("email", email)), "ParkPay/Car"))

    /** Changes the fields the body carries: "autoPay", "email" or "donation". */
    fun updateCar(context: Context, fields: JSONObject) =
        ParkPayResponse(WebApi.HttpDispatcher.patch(context, body(fields), "ParkPay/Car"))

    fun unbindCar(context: Context) = ParkPayResponse(WebApi.HttpDispatcher.delete(context, EmptyResult(), "ParkPay/Car"))

    fun getRecords(context: Context) = ParkPayResponse(WebApi.getRawText(context, "ParkPay/Record", false))

    fun getRecord(context: Context, id: String) = ParkPayResponse(WebApi.getRawText(context, "ParkPay/Record/$id", false))

    fun setTaxId(context: Context, id: String, taxId: String) =
        ParkPayResponse(WebApi.HttpDispatcher.patch(context, body(JSONObject().put("taxId", taxId)), "ParkPay/Record/$id"))

    /** Pays an unpaid record with the member's kept card. */
    fun payRecord(context: Context, id: String) = ParkPayResponse(WebApi.sendRequest(context, body(JSONObject()), "ParkPay/Record/$id"))

    private fun body(json: JSONObject) = object : ApiResult() {
        override fun getJSONResult(): String = json.toString()
    }

    /** A ParkPay reply: its data items as JSON objects. */
    class ParkPayResponse(rawData: String?) : JsonResponse(rawData) {
        // Set while the superclass constructor parses, so it has no initializer to overwrite it.
        private lateinit var parsed: List<JSONObject>
        val items: List<JSONObject> get() = if (::parsed.isInitialized) parsed else emptyList()

        override fun parsingData(dataArray: JSONArray?) {
            parsed = if (dataArray == null) emptyList() else (0 until dataArray.length()).map { dataArray.getJSONObject(it) }
        }
    }
}
