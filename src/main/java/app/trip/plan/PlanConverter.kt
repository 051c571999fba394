/*
 * Converts a plan between its flat form, a PlanInfo whose single POI list carries day numbers, and
 * its editing form, a PlanEditData with one list per day. Going to the edit form groups POIs by
 * day, and coming back renumbers day and order from list positions and then flattens. moveItem
 * reorders both days and POIs.
 */
package app.trip.plan

/**
 * Conversions between [PlanEditData] (POIs grouped per day) and [PlanInfo] (flat POI list).
 */
fun PlanInfo.toPlanEditData(): PlanEditData {
    // Grouping can change this PlanInfo, because a days value of 0 is set to 1 in place.
    val dayList = buildDayLists()
    return PlanEditData(
        host, name, planId, username, userId,
        days, updateTime, updateTimeUtc, desc, views,
        copies, haveCp, status, planShare, userImage,
        tags, dayList
    )
}

fun PlanEditData.toPlanInfo(): PlanInfo {
    val dayList = dayList

    // Day and order are rewritten from list positions, so moves made in the edit form survive, and
    // the same PoiItem objects are changed.
    dayList.renumberDays()
    dayList.forEach { renumberPois(it) }

    val poiList = ArrayList<PoiItem>()
    dayList.forEach { poiList.addAll(it) }

    val planInfo = PlanInfo()
    planInfo.host = host
    planInfo.name = name
    planInfo.planId = planId
    planInfo.username = username
    planInfo.userId = userId
    planInfo.days = days
    planInfo.updateTime = updateTime
    planInfo.updateTimeUtc = updateTimeUtc
    planInfo.desc = desc
    planInfo.views = views
    planInfo.copies = copies
    planInfo.haveCp = haveCp
    planInfo.status = status
    planInfo.planShare = planShare
    planInfo.userImage = userImage
    planInfo.tags = tags
    planInfo.pois = ArrayList(poiList)
    return planInfo
}

fun PlanInfo.buildDayLists(): MutableList<MutableList<PoiItem>> {
    if (days == 0)
        days = 1

    val dayList = ArrayList<MutableList<PoiItem>>()
    for (targetDay in 1..days) {
        // Each day gets its own filtered list, and POIs whose day is outside 1..days land in none
        // of them; for example, days = 2 with POI days 1, 2 and 3 drops the third POI.
        dayList += pois
            .filter { it.day == targetDay }
            .toMutableList()
    }
    return dayList
}

fun List<MutableList<PoiItem>>.renumberDays() {
    this.forEachIndexed { index, list ->
        // day start from 1, order start from 0
        for (poi in list) {
            poi.day = index + 1
        }
    }
}

private fun renumberPois(list: List<PoiItem>) {
    list.forEachIndexed { index, poi ->
        poi.order = index
    }
}

/**
 * Move an item from [fromIndex] to [toIndex] in this list.
 * Out-of-range indices are logged and ignored.
 */
fun <T> MutableList<T>.moveItem(fromIndex: Int, toIndex: Int) {
    try {
        // toIndex is checked before removal so that a bad target cannot drop the item; for
        // example, [a,b,c] moved from 0 to 2 becomes [b,c] and then [b,c,a].
        if (toIndex !in indices) throw IndexOutOfBoundsException("toIndex: $toIndex, size: $size")
        val item = this.removeAt(fromIndex)
        this.add(toIndex, item)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }
}
