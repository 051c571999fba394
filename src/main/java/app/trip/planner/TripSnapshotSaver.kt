package app.trip.planner

import android.app.Application
import app.trip.TripService
import app.trip.buildVisitedPoints
import app.trip.createDayStatus
import com.tortafen.core.data.repository.trip.SmartTrip

/**
 * 啟動記錄明細 合併資料 成一筆新紀錄
 *
 * toggle (start / stop trip) trip action 紀錄方法
 */
class TripSnapshotSaver(
    private val repository: TripService,
) {
    /**
     * 每一次 "不同天" 開始要清空暫存紀錄
     * - 只有一種狀況不清空(在同一筆 plan 中, 還沒走完)
     *
     * @param operatedTime - 自定義的 trace clear 每天計算時間
     */
    suspend operator fun invoke(
        context: Application,
        operatedTime: Long,
    ) {
        // 以下流程 不開啟 GPS 無法蒐集明細資料 且 很難有當下需求開始蒐集
        if (!repository.hasPermission(context)) {
            // Without permission, no cache is cleared and no trip is started.
            return
        }
        // If there is no cached trip, the method returns before stopping the current trip.
        val securedTrip = repository.clearCache() ?: return
        val currentTrip = repository.stopTrip(context) // 合併資料
        val day = currentTrip?.createDayStatus(operatedTime)
        // -1 is passed when there is no current trip.
        val points = buildVisitedPoints(currentTrip, securedTrip, day?.second ?: -1)
        // The new record's active time is the current time in milliseconds, not operatedTime.
        val next = SmartTrip(
            latestActiveTimeMillis = System.currentTimeMillis(),
            tripOverview = securedTrip.recommendResult.tripOverview,
            poiVisitedList = points
        )
        repository.startTrip(context, next)
    }
}
