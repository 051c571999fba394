/*
 * Builds the JSON body for uploading a trip plan, with its points held as UploadPlanData entries.
 */
package app.trip.plan

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import app.json.ApiResult

class UploadPlanRequest(
    @SerializedName("planid")
    private var planId: String,
    @SerializedName("planname")
    private var planName: String,
    @SerializedName("planmemo")
    private var memo: String,
    @SerializedName("status")
    private var status: Int,
    @SerializedName("days")
    private var days: Int,
    @SerializedName("points")
    private val uploadPlanList: List<UploadPlanData>) : ApiResult() {
    /**
     * Gson serializes this object using the SerializedName keys, so points becomes an array of
     * objects keyed as UploadPlanData declares.
     */
    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    companion object

}
