/*
 * Trip screen states: idle, loading, loaded plan data, or a sync failure.
 */
package app.trip.planner

import app.trip.plan.PlanWithDetail

// region Trip State
interface TripState {

    object Idle : TripState

    object Loading : TripState

    data class Update(
        val data: PlanWithDetail
    ) : TripState

    data class Fail(
        val error: SyncError
    ) : TripState
}
// endregion
