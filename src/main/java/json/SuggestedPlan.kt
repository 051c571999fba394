package json

/**
 * One entry of a stored trip list, the row shape of both suggested_plan_main and
 * my_trip_plan_main. Fields follow PlanListItem; uid is the table's key, chosen by the table
 * when it is 0.
 */
data class SuggestedPlan(
    var planId: String?,
    var name: String?,
    var planImageUrl: String?,
    var haveCp: Boolean,
    var planType: Int,
    var updateTimeUtcReal: Int,
    var updateTime: String?,
    var planDays: Int,
    var copies: Int,
    var planShare: String?,
    var description: String?,
    var tagLine: String?,
    var extraInfo: String?,
    var lastModified: Long
) {
    var uid: Int = 0
}

/** An entry of the user's own trip list (my_trip_plan_main). */
typealias RouteStopEntry = SuggestedPlan

/** A stored list entry read back as a PlanListItem. */
typealias PlanEntity = SuggestedPlan
