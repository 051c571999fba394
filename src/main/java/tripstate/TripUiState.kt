package tripstate

import app.trip.state.ItineraryUiState
import com.tortafen.feature.trip.EditTripViewModel

/**
 * State of the trip editor: the plan's days as shown, the selected day, the loading flag, the
 * pending one-shot effect and the last smart-route check.
 */
data class TripUiState(
    val loading: Boolean = false,
    val currentDayIndex: Int = 0,
    val dayList: ItineraryUiState? = null,
    val effect: EditTripViewModel.UiEffect = EditTripViewModel.UiEffect.NoneEffect,
    val routeResult: EditTripViewModel.RouteResult = EditTripViewModel.RouteResult.NONE
)
