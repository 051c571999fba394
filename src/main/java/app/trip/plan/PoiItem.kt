/*
 * Holds one point of interest in a plan and converts it to and from JSON using the same key names,
 * such as "cn" for cityName. Parsing sets only keys that are present and not null, and toJson
 * writes every field except none skipped, all eighteen, through a JSONStringer, then parses that
 * text back into a JSONObject. Day and order tie the POI to its place in the plan, and the plan
 * converter rewrites them from list positions. resetDefaults gives a new empty POI the values day
 * = 1 and order = 1.
 */
package app.trip.plan

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

class PoiItem {
        var poiId: String? = null
        var poiName: String? = null
        var mcn: String? = null
        var order: Int = 0
        var address: String? = null
        var cityName: String? = null
        var tel: String? = null
        var reviewsCount: Int = 0
        var day: Int = 0
        var rating: Float = 0.0f
        var lon: Int = 0
        var lat: Int = 0
        var localKingRegister: Int = 0
        var uk: String? = null
        var memo: String? = null
        var intro: String? = null
        var poiImage: String? = null
        var cpType: Int = 0

        constructor() {
            resetDefaults()
        }

        constructor(jsonObj: JSONObject) {
            try {
                if (!jsonObj.isNull("poiid")) poiId = jsonObj.getString("poiid")
                if (!jsonObj.isNull("poiname")) poiName = jsonObj.getString("poiname")
                if (!jsonObj.isNull("mcn")) mcn = jsonObj.getString("mcn")
                if (!jsonObj.isNull("order")) order = jsonObj.getInt("order")
                if (!jsonObj.isNull("address")) address = jsonObj.getString("address")
                if (!jsonObj.isNull("cn")) cityName = jsonObj.getString("cn")
                if (!jsonObj.isNull("tel")) tel = jsonObj.getString("tel")
                if (!jsonObj.isNull("reviews_count")) reviewsCount = jsonObj.getInt("reviews_count")
                if (!jsonObj.isNull("day")) day = jsonObj.getInt("day")
                // The value is read as a double and narrowed to Float, so precision beyond Float
                // is lost.
                if (!jsonObj.isNull("rating")) rating = jsonObj.getDouble("rating").toFloat()
                if (!jsonObj.isNull("lon")) lon = jsonObj.getInt("lon")
                if (!jsonObj.isNull("lat")) lat = jsonObj.getInt("lat")
                if (!jsonObj.isNull("LocalKingRegister")) localKingRegister = jsonObj.getInt("LocalKingRegister")
                if (!jsonObj.isNull("uk")) uk = jsonObj.getString("uk")
                if (!jsonObj.isNull("memo")) memo = jsonObj.getString("memo")
                if (!jsonObj.isNull("intro")) intro = jsonObj.getString("intro")
                if (!jsonObj.isNull("poiimage")) poiImage = jsonObj.getString("poiimage")
                if (!jsonObj.isNull("cptype")) cpType = jsonObj.getInt("cptype")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * If a JSONException stops writing partway, the stringer is returned unfinished, and
         * toJson then fails to parse it and returns null.
         */
        private fun toJsonStringer(): JSONStringer {
            val jsonStringer = JSONStringer()
            try {
                jsonStringer.`object`()
                jsonStringer.key("poiid").value(poiId)
                jsonStringer.key("poiname").value(poiName)
                jsonStringer.key("mcn").value(mcn)
                jsonStringer.key("order").value(order)
                jsonStringer.key("address").value(address)
                jsonStringer.key("cn").value(cityName)
                jsonStringer.key("tel").value(tel)
                jsonStringer.key("reviews_count").value(reviewsCount)
                jsonStringer.key("day").value(day)
                // The Float is widened to Double, so a value such as 4.3f is written as about
                // 4.300000190734863.
                jsonStringer.key("rating").value(rating.toDouble())
                jsonStringer.key("lon").value(lon)
                jsonStringer.key("lat").value(lat)
                jsonStringer.key("LocalKingRegister").value(localKingRegister)
                jsonStringer.key("uk").value(uk)
                jsonStringer.key("memo").value(memo)
                jsonStringer.key("intro").value(intro)
                jsonStringer.key("poiimage").value(poiImage)
                jsonStringer.key("cptype").value(cpType)
                jsonStringer.endObject()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonStringer
        }

        /**
         * Public, so it can reset an existing item, but intro is not touched and keeps its current
         * value.
         */
        fun resetDefaults() {
            poiId = ""
            poiName = ""
            mcn = ""
            order = 1
            address = ""
            cityName = ""
            tel = ""
            reviewsCount = 0
            day = 1
            rating = 0.0f
            lon = 0
            lat = 0
            localKingRegister = 0
            uk = ""
            memo = ""
            poiImage = ""
            cpType = 0
        }

        /**
         * Returns null if the built text cannot be parsed as a JSON object.
         */
        fun toJson(): JSONObject? {
            val jsonStringer = toJsonStringer()
            return try {
                JSONObject(jsonStringer.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
}
