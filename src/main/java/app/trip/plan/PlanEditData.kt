/*
 * Holds a plan while it is edited, as a list of days that each hold a list of POIs. The plan
 * fields are copied in once through the constructor, and the methods then add, remove, move and
 * annotate days and POIs by index. Lookups through getDay return null for a bad day index, so
 * memo, add and move calls ignore it. removeDay, removePoi and setDay index the lists directly
 * instead.
 */
package app.trip.plan

import org.json.JSONObject

class PlanEditData {
    val host: Int
    /**
     * Only updateName can change the name after construction.
     */
    var name: String?
        private set
    val planId: String?
    val username: String?
    val userId: String?
    var days: Int
    val updateTime: String?
    val updateTimeUtc: Int
    val desc: String?
    val views: Int
    val copies: Int
    val haveCp: Boolean
    val status: Int
    val planShare: String?
    val userImage: String?
    val tags: ArrayList<JSONObject>?
    val dayList: MutableList<MutableList<PoiItem>>

    constructor(host: Int, name: String?, planId: String?, username: String?, userId: String?, days: Int, updateTime: String?, updateTimeUtc: Int, desc: String?, views: Int, copies: Int, haveCp: Boolean, status: Int, planShare: String?, userImage: String?, tags: ArrayList<JSONObject>?, dayList: MutableList<MutableList<PoiItem>>) {
        this.host = host
        this.name = name
        this.planId = planId
        this.username = username
        this.userId = userId
        this.days = days
        this.updateTime = updateTime
        this.updateTimeUtc = updateTimeUtc
        this.desc = desc
        this.views = views
        this.copies = copies
        this.haveCp = haveCp
        this.status = status
        this.planShare = planShare
        this.userImage = userImage
        this.tags = tags
        this.dayList = dayList
    }

    /**
     * Returns null when the list is null or index is out of range, so callers need no bounds
     * check.
     */
    private fun getPoi(list: MutableList<PoiItem>?, index: Int): PoiItem? {
        var result: PoiItem? = null
        list?.let {
            result = it.getOrNull(index)
        }
        return  result
    }

    // set description / memo to an existing POI
    fun setPoiMemo(dayIndex: Int, poiIndex: Int, memo: String) {
        getDay(dayIndex)?.let { day ->
            val poi = getPoi(day, poiIndex)
            poi?.let {
                it.memo = memo
            }
        }
    }

    fun updateName(name: String) {
        this.name = name
    }

    fun setDay(index: Int, result: MutableList<PoiItem>) {
        dayList[index] = result
    }

    /**
     * Appends an empty day at the end, because the index used equals the current size.
     */
    fun addDay() {
        val index = dayList.size
        dayList.add(index, mutableListOf())
        days = dayList.size
    }

    fun addPoi(dayIndex: Int, data: PoiItem) {
        getDay(dayIndex)?.add(data)
    }

    fun getDay(index: Int): MutableList<PoiItem>? {
        var result: MutableList<PoiItem>? = null
        result = dayList.getOrNull(index)
        return result
    }

    /**
     * A missing day counts as 0 POIs.
     */
    fun getPoiCount(index: Int): Int {
        var result = 0
        val day = getDay(index)
        if(day != null) {
            result = day.size
        }
        return  result
    }

    /**
     * An out-of-range index makes removeAt throw, because this call does not go through getDay.
     */
    fun removeDay(index: Int) {
        dayList.removeAt(index)
        days = dayList.size
    }

    fun removePoi(dayIndex: Int, poiIndex: Int) {
        val day = getDay(dayIndex)
        // A bad dayIndex does nothing, but a bad poiIndex on an existing day makes removeAt throw.
        val poi = day?.removeAt(poiIndex)
    }

    /**
     * A bad index is logged and the list stays unchanged.
     */
    fun moveDay(fromIndex: Int, toIndex: Int) {
        dayList.moveItem(fromIndex, toIndex)
    }

    fun movePoi(dayIndex: Int, fromIndex: Int, toIndex: Int) {
        getDay(dayIndex)?.let { it.moveItem(fromIndex, toIndex) }
    }
}
