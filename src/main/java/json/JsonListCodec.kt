package json

import org.json.JSONArray
import org.json.JSONObject

class JsonListCodec {
    /**
     * Returns null for null text. Throws JSONException if the text is not an array or any element
     * is not an object.
     */
    fun parseJsonObjects(jsonText: String?): List<JSONObject>? {
        if (jsonText == null)
            return null
        val jsonArray = JSONArray(jsonText)
        val objects = ArrayList<JSONObject>()
        val size = jsonArray.length()
        for (i in 0 until size) {
            val `object` = jsonArray.getJSONObject(i)
            objects.add(`object`)
        }
        return objects.toList()
    }

    fun toJsonString(list: List<JSONObject>?): String? {
        // Null list gives null; an empty list gives "[]".
        if (list == null)
            return null
        val array = JSONArray()
        val iterator = list.iterator()
        while (iterator.hasNext())
            array.put(iterator.next())
        return array.toString()
    }
}
