/*
 * Reads a time-to-live value, in minutes, from the first element of the response data into
 * timeToLive.
 */
package app.group.model

import app.json.JsonResponse
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONException

class TimeToLiveResponse(result: String?) : JsonResponse(result) {

    @SerializedName(value = "timeToLiveByMinutes")
    var timeToLive: Int = 0
        private set

    /**
     * timeToLive stays 0 when the array is null or empty. It also stays 0 when the key is missing
     * or cannot be read as an int, because getInt's JSONException is caught and only printed.
     */
    override fun parsingData(dataArray: JSONArray?) {
        if (dataArray == null || dataArray.length() == 0) {
            return
        }
        try {
            val dataObj = dataArray.getJSONObject(0)
            timeToLive = dataObj.getInt("timeToLiveByMinutes")
        } catch (jsonE: JSONException) {
            jsonE.printStackTrace()
        }

    }
}
