package json

/**
 * A row of the my_trip_plan_main table: one entry of the user's own trip list. uid is the
 * table's key, chosen by the table when it is 0.
 */
data class RouteStopEntry(
    var planId: String?,
    var planName: String?,
    var imageUrl: String?,
    var isCoupon: Boolean,
    var planType: Int,
    var updateTimeUtcReal: Int,
    var updateTime: String?,
    var daysOfPlan: Int,
    var copyCount: Int,
    var localKingUrl: String?,
    var memberId: String?,
    var detailInfo: String?,
    var replacePlanId: String?,
    var clientUpdateTime: Long
) {
    var uid: Int = 0
}
