/*
 * Pairs plan summaries with their full plan details.
 */
package app.trip.plan

data class PlanWithDetail(val list: List<PlanListItem>, val detailList: List<PlanInfo>)
