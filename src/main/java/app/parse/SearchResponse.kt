/*
 * Reads the first object of a JSON search response array. It takes its sourceId and, when present,
 * a "result" array that parseResults decodes element by element into FuzzySearchDetailResult
 * through Gson. Only results can be read from outside, and sourceId is kept private.
 */
package app.parse

import com.google.gson.Gson
import app.json.JsonResponse
import org.json.JSONArray
import org.json.JSONException

class SearchResponse(s: String) : JsonResponse(s) {

    var results: List<FuzzySearchDetailResult>? = null
        private set
    private var sourceId: String? = null

    private fun parseResults(array: JSONArray): List<FuzzySearchDetailResult> {
        var list: ArrayList<FuzzySearchDetailResult> = arrayListOf()
        val gson = Gson()
        for (i in 0 until array.length()) {
            // A broken entry is skipped, the rest are still parsed
            try {
                val obj = array.get(i).toString()
                val searchResultObj = gson.fromJson(obj, FuzzySearchDetailResult::class.java)
                list.add(searchResultObj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * results stays null when there is no "result" key and becomes an empty list for an empty
     * array. If the first element is not an object, or "result" is not an array, the error is
     * logged and results is left unchanged.
     */
    override fun parsingData(array: JSONArray?) {
        if (array == null || array.length() == 0) {
            return
        }
        try {
            val jObject = array.getJSONObject(0)
            if (jObject != null) {
                sourceId = jObject.optString("sourceId")
                if (jObject.has("result")) {
                    val resultArray = jObject.getJSONArray("result")
                    results = parseResults(resultArray)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()

        }
    }

}
