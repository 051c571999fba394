/*
 * Looks up a stored PlanInfo by trace id on the IO dispatcher, choosing the suggestion store or
 * the user's trip history by the source tag.
 */
package app.trip.planner

import app.plan.detail.TripRepository
import app.trip.TripHistoryDao
import app.trip.plan.PlanInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LocalDetailLoader(
    private val tripLocalRepository: TripHistoryDao,
    private val suggestedDetailLocalDataSource: TripRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(traceId: String, fromTag: TripSource): PlanInfo? =
        withContext(ioDispatcher) {
            // This when must cover every TripSource to compile; UNDEFINE reads neither store and
            // returns null.
            when (fromTag) {
                TripSource.FROM_SUGGEST -> suggestedDetailLocalDataSource.findStop(traceId)
                TripSource.FROM_MY_TRIP -> tripLocalRepository.findByName(traceId)
                TripSource.UNDEFINE -> null
            }
        }
}
