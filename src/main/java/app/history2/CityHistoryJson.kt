/*
 * Serializes a nullable city list and a normalized history timestamp into one JSON object string
 * under the keys city_town and historyDataUpdateTimeStamp.
 */
package app.history2

import app.history.HistoryTimestamp
import app.history.normalize
import app.json.ApiResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONStringer

class CityHistoryJson(private val cities: List<String>?, private val timestamp: HistoryTimestamp) : ApiResult() {
	private fun toJsonArray(list: List<String>?): JSONArray? {
		try {
			val jsonStringer = JSONStringer()
			jsonStringer.array()
			// A null list still produces an empty array [].
			list?.forEach { jsonStringer.value(it) }
			jsonStringer.endArray()
			return JSONArray(jsonStringer.toString())
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return null
	}

	/**
	 * On JSONException the stack trace is printed and null is returned instead of a string.
	 */
	override fun getJSONResult(): String? {
		try {
			val ts = timestamp.normalize()
			val jsonStringer = JSONStringer()
			jsonStringer.`object`()
			jsonStringer.key("city_town")
			jsonStringer.value(toJsonArray(cities))
			jsonStringer.key("historyDataUpdateTimeStamp")
			jsonStringer.value(ts)
			jsonStringer.endObject()
			return jsonStringer.toString()
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return null
	}
}
