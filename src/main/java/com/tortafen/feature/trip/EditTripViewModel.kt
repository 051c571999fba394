/*
 * Holds an editable trip plan for a create-or-edit screen and exposes it as one TripUiState flow.
 * Saved-state arguments decide at construction whether a new one-day plan is built or a stored
 * plan is loaded by id and source. Either path fills editablePlanDetail, which every later edit
 * reads through invokeOnPlanDetail, so edits must come after it is set. Each public action
 * launches a coroutine, changes the plan in place, then republishes dayList with the selected day
 * kept in currentDayIndex. Route checks, upload results and one-shot navigation or error signals
 * come back through fields of the same state.
 */
package com.tortafen.feature.trip

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.tortafen.ui.info.SimplifyPoiInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.trip.plan.PlanEditData as EditablePlanDetail
import app.trip.plan.PlanInfo as TripPlan
import app.trip.plan.toPlanEditData
import app.trip.plan.toPlanInfo
import app.trip.planner.EditMode as EditType
import app.trip.planner.LocalDetailLoader as GetTripDetailFromDbByPlanIdUseCase
import app.trip.planner.SmartNavigation as TripSmartRoutingUseCase
import app.trip.planner.TripUploader as SaveTripUploadUseCase
import app.trip.planner.TripSource as ViewType
import app.trip2.planToUi
import app.trip2.toPoi
import identity.Result as UploadResult
import repository.SettingRepository
import tripstate.TripUiState

class EditTripViewModel(
    application: Application,
    private val getTripDetailFromDbByPlanIdUseCase: GetTripDetailFromDbByPlanIdUseCase,
    private val saveTripUploadUseCase: SaveTripUploadUseCase,
    private val tripSmartRoutingUseCase: TripSmartRoutingUseCase,
    private val settingRepository: SettingRepository,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * Set only by createPlan or applyPlanDetail; reading it earlier throws
     * UninitializedPropertyAccessException, so any action run before a plan exists fails.
     */
    private lateinit var editablePlanDetail: EditablePlanDetail

    /**
     * Missing arguments fall back to EDIT, an empty name, an empty id and UNDEFINE, so a screen
     * opened with no arguments still tries to load a plan.
     */
    private val editType: EditType =
        savedStateHandle.get<EditType>(EXTRA_EDIT_TYPE) ?: EditType.EDIT
    private val planName: String =
        savedStateHandle.get<String>(EXTRA_PLAN_NAME) ?: ""
    private val planId: String =
        savedStateHandle.get<String>(EXTRA_PLAN_ID) ?: ""
    private val viewType: ViewType =
        savedStateHandle.get<ViewType>(EXTRA_VIEW_TYPE) ?: ViewType.UNDEFINE

    /**
     * The single source of truth for the screen; every write goes through updateUiState so
     * concurrent coroutines never overwrite each other's fields.
     */
    private val uiState = MutableStateFlow(TripUiState())
    val uiStateFlow: StateFlow<TripUiState> = uiState.asStateFlow()

    /**
     * Effects live inside the state rather than a separate channel, so an effect stays visible
     * until another state update replaces it; NoneEffect is the neutral value.
     */
    interface UiEffect {
        object NoneEffect : UiEffect
        class NavigateToPlanEffect(val newPlanId: String) : UiEffect
        object ErrorEffect : UiEffect
    }

    /**
     * DENIED means the current day's stop count is outside 3..10, FIRST means the feature flag is
     * still set, ROUTE means routing was started at once, and NONE is never assigned here.
     */
    enum class RouteResult {
        DENIED, FIRST, ROUTE, NONE
    }

    init {
        // Any EditType other than CREATE or EDIT starts nothing, so no plan is ever set for that
        // screen.
        when (editType) {
            EditType.CREATE -> createPlan(planName)
            EditType.EDIT -> loadPlan(planId, viewType)
            else -> {}
        }
    }

    /**
     * Read when each coroutine runs, not when the action is called, so a day switch in between
     * changes which day is edited.
     */
    private fun getCurrentDayIndex(): Int = uiState.value.currentDayIndex

    private fun isFeatureEnabled(): Boolean =
        settingRepository.isFeatureEnabled(getApplication<Application>())

    private fun setFeatureEnabled(enabled: Boolean) = settingRepository.setFeatureEnabled(
        getApplication<Application>(), enabled
    )

    private fun createNewPlan(name: String): TripPlan {
        return TripPlan().apply {
            this.name = name
            days = 1
        }
    }

    /**
     * MutableStateFlow.update retries the reducer on contention, so reducers must only copy and
     * never have side effects.
     */
    private inline fun updateUiState(reducer: TripUiState.() -> TripUiState) {
        uiState.update(reducer)
    }

    private fun loadPlan(planId: String, viewType: ViewType) {
        viewModelScope.launch {
            // loading is cleared only by applyPlanDetail, so a missing plan leaves it set.
            updateUiState { copy(loading = true) }

            val plan = getTripDetailFromDbByPlanIdUseCase(planId, viewType)
            if (plan == null) {
                onPlanNotFound()
            } else {
                applyPlanDetail(plan)
            }
        }
    }

    private fun onPlanNotFound() {
    }

    private suspend fun invokeOnPlanDetail(block: suspend (EditablePlanDetail) -> Unit) {
        block(editablePlanDetail)
    }

    private fun createPlan(name: String) {
        viewModelScope.launch {
            // Keep an already created plan
            if (::editablePlanDetail.isInitialized) return@launch
            val plan = createNewPlan(name)
            editablePlanDetail = plan.toPlanEditData()
            updateUiState {
                copy(dayList = editablePlanDetail.planToUi())
            }
        }
    }

    /**
     * Resets the selection to the first day because the previous index may not exist in the loaded
     * plan.
     */
    private fun applyPlanDetail(plan: TripPlan) {
        editablePlanDetail = plan.toPlanEditData()
        updateUiState {
            copy(
                loading = false,
                currentDayIndex = 0,
                dayList = editablePlanDetail.planToUi()
            )
        }
    }

    private fun clearEffect() {
        updateUiState {
            copy(effect = UiEffect.NoneEffect)
        }
    }

    private fun emitNavigateToPlan(newPlanId: String) {
        updateUiState {
            copy(effect = UiEffect.NavigateToPlanEffect(newPlanId))
        }
    }

    fun addPoi(poiInfo: SimplifyPoiInfo) {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.addPoi(getCurrentDayIndex(), poiInfo.toPoi())
                updateUiState {
                    copy(dayList = plan.planToUi())
                }
            }
        }
    }

    /**
     * Deleting the last day selects the day before it; any other index stays selected, which now
     * points at the day that followed. Example: with three days and index 2 selected, day 2 is
     * removed and index 1 is selected.
     */
    fun deleteCurrentDay() {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                var switchDayIndex = getCurrentDayIndex()
                if (plan.dayList.size - 1 == getCurrentDayIndex()) {
                    switchDayIndex = getCurrentDayIndex() - 1
                }
                plan.removeDay(getCurrentDayIndex())
                updateUiState {
                    copy(dayList = plan.planToUi(), currentDayIndex = switchDayIndex)
                }
            }
        }
    }

    fun removeLastDay() {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.removeDay(plan.dayList.size - 1)
                val lastDayIndex = plan.dayList.size - 1
                updateUiState {
                    copy(dayList = plan.planToUi(), currentDayIndex = lastDayIndex)
                }
            }
        }
    }

    /**
     * Moves the currently selected day to newIndex but leaves currentDayIndex unchanged, so the
     * selection then points at whatever day now sits at the old index.
     */
    fun updateDayOrder(newIndex: Int) {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.moveDay(getCurrentDayIndex(), newIndex)
                updateUiState {
                    copy(dayList = plan.planToUi())
                }
            }
        }
    }

    fun movePoi(from: Int, to: Int) {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.moveDay(from, to)
                updateUiState {
                    copy(currentDayIndex = to, dayList = plan.planToUi())
                }
            }
        }
    }

    fun updatePoiOrder(from: Int, to: Int) {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.movePoi(getCurrentDayIndex(), from, to)
                updateUiState {
                    copy(dayList = plan.planToUi())
                }
            }
        }
    }

    fun checkRouteAvailability() {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                val result = plan.getPoiCount(getCurrentDayIndex()).let {
                    // Inclusive range: 3 and 10 stops qualify, 2 or 11 give DENIED. With 5 stops
                    // and the flag set the result is FIRST and nothing is routed.
                    when (it) {
                        in 3..10 -> {
                            when (isFeatureEnabled()) {
                                true -> RouteResult.FIRST
                                false -> {
                                    // startSmartRouting launches its own coroutine, so ROUTE can
                                    // reach the state before the reordered dayList does.
                                    startSmartRouting()
                                    RouteResult.ROUTE
                                }
                            }
                        }
                        else -> RouteResult.DENIED
                    }
                }
                updateUiState {
                    copy(routeResult = result)
                }
            }
        }
    }

    fun startSmartRouting() {
        // Clearing the flag here means that after one run, later checks with 3..10 stops skip
        // FIRST and route directly.
        setFeatureEnabled(false)
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                val poiList = plan.getDay(getCurrentDayIndex()).orEmpty()
                val newPOIList = tripSmartRoutingUseCase.planRoute(poiList)
                newPOIList?.let {
                    plan.setDay(getCurrentDayIndex(), it)
                }
                updateUiState {
                    copy(dayList = plan.planToUi())
                }
            }
        }
    }

    fun updateMemo(poiIndex: Int, memo: String) {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.setPoiMemo(getCurrentDayIndex(), poiIndex, memo)
                updateUiState {
                    copy(dayList = plan.planToUi())
                }
            }
        }
    }

    fun renamePlan(name: String) {
        viewModelScope.launch {
            invokeOnPlanDetail { plan ->
                plan.updateName(name)
                updateUiState {
                    copy(dayList = plan.planToUi())
                }
            }
        }
    }

    fun savePlan() {
        viewModelScope.launch {
            // Loading is reset only on failure, which also emits the error effect, and
            // Success passes result.data on as the new plan id.
            updateUiState { copy(loading = true) }
            invokeOnPlanDetail { plan ->
                val entry = plan.toPlanInfo()
                // editType is passed along so the uploader can tell a new plan from an edit of an
                // existing one.
                val result = saveTripUploadUseCase.uploadTrip(getApplication<Application>(), editType, entry)
                when (result) {
                    is UploadResult.Fail -> updateUiState {
                        copy(loading = false, effect = UiEffect.ErrorEffect)
                    }
                    is UploadResult.Success -> emitNavigateToPlan(result.value)
                }
            }
        }
    }

    /**
     * Runs synchronously and is not range-checked; later day actions use whatever index is stored
     * here.
     */
    fun setCurrentDayIndex(dayIndex: Int) {
        updateUiState { copy(currentDayIndex = dayIndex) }
    }

    companion object {
        /**
         * These keys must match the argument names the caller puts into SavedStateHandle, or the
         * defaults above take effect.
         */
        private const val EXTRA_EDIT_TYPE = "editType"
        private const val EXTRA_PLAN_NAME = "planName"
        private const val EXTRA_PLAN_ID = "planId"
        private const val EXTRA_VIEW_TYPE = "viewType"
    }
}
