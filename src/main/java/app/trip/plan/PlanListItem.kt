/*
 * Holds one summary entry of a plan list, built either empty or from a JSON object. The no-arg
 * constructor sets strings to "", planDays to 1 and numbers to 0. The JSON constructor reads ten
 * keys and only those that are present and not null. description, tagLine, extraInfo and
 * lastModified are never read from JSON, so they keep their initial null or 0 there.
 */
package app.trip.plan

import org.json.JSONException
import org.json.JSONObject

class PlanListItem {
    var planId: String? = null
    var name: String? = null
    var planImageUrl: String? = null
    var haveCp: Boolean = false
    var planType: Int = 0
    var updateTimeUtcReal: Int = 0
    var updateTime: String? = null
    var planDays: Int = 0
    var copies: Int = 0
    var planShare: String? = null
    var description: String? = null
    var tagLine: String? = null
    var extraInfo: String? = null
    var lastModified: Long = 0

    constructor() {
        planId = ""
        name = ""
        updateTime = ""
        updateTimeUtcReal = 0
        planImageUrl = ""
        haveCp = false
        planType = 0
        description = ""
        tagLine = ""
        copies = 0
        planShare = ""
        planDays = 1
        extraInfo = ""
        lastModified = 0
    }

    constructor(jsonObj: JSONObject) {
        // A JSONException leaves every field after the failing key at its initial value.
        try {
            if (!jsonObj.isNull("planid")) {
                planId = jsonObj.getString("planid")
            }
            if (!jsonObj.isNull("name")) {
                name = jsonObj.getString("name")
            }
            if (!jsonObj.isNull("updatetime_utc_real")) {
                updateTimeUtcReal = jsonObj.getInt("updatetime_utc_real")
            }
            if (!jsonObj.isNull("updatetime")) {
                updateTime = jsonObj.getString("updatetime")
            }
            if (!jsonObj.isNull("planimageurl")) {
                planImageUrl = jsonObj.getString("planimageurl")
            }
            if (!jsonObj.isNull("havecp")) {
                // Only the integer 1 gives true.
                haveCp = jsonObj.getInt("havecp") == 1
            }
            if (!jsonObj.isNull("plandays")) {
                planDays = jsonObj.getInt("plandays")
            }
            if (!jsonObj.isNull("plantype")) {
                planType = jsonObj.getInt("plantype")
            }
            if (!jsonObj.isNull("copies")) {
                copies = jsonObj.getInt("copies")
            }
            if (!jsonObj.isNull("planshare")) {
                planShare = jsonObj.getString("planshare")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
