package json

import app.trip.plan.PoiItem
import org.json.JSONObject

/**
 * A row of the suggested_plan_detail table: a suggested plan with its tags and POIs.
 */
data class RouteStop(
    var id: Int,
    var host: Int,
    var name: String?,
    var planId: String?,
    var userName: String?,
    var userId: String?,
    var daysOfPlan: Int,
    var updateTime: String?,
    var updateTimeUtc: Int,
    var memoDescribe: String?,
    var views: Int,
    var copies: Int,
    @get:JvmName("isHasCp") var hasCp: Boolean,
    var status: Int,
    var localkingUrl: String?,
    var userImage: String?,
    var tags: List<JSONObject>?,
    var pois: List<PoiItem>?
) {
    /** A new row: id 0 lets the table choose the key. */
    constructor(
        host: Int, name: String?, planId: String?, userName: String?, userId: String?,
        daysOfPlan: Int, updateTime: String?, updateTimeUtc: Int, memoDescribe: String?,
        views: Int, copies: Int, hasCp: Boolean, status: Int, localkingUrl: String?,
        userImage: String?, tags: List<JSONObject>?, pois: List<PoiItem>?
    ) : this(
        0, host, name, planId, userName, userId, daysOfPlan, updateTime, updateTimeUtc,
        memoDescribe, views, copies, hasCp, status, localkingUrl, userImage, tags, pois
    )
}
