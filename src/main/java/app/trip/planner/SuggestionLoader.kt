/*
 * Loads the suggestion list for the member's title and stops early when it is empty or matches the
 * cached plans; otherwise it fetches details for every listed plan id. Each failure point maps to
 * its own ListFetchError, and both local stores are written only after the detail fetch succeeds.
 */
package app.trip.planner

import android.content.Context
import app.context.ContextDataProvider
import app.plan.detail.TripListLocalSource
import app.plan.detail.TripRepository
import app.plans.attachKey
import app.plans.collectPlanIds
import app.trip.plan.NonEmptyPlanListResult
import app.trip.TripFileStore
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem
import app.trip.plan.PlanWithDetail
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.trip.detail.PlanDetailRequest

/**
 * 載入建議列表與明細 的責任
 *
 * 建議列表(遠端 / 本地)
 * -> 遠端回應資料列表為空, 回報"列表為空"失敗
 * -> 遠端回應資料列表不為空, 列表差異/非差異?
 * -> 獲取建議景點明細, 存入本地
 */
class SuggestionLoader(
    private val remoteRepository: TripFileStore, // fetch raw data
    private val dataSource: TripListLocalSource, // save entity data
    private val detailDataSource: TripRepository,
    private val fetchDetailUseCase: FetchTripDetailUseCase,
    private val memberRepository: ContextDataProvider,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun fetchSuggestions(
        context: Context,
        cacheTitle: List<PlanInfo>?,
    ): Result<PlanWithDetail?> {
        return withContext(ioDispatcher) {
            // 有效的建議列表
            val tTitle = memberRepository.getTitle(context)
            when (val listResult = remoteRepository.loadFile(context, tTitle)) {
                is Result.Fail -> return@withContext Result.failure(ListFetchError.FETCH_LIST_FAILED)
                is Result.Success -> {
                    // The success value must be a NonEmptyPlanListResult or the cast throws; the
                    // list keyed by the title may still be null or empty, which orEmpty and the
                    // next check turn into FETCH_LIST_EMPTY.
                    val appData = (listResult.value as NonEmptyPlanListResult).attachKey(tTitle).orEmpty()
                    if (appData.isEmpty()) {
                        return@withContext Result.failure(ListFetchError.FETCH_LIST_EMPTY)
                    }

                    // 建議列表與快取列表差異比對
                    val needUpdateList = compareList(cacheTitle, appData)
                    if (!needUpdateList) {
                        // A null success, not a failure, means the cache already holds the same
                        // plan ids.
                        return@withContext Result.success(null) // 無須更新, 呼叫端結束流程
                    }

                    // 獲取建議明細
                    val names = appData.collectPlanIds()
                    when (val result = fetchDetailUseCase.fetchTripDetail(context, names, PlanDetailRequest.SUGGEST)) {
                        is Result.Fail -> return@withContext Result.failure(ListFetchError.FETCH_DETAIL_FAILED)
                        is Result.Success -> {
                            // Saved only after details arrive, so a failed detail fetch writes
                            // nothing to either store.
                            dataSource.saveList(appData)
                            detailDataSource.saveStops(result.value)
                            return@withContext Result.success(PlanWithDetail(appData, result.value))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when an update is needed: a null cache, a different size, or differing id sets.
     * For example, cached ids [a, b] against new [b, a] give false, and because only membership is
     * checked, [a, a, b] against [a, b, b] also gives false.
     */
    private fun compareList(cache: List<PlanInfo>?, new: List<PlanListItem>): Boolean {
        return cache?.let {
            if (it.size == new.size) {
                val cachedIds = it.map { data -> data.planId }
                val newIds = new.map { data -> data.planId }
                !(cachedIds.containsAll(newIds) && newIds.containsAll(cachedIds))
            } else {
                true
            }
        } ?: true
    }
}
