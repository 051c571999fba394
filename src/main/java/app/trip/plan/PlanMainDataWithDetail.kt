package app.trip.plan

/**
 * Holds two plan lists side by side. Nothing here ties their sizes or order together.
 */
data class PlanMainDataWithDetail(val list: List<PlanInfo>, val detailList: List<PlanInfo>)
