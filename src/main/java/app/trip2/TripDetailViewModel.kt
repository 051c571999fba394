/*
 * Keeps one editable trip plan and publishes a UI snapshot of it through a state flow. At
 * construction the saved-state arguments choose between building a new one-day plan and loading a
 * stored plan by id and source. Each public editing action launches a coroutine and runs only once
 * the editable plan exists. It changes that plan and then republishes `planToUi()` into `uiState`.
 * Day-level and stop-level operations act on the day at `uiState.selectedIndex`, so selection
 * changes must come before the edits that depend on them.
 */
package app.trip2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.ContextSettings
import app.trip.plan.PlanEditData
import app.trip.plan.PlanInfo
import app.trip.plan.toPlanEditData
import app.trip.plan.toPlanInfo
import app.trip.planner.EditMode
import app.trip.planner.LocalDetailLoader
import app.trip.planner.SmartNavigation
import app.trip.planner.TripUploader
import app.trip.planner.TripSource
import app.trip.state.EditedTripUiState
import com.tortafen.ui.info.SimplifyPoiInfo
import identity.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TripDetailViewModel(
    application: Application,
    private val getTripDetailFromDbByPlanIdUseCase: LocalDetailLoader,
    private val saveTripUploadUseCase: TripUploader,
    private val tripSmartRoutingUseCase: SmartNavigation,
    private val settingRepository: ContextSettings,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    companion object {}

    /**
     * Values carried in `savePlanResult`: Idle after a failed upload, Dismissed after the user
     * closes the result, and NewPlanCreated with the id returned by a successful upload.
     */
    sealed interface Effect {
        object Idle : Effect
        object Dismissed : Effect
        class NewPlanCreated(val newPlanId: String) : Effect  // 儲存成功
    }


    /**
     * Missing arguments fall back to EDIT mode, an empty name and id, and the UNDEFINE source, so
     * a bare launch tries to load a plan with an empty id.
     */
    private val editType: EditMode = savedStateHandle["editType"] ?: EditMode.EDIT
    private val planName: String = savedStateHandle["planName"] ?: ""
    private val planId: String = savedStateHandle["planId"] ?: ""
    private val viewType: TripSource = savedStateHandle["viewType"] ?: TripSource.UNDEFINE


    /**
     * Single mutable source of screen state; every action below replaces it through `update {
     * copy(...) }` and never mutates it in place.
     */
    private val uiState = MutableStateFlow(EditedTripUiState())
    val state = uiState.asStateFlow()

    // Domain 編輯中可變模型，ViewModel 內部掌握
    private lateinit var editablePlanDetail: PlanEditData

    init {
        // CREATE builds a plan locally without any loading flag, while EDIT reads the stored plan
        // asynchronously.
        when (editType) {
            EditMode.CREATE -> createNewPlan(planName)
            EditMode.EDIT -> loadPlanDetail(planId, viewType)
        }
    }

    /**
     * A freshly created plan starts with exactly one day, so index 0 is always valid right after
     * creation.
     */
    private fun createPlanDetail(name: String): PlanInfo {
        val planDetail = PlanInfo().apply {
            this.name = name
            this.days = 1
        }
        return planDetail
    }

    private fun loadPlanDetail(planId: String, viewType: TripSource) {
        viewModelScope.launch {
            uiState.update { it.copy(isLoading = true) }
            // A null result from the loader goes to onEmptyPlan, which does nothing, so the
            // editable plan stays uninitialized and every later editing action is skipped.
            getTripDetailFromDbByPlanIdUseCase(planId, viewType)?.let {
                applyPlanDetail(it)
            } ?: onEmptyPlan()
        }
    }

    /**
     * Reads the latest published selection, so an edit uses whatever day was selected when its
     * coroutine runs, not when it was launched.
     */
    private fun getSelectedIndex(): Int {
        return uiState.value.selectedIndex
    }

    private suspend fun withEditablePlan(block: suspend (PlanEditData) -> Unit) {
        // Guard shared by all editing actions: until load or creation assigns the plan, the action
        // returns silently with no state change.
        if (!::editablePlanDetail.isInitialized) return
        block(editablePlanDetail)
    }

    /**
     * Backed by a setting read with the application context; checkRoute uses it to choose between
     * FIRST and running the optimizer.
     */
    private fun isPlanEditable(): Boolean = settingRepository.isEnabled(getApplication())

    private fun setEditLocked(isEdit: Boolean) {
        settingRepository.setBackupEnabled(getApplication(), isEdit)
    }

    /// 新增天數
    fun refreshPlan() {
        viewModelScope.launch {
            withEditablePlan { plan ->
                plan.addDay()
                // `addDay` appends, so the new day is the last one; for example, with 3 days after
                // the add, the selection moves to index 2.
                val newIndex = plan.dayList.size - 1
                uiState.update {
                    it.copy(
                        selectedIndex = newIndex,
                        itineraryUiState = plan.planToUi()
                    )
                }
            }
        }
    }

    //// 新增地點
    fun replacePoi(poiInfo: SimplifyPoiInfo) {
        viewModelScope.launch {
            withEditablePlan { plan ->
                val poi = poiInfo.toPoi()
                plan.addPoi(
                    getSelectedIndex(),
                    poi
                )
                uiState.update {
                    it.copy(itineraryUiState = plan.planToUi())
                }
            }
        }
    }

    // 最佳路線
    fun checkRoute() {
        viewModelScope.launch {
            withEditablePlan { plan ->
                val isVisible = when (plan.getPoiCount(getSelectedIndex())) {
                    in 3..10 -> {
                        if (isPlanEditable()) {
                            RouteStatus.FIRST
                        } else {
                            optimizeRoute()
                            RouteStatus.ROUTE
                        }
                    }

                    else -> RouteStatus.DENIED
                }
                uiState.update {
                    it.copy(smartRouteState = isVisible)
                }
            }
        }
    }

    /// 天數內容

    // 刪除天數
    fun deleteStop() {
        viewModelScope.launch {
            withEditablePlan { plan ->
                val nowIndex = getSelectedIndex()
                // Removing the last day moves the selection back one: with 3 days and index 2
                // selected, the new index is 1. With a single day at index 0, this gives -1.
                val newIndex = if (plan.dayList.size - 1 == nowIndex) nowIndex - 1 else nowIndex

                plan.removeDay(nowIndex)

                uiState.update {
                    it.copy(
                        selectedIndex = newIndex,
                        itineraryUiState = plan.planToUi()
                    )
                }
            }
        }
    }

    // 移除地點
    fun updateStopType(type: Int) {
        viewModelScope.launch {
            withEditablePlan { plan ->
                plan.removePoi(getSelectedIndex(), type)
                uiState.update {
                    it.copy(itineraryUiState = plan.planToUi())
                }
            }
        }
    }

    ///儲存行程
    fun savePlan() {
        // isLoading is set before the guard and cleared after it, so it resets even when no plan
        // exists.
        viewModelScope.launch {
            uiState.update {
                it.copy(isLoading = true)
            }
            withEditablePlan { plan ->
                val savePlan = plan.toPlanInfo()
                // Converts the editable model back to a PlanInfo and uploads it with the current
                // edit mode. On Fail the result resets to Idle, and on Success the returned value
                // becomes the new plan's id.
                when(val result = saveTripUploadUseCase.uploadTrip(getApplication(), editType, savePlan)) {
                    is Result.Fail -> clearEvent()
                    is Result.Success -> emitNewPlan(result.value)
                }
            }
            uiState.update {
                it.copy(isLoading = false)
            }
        }
    }


    //// 切換天數
    fun setSelectedIndex(position: Int) {
        uiState.update {
            it.copy(selectedIndex = position)
        }
    }

    // 智慧路徑
    fun optimizeRoute() {
        // The setting is cleared synchronously, before the routing coroutine starts.
        setEditLocked(false)
        viewModelScope.launch {
            withEditablePlan { plan ->
                val nowIndex = getSelectedIndex()
                val sortedDay = plan.getDay(nowIndex)

                // A missing day is routed as an empty list, and a null route leaves the day
                // unchanged, but the UI snapshot is republished in both cases.
                val route = tripSmartRoutingUseCase.planRoute(sortedDay.orEmpty())
                if (route != null) {
                    plan.setDay(nowIndex, route)
                }

                uiState.update {
                    it.copy(itineraryUiState = plan.planToUi())
                }
            }
        }
    }

    //交換順序
    fun swapStops(from: Int, to: Int) {
        viewModelScope.launch {
            withEditablePlan { plan ->
                plan.moveDay(from, to)
                uiState.update {
                    it.copy(
                        selectedIndex = to,
                        itineraryUiState = plan.planToUi()
                    )
                }
            }
        }
    }

    //// 推移天數內容
    // 移動地點
    fun moveStop(from: Int, to: Int) {
        viewModelScope.launch {
            withEditablePlan { plan ->
                plan.movePoi(getSelectedIndex(), from, to)
                uiState.update {
                    it.copy(itineraryUiState = plan.planToUi())
                }
            }
        }
    }

    // 儲存poi的筆記
    fun setStopMemo(position: Int, memo: String) {
        viewModelScope.launch {
            withEditablePlan { plan ->
                plan.setPoiMemo(getSelectedIndex(), position, memo)
                uiState.update {
                    it.copy(itineraryUiState = plan.planToUi())
                }
            }
        }
    }

    // 更新行程名字
    fun renamePlan(name: String) {
        viewModelScope.launch {
            withEditablePlan { plan ->
                plan.updateName(name)
                uiState.update {
                    it.copy(itineraryUiState = plan.planToUi())
                }
            }
        }
    }

    // 清楚事件
    private fun clearEvent() {
        uiState.update {
            it.copy(savePlanResult = Effect.Idle)
        }
    }

    // 關閉儲存結果
    fun dismissSaveResult() {
        uiState.update {
            it.copy(savePlanResult = Effect.Dismissed)
        }
    }

    private fun onEmptyPlan() {}

    private fun createNewPlan(name: String) {
        viewModelScope.launch {
            // Returns early if a plan already exists, so repeated calls never overwrite edits in
            // progress.
            if (::editablePlanDetail.isInitialized) return@launch
            val planInfo = createPlanDetail(name)
            editablePlanDetail = planInfo.toPlanEditData()
            uiState.update {
               it.copy(itineraryUiState = editablePlanDetail.planToUi())
            }
        }
    }

    private fun applyPlanDetail(plan: PlanInfo) {
        // Replaces the editable model with a fresh conversion, selects the first day and ends the
        // loading state started in loadPlanDetail.
        editablePlanDetail = plan.toPlanEditData()
        uiState.update {
            it.copy(
                isLoading = false,
                selectedIndex = 0,
                itineraryUiState = editablePlanDetail.planToUi()
            )
        }
    }

    private fun emitNewPlan(newPlanId: String) {
        uiState.update {
            it.copy(savePlanResult = Effect.NewPlanCreated(newPlanId))
        }
    }

    /**
     * Values published as `smartRouteState` by checkRoute: DENIED when the stop count is out of
     * range, FIRST when the setting is enabled, ROUTE when optimization was started.
     */
    enum class RouteStatus {
        DENIED,
        FIRST,
        ROUTE,
        NONE,
    }
}
