package app.trip.plan

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One plan of a plan-detail response, read from its JSON object: id, name, days, status, info
 * and its stops.
 */
class PlanDetailResult(jsonObj: JSONObject) {
    var planId: String? = null
    var name: String? = null
    var days: String? = null
    var status: Int = 0
    var info: String? = null
    var stops: ArrayList<PoiItem> = ArrayList()

    init {
        try {
            if (!jsonObj.isNull("planid")) planId = jsonObj.getString("planid")
            if (!jsonObj.isNull("name")) name = jsonObj.getString("name")
            if (!jsonObj.isNull("days")) days = jsonObj.getString("days")
            if (!jsonObj.isNull("status")) status = jsonObj.getInt("status")
            if (!jsonObj.isNull("info")) info = jsonObj.getString("info")
            if (!jsonObj.isNull("pois")) {
                val poiArray = JSONArray(jsonObj.getString("pois"))
                for (i in 0 until poiArray.length()) stops.add(PoiItem(poiArray.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
