/*
 * Reads stored trip details and summaries, drops null entries, and pairs them only when both lists
 * have content.
 */
package app.trip.planner

import app.plan.detail.TripListLocalSource
import app.plan.detail.TripRepository
import app.trip.plan.PlanWithDetail

/**
 * 讀取遊程列表
 */
class TripListLoader(
    private val dataSource: TripListLocalSource,
    private val detailDataSource: TripRepository,
) {

    // region Method
    suspend fun loadTripList(): PlanWithDetail? {
        // 取得所有遊程明細
        val detail = detailDataSource.loadAllStops().filterNotNull()

        // 取得本機摘要資料
        val summary = dataSource.loadAll().filterNotNull()

        // 如果遊程明細或摘要資料為空，返回 null
        return if (detail.isEmpty() || summary.isEmpty()) {
            // Either list being empty gives null, so callers never receive a half-filled
            // PlanWithDetail.
            null
        } else {
            PlanWithDetail(summary, detail)
        }
    }
    // endregion
}
