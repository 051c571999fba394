/*
 * Loads a member's plan summaries, fetches the matching trip details, and stores both locally
 * before returning the summaries. Everything runs on the injected IO dispatcher. The member id
 * from the context provider keys both the remote load and the summary list. Any failed step ends
 * with a failure result, and nothing is stored.
 */
package app.trip.planner

import android.content.Context
import app.context.ContextDataProvider
import app.plan.detail.TripListLocalSource
import app.plan.detail.TripRepository
import app.plans.attachKey
import app.plans.collectPlanIds
import app.trip.plan.PlanListItem
import app.trip.TripFileStore
import app.trip.plan.NonEmptyPlanListResult
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.trip.detail.PlanDetailRequest

class SuggestionLoader2(
    private val remoteRepository: TripFileStore,
    private val dataSource: TripListLocalSource,
    private val detailDataSource: TripRepository,
    private val fetchDetailUseCase: FetchTripDetailUseCase,
    private val memberRepository: ContextDataProvider,
    private val ioDispatcher: CoroutineDispatcher,
) {

    suspend fun prepareSuggestions(
        context: Context
    ): Result<List<PlanListItem>> {
        return withContext(ioDispatcher) {
            val memberId = memberRepository.getTitle(context)

            when (val summaryResult = remoteRepository.loadFile(context, memberId)) {
                is Result.Fail -> Result.failure("Wrong")
                is Result.Success -> {
                    // The success value is cast to NonEmptyPlanListResult; a null from attachKey
                    // leaves withContext early with a failure.
                    val summaryList =
                        (summaryResult.value as NonEmptyPlanListResult).attachKey(memberId)
                            ?: return@withContext Result.failure("無法取得簡易清單")

                    // 取出所有 planId 給下一步抓詳情
                    val idList = summaryList.collectPlanIds()

                    // 2. 獲取行程詳情
                    when (val detailResult = fetchDetailUseCase.fetchTripDetail(
                        context = context,
                        planIds = idList,
                        resultType = PlanDetailRequest.SUGGEST
                    )) {
                        is Result.Fail -> Result.failure("取得詳細資料失敗")
                        is Result.Success -> {
                            // 3. 儲存資料 (先存摘要，再存詳情)
                            dataSource.saveAll(summaryList)
                            // Saving happens only after both remote calls succeed, so a detail
                            // failure leaves local storage untouched; summaries go first, then
                            // details.
                            detailDataSource.saveStops(detailResult.value)

                            // The returned list is the keyed summary list, the same one just
                            // saved.
                            Result.success(summaryList)
                        }
                    }
                }
            }
        }
    }
}
