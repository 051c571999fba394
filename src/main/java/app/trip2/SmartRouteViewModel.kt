/*
 * Shows a RecommendResult as a list of names plus its recommended index, then builds a
 * RecommendSelectedResult for a chosen index; the Factory is how the result reaches the
 * constructor.
 */
package app.trip2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.trip.plan.RecommendResult
import app.trip.plan.RecommendSelectedResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SmartRouteViewModel(
    private val recommendResult: RecommendResult
) : ViewModel() {

    /**
     * create ignores modelClass and returns a SmartRouteViewModel over the stored recommendResult;
     * application only goes to the parent factory.
     */
    class Factory(
        private val application: Application,
        private val recommendResult: RecommendResult
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SmartRouteViewModel(recommendResult) as T
        }
    }

    /**
     * Starts empty, but init replaces it before construction ends, so collectors never see the
     * default.
     */
    private val state = MutableStateFlow(SmartRouteUiState())
    val uiState = state.asStateFlow()

    init {
        // Entries without a poiName show as blank, so list positions always match
        // recommendResult.list.
        state.value = SmartRouteUiState(
            list = recommendResult.list.map { it.poiName.orEmpty() },
            selectedIndex = recommendResult.recommendIndex
        )
    }

    /**
     * selectedIndex comes from the caller, not from uiState's selectedIndex.
     */
    fun buildRouteRequest(selectedIndex: Int, enable: Boolean, needShare: Boolean): RecommendSelectedResult {
        return RouteEntryKt.createRouteEntry(recommendResult, selectedIndex, enable, needShare)
    }
}
