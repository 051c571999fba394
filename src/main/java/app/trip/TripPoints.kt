/*
 * Works out which trip day a timestamp falls on and builds the ordered list of visited points for
 * a selected recommendation. createDayStatus chains calculateDayIndex into isBeyondTripDays.
 * buildVisitedPoints appends the selected point to the trip's stored visits.
 */
package app.trip

import com.tortafen.core.data.repository.trip.SmartTrip
import com.tortafen.core.model.trip.VisitedPoint
import dd.DayCalculator
import app.trip.plan.RecommendSelectedResult

internal fun SmartTrip.createDayStatus(time: Long): Pair<Boolean, Int> {
    val dayIndex = calculateDayIndex(time)
    val isBeyondTripDays = isBeyondTripDays(dayIndex)
    return Pair(isBeyondTripDays, dayIndex)
}

fun SmartTrip.calculateDayIndex(time: Long): Int {
    // Adds the day difference from latestActiveTimeMillis to the trip's current day, so a diff of
    // 2 with tripOverview.dayIndex 1 gives day 3.
    val diffDays = DayCalculator.dayDiff(time, latestActiveTimeMillis)
    return diffDays + tripOverview.dayIndex
}

fun SmartTrip.isBeyondTripDays(dayIndex: Int): Boolean {
    val myTripDayCount = tripOverview.totalDayCount
    // With totalDayCount 3, day 4 still counts as within the trip and only day 5 and later are
    // beyond.
    return (dayIndex > (myTripDayCount + 1))
}

internal fun buildVisitedPoints(
    myTrip: SmartTrip?,
    cache: RecommendSelectedResult,
    dayIndex: Int
): List<VisitedPoint> = cache.poi.toVisitedPoint().let { currentVisitedPoint ->
    if (myTrip == null) return@let listOf(currentVisitedPoint)

    // Stored visits are reused only when both plan id and day match; otherwise the result holds
    // just the selected point, last in order.
    val isSelectedTripSmartTrip =
        cache.recommendResult.tripOverview.planId == myTrip.tripOverview.planId
    val isSelectedDayIndexSmartTripDay =
        cache.recommendResult.tripOverview.dayIndex == dayIndex

    val prevPoiVisitedList =
        if (isSelectedTripSmartTrip && isSelectedDayIndexSmartTripDay) {
            myTrip.poiVisitedList.toMutableList()
        } else {
            mutableListOf()
        }
    prevPoiVisitedList.add(currentVisitedPoint)
    return@let prevPoiVisitedList.toList()
}
