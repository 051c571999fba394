package com.tortafen.feature.trip

/**
 * State of the trip view: loading flags, the outcome of the last copy (copyLoadState) and delete
 * check (loadState), whether the user is logged in, and whether this plan is the current smart
 * trip.
 */
data class TripUiState(
    val planId: String = "",
    val isLoading: Boolean = false,
    val showShortLoading: Boolean = false,
    val isLoadingFailed: Boolean = false,
    val isSuccess: Boolean = false,
    val isPropertyChecked: Boolean = false,
    val selectionState: SelectionState = SelectionState.Unselected,
    val loadState: TripViewViewModel.LoadState = TripViewViewModel.LoadState.NONE,
    val copyLoadState: TripViewViewModel.LoadState = TripViewViewModel.LoadState.NONE,
)

/** Whether the viewed plan is the current smart trip. */
sealed class SelectionState {
    object Selected : SelectionState()
    object Unselected : SelectionState()
}

/** Order of the viewed stops: as stored, or as the user arranged them. */
sealed class SortType {
    object Default : SortType()
    class Custom : SortType()
}

/** Builds the view state of a loaded plan. */
class TripPlanHolder private constructor(private val plan: app.trip.plan.PlanInfo) {
    fun wrap(): TripUiState = TripUiState(planId = plan.planId.orEmpty())

    companion object {
        fun create(plan: app.trip.plan.PlanInfo) = TripPlanHolder(plan)
    }
}
