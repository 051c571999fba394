/*
 * Reads the first object of a JSON response array into an action record, with an optional list of
 * AnalyticsResult entries decoded one by one by Gson. parsingData sets the fields and hands the
 * nested "result" array to parseResults, and only action, sourceId and results can be read from
 * outside.
 */
package app.parse

import com.google.gson.Gson
import app.json.JsonResponse
import org.json.JSONArray
import org.json.JSONException

class ActionResponse(s: String?) : JsonResponse(s) {
    var action: String? = null
        private set

    private var actionId: Int? = null
    private var stringValue: String? = null
    private var intValue:Int? = null
    private var floatValue: Double? = null
    var sourceId: String? = null
        private set

    var results: List<AnalyticsResult>? = null
        private set

    private fun parseResults(array: JSONArray): List<AnalyticsResult> {
        var list: ArrayList<AnalyticsResult> = arrayListOf()
        val gson = Gson()
        for (i in 0 until array.length()) {
            // A broken entry is skipped, the rest are still parsed
            try {
                // Each element goes back to JSON text so Gson can map it onto AnalyticsResult.
                val obj = array.get(i).toString()
                val addressResultObj = gson.fromJson(obj, AnalyticsResult::class.java)
                list.add(addressResultObj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Absent keys take the org.json opt defaults, such as 0 for actionId and NaN for floatValue,
     * while results stays null when there is no "result" key.
     */
    override fun parsingData(array: JSONArray?) {
        if (array == null || array.length() == 0) {
            return
        }
        try {
            val jObject = array.getJSONObject(0)
            if (jObject != null) {
                action = jObject.optString("action")
                actionId = jObject.optInt("actionId")
                stringValue = jObject.optString("stringValue")
                intValue = jObject.optInt("intValue")
                floatValue = jObject.optDouble("floatValue")
                sourceId = jObject.optString("sourceId")
                if (jObject.has("result")) {
                    // If "result" is not an array this throws, the catch below logs it, and the
                    // fields set above keep their values.
                    val resultArray = jObject.getJSONArray("result")
                    results = parseResults(resultArray)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()

        }
    }
}
