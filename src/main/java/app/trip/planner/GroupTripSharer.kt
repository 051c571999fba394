/*
 * Optionally fetches the share group, then either initializes the trip service or loads an
 * overview from the selection, and returns the selection's poi whichever branch ran.
 */
package app.trip.planner

import android.app.Application
import app.trip.TripService
import app.trip.plan.RecommendSelectedResult
import identity.Result

class GroupTripSharer(
    private val repository: TripService,
    private val shareToGroupUseCase: GroupShareRepository,
) {
    suspend operator fun invoke(
        context: Application,
        selectedData: RecommendSelectedResult,
    ): Any? {
        // 特定流程中分享群組事件
        if (selectedData.needShare) {
            when (shareToGroupUseCase.getShareGroup()) {
                is Result.Fail -> {
                    onShareStateChanged()
                }

                is Result.Success -> {
                    onShareStateChanged()
                }
            }
        }

        // Only true initializes from the Application; any other value passes the whole selection
        // to loadOverview.
        when (selectedData.enable) {
            true -> repository.initialize(context)
            else -> repository.loadOverview(selectedData)
        }
        return selectedData.poi
    }

    private fun onShareStateChanged() {

    }
}
