/*
 * Holds a full plan in flat form, with every POI in one list, and builds it either empty or from a
 * server JSON object. The no-arg constructor fills non-empty defaults, such as days, host and
 * status set to 1 and strings set to "". The JSON constructor sets only the keys that are present
 * and not null, so every other field keeps its initializer value, such as 0, null or false.
 */
package app.trip.plan

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlanInfo {
    var host: Int = 0
    var name: String? = null
    var planId: String? = null
    var username: String? = null
    var userId: String? = null
    var days: Int = 0
    var updateTime: String? = null
    var updateTimeUtc: Int = 0
    var desc: String? = null
    var views: Int = 0
    var copies: Int = 0
    var haveCp: Boolean = false
    var status: Int = 0
    var planShare: String? = null
    var userImage: String? = null
    /**
     * Stays null after JSON parsing unless a "tags" key is present.
     */
    var tags: ArrayList<JSONObject>? = null
    var pois: ArrayList<PoiItem> = ArrayList<PoiItem>()

    constructor() {
        initDefaults()
    }

    constructor(jsonObj: JSONObject) {
        // The first JSONException stops parsing, and fields read before it, including POIs already
        // added, keep their values while later ones stay at their initializers.
        try {
            if (!jsonObj.isNull("host")) host = jsonObj.getInt("host")
            if (!jsonObj.isNull("name")) name = jsonObj.getString("name")
            if (!jsonObj.isNull("planid")) planId = jsonObj.getString("planid")
            if (!jsonObj.isNull("username")) username = jsonObj.getString("username")
            if (!jsonObj.isNull("userid")) userId = jsonObj.getString("userid")
            if (!jsonObj.isNull("days")) days = jsonObj.getInt("days")
            if (!jsonObj.isNull("updatetime")) updateTime = jsonObj.getString("updatetime")
            if (!jsonObj.isNull("updatetime_utc")) updateTimeUtc = jsonObj.getInt("updatetime_utc")
            if (!jsonObj.isNull("desc")) desc = jsonObj.getString("desc")
            if (!jsonObj.isNull("views")) views = jsonObj.getInt("views")
            // The "copies" key is read first, and "copdies" is read only when "copies" is absent
            // or null.
            if (!jsonObj.isNull("copies")) {
                copies = jsonObj.getInt("copies")
            } else if (!jsonObj.isNull("copdies")) {
                copies = jsonObj.getInt("copdies")
            }
            // Only the integer 1 gives true, and any other number gives false.
            if (!jsonObj.isNull("havecp")) haveCp = jsonObj.getInt("havecp") == 1
            if (!jsonObj.isNull("status")) status = jsonObj.getInt("status")
            if (!jsonObj.isNull("userimage")) userImage = jsonObj.getString("userimage")
            if (!jsonObj.isNull("planshare")) planShare = jsonObj.getString("planshare")

            if (!jsonObj.isNull("pois")) {
                // The value is read as a string and then parsed as a JSON array, with each element
                // becoming one PoiItem in array order.
                val poi = jsonObj.getString("pois")
                val poiArray = JSONArray(poi)
                var i = 0
                val count = poiArray.length()
                while (i < count) {
                    val jObj = poiArray.getJSONObject(i)
                    val poiItem = PoiItem(jObj)
                    pois.add(poiItem)
                    i++
                }
            }

            if (!jsonObj.isNull("tags")) {
                val tag = jsonObj.getString("tags")
                val tagArray = JSONArray(tag)

                tags = ArrayList<JSONObject>()
                var i = 0
                val count = tagArray.length()
                while (i < count) {
                    tags?.add(tagArray.getJSONObject(i))
                    i++
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
    }

    /**
     * Sets every field except pois, which keeps its empty initial list, and tags becomes an empty
     * list instead of null.
     */
    private fun initDefaults() {
        host = 1
        name = ""
        planId = ""
        username = ""
        userId = ""
        days = 1
        updateTime = ""
        updateTimeUtc = 0
        desc = ""
        views = 0
        copies = 0
        haveCp = false
        status = 1
        planShare = ""
        userImage = ""
        tags = ArrayList<JSONObject>()
    }
}
