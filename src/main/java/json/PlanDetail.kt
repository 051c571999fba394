package json

import app.trip.plan.PoiItem
import org.json.JSONObject

/**
 * A row of the my_plan_detail table: one of the user's own plans with its tags and POIs.
 */
data class PlanDetail(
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
    var hasCp: Boolean,
    var status: Int,
    var localkingUrl: String?,
    var userImage: String?,
    var tagsData: List<JSONObject>?,
    var poisData: List<PoiItem>?
) {
    /** A new row: id 0 lets the table choose the key. */
    constructor(
        host: Int, name: String?, planId: String?, userName: String?, userId: String?,
        daysOfPlan: Int, updateTime: String?, updateTimeUtc: Int, memoDescribe: String?,
        views: Int, copies: Int, hasCp: Boolean, status: Int, localkingUrl: String?,
        userImage: String?, tagsData: List<JSONObject>?, poisData: List<PoiItem>?
    ) : this(
        0, host, name, planId, userName, userId, daysOfPlan, updateTime, updateTimeUtc,
        memoDescribe, views, copies, hasCp, status, localkingUrl, userImage, tagsData, poisData
    )
}
