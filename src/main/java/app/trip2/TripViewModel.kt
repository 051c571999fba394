/*
 * Holds the suggested-trip list screen state in a StateFlow. load shows the cached list if one
 * exists and otherwise sets loading. It then fetches suggestions using the cached details and
 * either applies the result or marks a fetch error. applyPlanResult turns a PlanWithDetail into
 * sorted cards or flags the list as empty.
 */
package app.trip2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.context.ContextDataProvider
import app.trip.plan.PlanWithDetail
import app.trip.planner.ListFetchError
import app.trip.planner.SuggestionLoader
import app.trip.planner.TripListLoader
import app.trip.state.SuggestTripListUiState
import identity.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TripViewModel(
    application: Application,
    private val localCacheUseCase: TripListLoader,
    private val getSuggestedTripWithDetailUseCase: SuggestionLoader,
    private val memberRepository: ContextDataProvider
) : AndroidViewModel(application) {

    // ---------- State ----------
    private val planId = memberRepository.getTitle(getApplication())
    private val isMember = memberRepository.isEnabled(getApplication())
    /**
     * canEdit needs both a non-null title and the enabled flag. It is read once at construction,
     * so later changes are not reflected.
     */
    private val canEdit = planId != null && isMember

    private val _state =
        MutableStateFlow(SuggestTripListUiState(isMember = canEdit))
    val uiState = _state.asStateFlow()

    /**
     * Returns null only when index is out of range.
     */
    fun getSpotTitle(index: Int): String? {
        return _state.value.list.getOrNull(index)?.planId
    }

    // ---------- Load ----------
    fun load() {
        viewModelScope.launch {
            val cached = localCacheUseCase.loadTripList()

            // With a cache, the list appears at once and isLoading is left alone. Without one,
            // only the loading flag is set.
            cached?.let { applyPlanResult(it,planId) }
                ?: _state.update { it.copy(isLoading = true) }

            // If Success carries a null value, the state stays unchanged, so isLoading remains
            // true when there was no cache.
            when (val result = getSuggestedTripWithDetailUseCase.fetchSuggestions(getApplication(), cached?.detailList)) {
                is Result.Success -> {
                    result.value?.let { applyPlanResult(it,planId) }
                }
                is Result.Fail -> applyEvent(result.value as ListFetchError)
            }
        }
    }

    // ---------- Event ----------
    private fun applyEvent(fetchError: ListFetchError) {
        // Only the flags change, so any list already shown is kept.
        _state.update {
            it.copy(isLoading = false, isFetchError = true)
        }
    }

    // ---------- List Logic ----------
    private fun applyPlanResult(
        that: PlanWithDetail, planId: String?
    ) {
        // An empty result sets isEmpty but leaves the previous list in the state.
        if (that.detailList.isEmpty()) {
            _state.update {
                it.copy(isLoading = false, isEmpty = true)
            }
            return
        }

        // Both helpers run with their default null planId.
        val list = that
            .sortForPlan()
            .buildDayItems()

        _state.update {
            it.copy(
                list = list, isLoading = false, isEmpty = false
            )
        }
    }

}
