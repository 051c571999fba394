/*
 * Maps each TripState from the sync flow onto the view model: Idle and Loading set isLoading, Fail
 * sets isSyncError without clearing isLoading, and Update hands the data to syncTrips.
 */
package app.trip2

import app.trip.planner.TripState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SyncEventCollector(
    private val viewModel: TripSyncViewModel
) : FlowCollector<TripState> {
    override suspend fun emit(value: TripState) {
        when (value) {
            TripState.Idle -> viewModel.mutableUiState.update { it.copy(isLoading = false) }
            is TripState.Update -> viewModel.syncTrips(value.data)
            TripState.Loading -> viewModel.mutableUiState.update { it.copy(isLoading = true) }
            is TripState.Fail -> viewModel.mutableUiState.update { it.copy(isSyncError = true) }
        }
    }
}
