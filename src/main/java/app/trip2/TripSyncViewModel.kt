/*
 * Keeps the trip list state: observeTrips collects the syncer's TripState flow for the member
 * title through SyncEventCollector, which writes mutableUiState, and Update events reach
 * syncTrips, which orders plans around the current stopTrip planId and stores day items.
 */
package app.trip2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.context.ContextDataProvider
import app.trip.TripService
import app.trip.plan.PlanWithDetail
import app.trip.planner.MyTripSyncer
import app.trip.state.MyTripListUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TripSyncViewModel(
    application: Application,
    private val syncMyTripUseCase: MyTripSyncer,
    private val memberRepository: ContextDataProvider,
    private val smartTripRepository: TripService
) : AndroidViewModel(application) {

    /**
     * Internal so SyncEventCollector can write it; the screen reads uiState.
     */
    internal val mutableUiState = MutableStateFlow(MyTripListUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * Null when stopTrip gives null or a result without tripOverview.
     */
    private suspend fun fetchPlanId(): String? {
        return smartTripRepository.stopTrip(getApplication())?.tripOverview?.planId
    }

    fun observeTrips() {
        // Without a title, isMember becomes false and no sync starts.
        val member: String = memberRepository.getTitle(getApplication()) ?: run {
            mutableUiState.update { it.copy(isMember = false) }
            return
        }

        // Each call launches another collection in viewModelScope, cancelled when the view model
        // is cleared.
        viewModelScope.launch {
            syncMyTripUseCase.syncMyTrip(getApplication(), member)
                .collect(SyncEventCollector(this@TripSyncViewModel))
        }
    }

    suspend fun syncTrips(planWithDetail: PlanWithDetail) {
        // An empty detail list sets isEmpty and keeps whatever list was shown before.
        if (planWithDetail.detailList.isEmpty()) {
            mutableUiState.update { it.copy(isLoading = false, isEmpty = true) }
            return
        }
        // planId may be null; sortForPlan and buildDayItems both receive it as is.
        val planId = fetchPlanId()
        val sorted = planWithDetail.sortForPlan(planId)
        val dayItems = sorted.buildDayItems(planId)
        mutableUiState.update { it.copy(list = dayItems, isLoading = false, isEmpty = false) }
    }

    /**
     * Returns that day item's planId, or null when position is outside the list.
     */
    fun getTripNameAt(position: Int): String? {
        return uiState.value.list.getOrNull(position)?.planId
    }

    /**
     * Sets isSyncError to false so the error dialog closes.
     */
    fun dismissDialog() {
        mutableUiState.update { it.copy(isSyncError = false) }
    }

    companion object
}
