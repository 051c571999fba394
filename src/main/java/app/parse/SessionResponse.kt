/*
 * Reads the first object of a JSON session response array into a session token, a sourceId and,
 * when present, a list of FuzzySearchResult2 entries that parseResults decodes one by one through
 * Gson. All three can be read from outside but are set only by parsingData.
 */
package app.parse

import com.google.gson.Gson
import app.json.JsonResponse
import org.json.JSONArray
import org.json.JSONException

class SessionResponse(s: String?) : JsonResponse(s) {

    var results: List<FuzzySearchResult2>? = null
        private set
    var sessionToken: String? = null
        private set
    var sourceId: String? = null
        private set

    private fun parseResults(array: JSONArray): List<FuzzySearchResult2> {
        val list: ArrayList<FuzzySearchResult2> = arrayListOf()
        val gson = Gson()
        for (i in 0 until array.length()) {
            // A broken entry is skipped, the rest are still parsed
            try {
                val obj = array.get(i).toString()
                val searchResultObj = gson.fromJson(obj, FuzzySearchResult2::class.java)
                list.add(searchResultObj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    override fun parsingData(array: JSONArray?) {
        if (array == null || array.length() == 0) {
            return
        }
        try {
            val jObject = array.getJSONObject(0)
            if (jObject != null) {
                // When their key is absent, both strings fall back to the optString default, not
                // to null.
                sessionToken = jObject.optString("sessionToken")
                sourceId = jObject.optString("sourceId")
                if (jObject.has("result")) {
                    // A "result" value that is not an array throws here, the catch logs it, and
                    // sessionToken and sourceId keep what was just read.
                    val resultArray = jObject.getJSONArray("result")
                    results = parseResults(resultArray)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()

        }
    }
}
