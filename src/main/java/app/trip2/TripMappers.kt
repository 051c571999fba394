/*
 * Converts plan data into UI state for the trip screens. PlanEditData and PlanInfo become an
 * ItineraryUiState, and toDetailTrip turns that into a PlanViewUiState with count texts and
 * per-day map points. POIs are grouped by day, ordered by their order field and mapped to
 * TripPoiUiState. PlanWithDetail helpers sort the detail list and build TripPlanUiState cards,
 * looking up each card's image URL in the plan list.
 */
package app.trip2

import app.plans.toLocation
import app.trip.plan.PlanEditData
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem
import app.trip.plan.PlanWithDetail
import app.trip.plan.PoiItem
import app.trip.state.ItineraryUiState
import app.trip.state.PlanViewUiState
import app.trip.state.TripPlanUiState
import app.trip.state.TripPoiUiState
import com.tortafen.ui.info.SimplifyPoiInfo

/**
 * totalPoiSize adds up the items across all days, so days holding 2 and 3 items give 5.
 */
fun PlanEditData.planToUi(): ItineraryUiState =
    ItineraryUiState(
        planId = planId.orEmpty(),
        planName = name.orEmpty(),
        totalDays = days,
        totalPoiSize = dayList.sumOf { it.size },
        dayList = dayList.map { dayItems ->
            dayItems.map { it.toPoiItem() }
        }
    )

/**
 * Unlike planToUi, the day lists come from grouping pois by their day field, so a day with no pois
 * gets no inner list.
 */
fun PlanInfo.suggestionToUi(): ItineraryUiState {
    return ItineraryUiState(
        planId = this.planId.orEmpty(),
        planName = name.orEmpty(),
        totalDays = days,
        totalPoiSize = groupedPois().sumOf { it.size },
        dayList = this.groupedPois()
    )
}

/**
 * Counts are formatted with fixed suffixes, so totalDays 3 gives "3天". allMapPoiList keeps the
 * per-day nesting, with one name and location pair per POI.
 */
fun ItineraryUiState.toDetailTrip(): PlanViewUiState =
    PlanViewUiState(
        planId = planId,
        planName = planName,
        totalDaysText = "${this.totalDays}天",
        totalDayCount = this.totalDays,
        totalPoiSizeText = "${this.totalPoiSize}個行程",
        dayList = this.dayList,
        allMapPoiList = this.dayList.map { poiList ->
            poiList.map { poi ->
                Pair(poi.name, poi.location)
            }
        }


    )

/**
 * The caller supplies the POI count and image; a null imgTitle becomes an empty url.
 */
fun PlanInfo.toSpotItem(
    imgTitle: String?,
    poiCount: Int,
    isSmartTrip: Boolean
): TripPlanUiState =
    TripPlanUiState(
        name = name.orEmpty(),
        totalDayText = "${this.days}天",
        totalPoiCountText = "${poiCount}個景點",
        planId = planId.orEmpty(),
        url = imgTitle.orEmpty(),
        isSmartTripState = isSmartTrip
    )

/**
 * A converted POI always goes on day 1 at order 0 with an empty memo, and its coordinates are
 * stored as integer micro-degrees, so 25.033 becomes 25033000.
 */
fun SimplifyPoiInfo.toPoi(): PoiItem =
    PoiItem().apply {
        poiName = name
        address = this@toPoi.address
        tel = this@toPoi.telephone.orEmpty()
        lat = this@toPoi.lat.toMicroDegrees()
        lon = this@toPoi.lon.toMicroDegrees()
        cpType = 0
        day = 1
        order = 0
        memo = ""
        uk = this@toPoi.ubCode.orEmpty()
    }

fun PoiItem.toPoiItem(): TripPoiUiState =
    TripPoiUiState(
        name = poiName.orEmpty(),
        location = this.toLocation(),
        address = this.address.orEmpty(),
        orderInSequence = this.order,
        memo = this.memo,
        ukCode = this.uk
    )

/**
 * Groups follow the order in which each day value first appears, not the day number, so days [2,
 * 1, 2] put the day-2 group first. The sort within a day is stable, so items with equal order keep
 * their input order.
 */
fun List<PoiItem>.groupByDay(): List<List<TripPoiUiState>> =
    groupBy { it.day }
        .values
        .map { dayItems ->
            dayItems
                .sortedBy { it.order }
                .map { it.toPoiItem() }
        }

fun PlanInfo.groupedPois(): List<List<TripPoiUiState>> =
    pois.groupByDay()

/**
 * toInt truncates toward zero, so any digits past the sixth decimal are dropped.
 */
private fun Double.toMicroDegrees(): Int = (this * 1_000_000).toInt()
/**
 * Returns the image URL of the first item whose planId matches, or an empty string if nothing
 * matches or the URL is null.
 */
fun List<PlanListItem>.findTitle(index: Int, planId: String): String {
    val item = firstOrNull { it.planId == planId }
    val url = item?.planImageUrl.orEmpty()
    return url
}

/**
 * Gives the inner list at index, or an empty list when the index is out of range.
 */
internal fun <T> List<List<T>>.getOrEmpty(index: Int): List<T> =
    getOrNull(index).orEmpty()
/**
 * Both sorts are stable, so the second moves items matching planId to the front while each group
 * keeps the newest-first order from the first. When planId is null, the items with a null planId
 * come first.
 */
internal fun PlanWithDetail.sortForPlan(planId: String? = null): PlanWithDetail {
    return this.copy(
        detailList = this.detailList
            .sortedByDescending { it.updateTimeUtc }
            .sortedByDescending { it.planId == planId }
    )
}

internal fun PlanWithDetail.buildDayItems(
    planId: String? = null
): List<TripPlanUiState> =
    this.detailList.mapIndexed { index, item ->
        item.toSpotItem(
            imgTitle = item.planId?.let {
                // An item with a null planId skips the lookup and gets "".
                this.list.findTitle(index, it)
            } ?: "",
            poiCount = item.pois.size,
            isSmartTrip = item.planId == planId
        )
    }
