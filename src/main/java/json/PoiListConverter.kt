package json

import app.trip.plan.PoiItem
import org.json.JSONArray

/**
 * Stores a plan's POI list as one JSON array text column, each POI in the shape PoiItem reads
 * and writes.
 */
class PoiListConverter {
    /** Null text gives null; throws JSONException when the text is not an array of objects. */
    fun parseJsonObjects(jsonText: String?): List<PoiItem>? {
        if (jsonText == null) return null
        val array = JSONArray(jsonText)
        return (0 until array.length()).map { PoiItem(array.getJSONObject(it)) }
    }

    /** Null list gives null; an empty list gives "[]". */
    fun toJsonString(list: List<PoiItem>?): String? {
        if (list == null) return null
        val array = JSONArray()
        list.forEach { array.put(it.toJson()) }
        return array.toString()
    }
}
