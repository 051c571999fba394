/*
 * Tracks the approach to one named service area as a state machine: each call to the synchronized
 * update moves at most one step from EMPTY through START, BEFORE_INTO_INTERSECTION,
 * FIRST_INTO_INTERSECTION and IN_SERVICE_ARES to LEAVE, and LEAVE resets to EMPTY. START is
 * reached when a route item naming that area is within range. START then starts a 30-second timer
 * that requests service-area data at the location from the LocationSource set by bindLifecycle.
 * Successful non-empty responses go to requestResult, whose observer saves them into NaviInfo. The
 * timer stops on a successful result inside the area, when no matching item remains, or when the
 * lifecycle is destroyed.
 */
package com.tortafen.navi

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ac.ParkingQuery
import ac.ParkingRepository
import com.tortafen.model.webdata.response.ServiceAreaParkingResponse
import kf.WebAgent
import rb.GeoPoint
import wd.ParkingService
import yb.NaviInfo
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.properties.Delegates

class ServiceAreaParkingReminder {

    companion object {

        private val instanceLazy = lazy {
            ServiceAreaParkingReminder()
        }

        @JvmStatic
        val instance: ServiceAreaParkingReminder
            get() = instanceLazy.value

        /**
         * Passes type argument 3 when onlyFollowed is true, otherwise 0, and returns 0 when the
         * repository gives no response.
         */
        fun getParkingCount(context: Context, onlyFollowed: Boolean): Int {
            val type = ParkingService.getParkingType(context, if (onlyFollowed) 3 else 0)
            val response = ParkingRepository.query(ParkingQuery(type))

            return response?.count ?: 0
        }
    }

    private enum class ReminderState {
        EMPTY,
        START,
        BEFORE_INTO_INTERSECTION,
        FIRST_INTO_INTERSECTION,
        IN_SERVICE_ARES,
        LEAVE,
    }

    private val proximityThreshold: Int = 10 * 1000
    private var lastRequestTime = -1L
    private val intervalMillis: Long = 30000L

    private var timer: Timer? = null
    var enabled = true

    private var callback: LocationSource? = null
    private var state = ReminderState.EMPTY

    val resultMessage: String?
        get() = requestResult?.message

    fun interface LocationSource {
        fun getLocation(): GeoPoint
    }

    /**
     * Every assignment runs saveResult, including the null set by reset, which saveResult ignores.
     */
    var requestResult: ServiceAreaParkingResponse? by Delegates.observable(null) { _, _, newValue ->
        saveResult(newValue)
    }

    // 進入接近期則啟動計時器
    private fun startTimer(context: Context) {
        // Runs once at once on a non-daemon timer thread, then every 30 seconds until cancelled.
        timer = fixedRateTimer("ServiceAreaTimer", false, 0L, intervalMillis) {

            if (callback == null) {
                return@fixedRateTimer
            }

            // The route check holds the same lock as update, so it cannot interleave with a state
            // step; the web request below runs without the lock.
            synchronized(this@ServiceAreaParkingReminder) {
                if (isNoServiceAreaNearby()) {
                    stopTimerAndCheckLeave()
                    return@fixedRateTimer
                }
            }

            // A null response, a failed one or one without items leaves the previous requestResult
            // in place.
            val response = WebAgent.getServiceAreas(
                    context,
                    callback?.getLocation()
            ) ?: return@fixedRateTimer
            if (response.isSuccess && response.hasItems()) {
                requestResult = response
            }
        }

        state = ReminderState.BEFORE_INTO_INTERSECTION
    }

    // 取最新一筆有查到服務區才進入狀態
    private fun updateStart() {
        if (!hasNearbyServiceArea()) {
            return
        }

        // Overrides the BEFORE_INTO_INTERSECTION that hasNearbyServiceArea may have just set, so
        // the next update starts the timer.
        state = ReminderState.START
    }

    // 符合提醒條件，才停止計時器
    private fun handleBeforeIntersection() {
        if (isReadyToRemind()) {
            state = ReminderState.FIRST_INTO_INTERSECTION
            cancelTimer()
        }
    }

    // 不在服務區則標記為離開
    private fun checkLeave() {
        if (!NaviInfo.isInServiceArea()) {
            state = ReminderState.LEAVE
        }
    }

    /**
     * Checks upcoming items first, then the current one; a match among the upcoming items also
     * sets state to BEFORE_INTO_INTERSECTION, even when called from a timer tick.
     */
    private fun hasNearbyServiceArea(): Boolean {
        val items = HighwayInfo.getNextItems(NaviInfo.getHighwayInfoItems())
        val current = HighwayInfo.getCurrentItem()

        for (item in items) {
            if (isServiceAreaAhead(item)) {
                state = ReminderState.BEFORE_INTO_INTERSECTION
                return true
            }
        }

        return isServiceAreaAhead(current)
    }

    // 與服務區距離符合提醒範圍
    private fun isWithinRange(item: HighwayItem): Boolean {
        // toInt truncates, so a distance of 10000.9 becomes 10000 and still passes the 10000
        // threshold.
        val distance = NaviInfo.distance.distanceTo(item.info.idx).toInt()
        return distance <= proximityThreshold
    }

    // 即將抵達的交流道前為服務區
    private fun isServiceAreaAhead(item: HighwayItem?): Boolean {
        return item != null &&
                item.info.next_road_name == "關西服務區" &&
                isWithinRange(item)
    }

    private fun saveResult(response: ServiceAreaParkingResponse?) {
        if (response == null) return

        // Stays -1 after reset until the next non-null response is stored.
        lastRequestTime = System.currentTimeMillis()
        NaviInfo.saveServiceArea(
                response.items,
                "關西服務區",
                response.count
        )
    }

    /**
     * Cancels the timer but keeps the reference; checkLeave moves to LEAVE only when NaviInfo
     * reports the car outside the area.
     */
    private fun stopTimerAndCheckLeave() {
        timer?.cancel()
        checkLeave()
    }

    fun bindLifecycle(
            lifecycle: LifecycleOwner,
            callback: LocationSource
    ) {
        lifecycle.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                this@ServiceAreaParkingReminder.callback = callback
            }

            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                this@ServiceAreaParkingReminder.callback = null
                cancelTimer()
            }
        })
    }

    fun reset() {
        // The observer runs here, but saveResult returns early on null, so NaviInfo is not
        // updated.
        requestResult = null
        state = ReminderState.EMPTY
        lastRequestTime = -1L
        enabled = true
        timer?.cancel()
    }

    @Synchronized
    fun update(ctx: Context) {
        // One step per call: from START, one call starts the timer and sets
        // BEFORE_INTO_INTERSECTION, and a later call is needed to test isReadyToRemind.
        when (state) {
            ReminderState.EMPTY -> updateStart()
            ReminderState.START -> startTimer(ctx)
            ReminderState.BEFORE_INTO_INTERSECTION -> handleBeforeIntersection()
            ReminderState.FIRST_INTO_INTERSECTION -> markInService()
            ReminderState.IN_SERVICE_ARES -> checkLeave()
            ReminderState.LEAVE -> resetOnLeave()
        }
    }

    // 取消計時器
    private fun cancelTimer() {
        timer?.cancel()
    }

    // 無附近服務區域
    private fun isNoServiceAreaNearby() = !hasNearbyServiceArea()

    private fun resetOnLeave() {
        reset()
    }

    private fun markInService() {
        state = ReminderState.IN_SERVICE_ARES
    }

    // 收到API回應訊息
    fun hasValidResult() =
            requestResult != null &&
                    requestResult?.isSuccess == true

    // 可以接收到提醒資訊，並判斷已在服務區
    fun isReadyToRemind() =
            NaviInfo.isInServiceArea() && hasValidResult()
}
