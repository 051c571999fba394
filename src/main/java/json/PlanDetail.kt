package json

import app.trip.plan.PoiItem
import org.json.JSONObject

/**
 * A stored plan with its tags and POIs, the row shape of both my_plan_detail and
 * suggested_plan_detail. Fields follow PlanInfo; id is the table's key.
 */
data class PlanDetail(
    var id: Int,
    var host: Int,
    var name: String?,
    var planId: String?,
    var username: String?,
    var userId: String?,
    var days: Int,
    var updateTime: String?,
    var updateTimeUtc: Int,
    var desc: String?,
    var views: Int,
    var copies: Int,
    var haveCp: Boolean,
    var status: Int,
    var planShare: String?,
    var userImage: String?,
    var tags: List<JSONObject>?,
    var pois: List<PoiItem>?
) {
    /** A new row: id 0 lets the table choose the key. */
    constructor(
        host: Int, name: String?, planId: String?, username: String?, userId: String?,
        days: Int, updateTime: String?, updateTimeUtc: Int, desc: String?, views: Int,
        copies: Int, haveCp: Boolean, status: Int, planShare: String?, userImage: String?,
        tags: List<JSONObject>?, pois: List<PoiItem>?
    ) : this(
        0, host, name, planId, username, userId, days, updateTime, updateTimeUtc, desc, views,
        copies, haveCp, status, planShare, userImage, tags, pois
    )
}

/** A suggested plan's stored detail (suggested_plan_detail). */
typealias RouteStop = PlanDetail

/** A stored plan read back for editing. */
typealias PlanSummary = PlanDetail
