package app.trip2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.trip.TripService
import app.trip.TripSettingRepository
import app.trip.createDayStatus
import app.trip.plan.CopyPlanResult
import app.trip.plan.PlanInfo
import app.trip.plan.RecommendResult
import app.trip.plan.RecommendSelectedResult
import app.trip.planner.GroupTripSharer
import app.trip.planner.LocalDetailLoader
import app.trip.planner.NextNearbyRecommender
import app.trip.planner.ParcelableMode
import app.trip.planner.PlanRefresher
import app.trip.planner.TripSnapshotSaver
import app.trip.planner.TripSource
import app.trip.planner.TripSyncUseCase
import app.trip.state.PlanViewUiState
import app.trip.state.TripToPoiBundle
import app.context.ContextDataProvider
import com.tortafen.core.model.trip.TripOverview
import identity.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the loaded PlanInfo in tripResult, publishes screen state through uiStateFlow and sends
 * one-off results through three shared flows; every long call runs in viewModelScope. loadPlan
 * sets planId and fromType, which copy, delete and the smart button check then use.
 */
class TripPlanViewModel(
    application: Application,
    tripSettingRepository: TripSettingRepository,
    private val smartTripRepository: TripService,
    private val getTripDetailFromDbByPlanIdUseCase: LocalDetailLoader,
    private val deleteTripUseCase: PlanRefresher,
    private val copyTripUseCase: TripSyncUseCase,
    private val recommendResultUseCase: NextNearbyRecommender,
    private val saveCacheUseCase: TripSnapshotSaver,
    private val prepareRecommendUseCase: GroupTripSharer,
    private val memberRepository: ContextDataProvider,
) : AndroidViewModel(application) {

    /**
     * Set only by applyTripResult; it stays null when loading finds no plan, so share params come
     * back as empty strings and getRouteOverlay returns null.
     */
    private var tripResult: PlanInfo? = null
    /**
     * Emits true after a successful copy; it has no replay, so only collectors active at emit time
     * receive it.
     */
    private val eventFlow = MutableSharedFlow<Boolean>()
    val eventStateFlow: SharedFlow<Boolean> = eventFlow.asSharedFlow()



    /**
     * Membership is read once here at construction; refreshTripStatus reads it again on each call.
     */
    private val uiState = MutableStateFlow(
        PlanViewUiState(
            isMember = memberRepository.isEnabled(application)
        )
    )

    val uiStateFlow = uiState.asStateFlow()

    /**
     * Outcome of the copy and delete dialogs; NONE means no dialog to show and is set by the clear
     * methods.
     */
    enum class LoadStatus {
        SUCCESS,
        FAIL,
        NONE
    }

    /**
     * Copy failure ends loading and marks the copy dialog as failed; all other fields are kept.
     */
    private fun setFailState() {
        uiState.update {
            it.copy(
                isLoading = false, copyDialogState = LoadStatus.FAIL, isCopySuccess = false
            )
        }
    }

    /**
     * The state is updated before the coroutine is launched, so by the time true is emitted the
     * success state is already set.
     */
    private fun setSuccessState(result: CopyPlanResult) {
        uiState.update {
            it.copy(
                isLoading = false, copyDialogState = LoadStatus.SUCCESS, isCopySuccess = true
            )
        }
        viewModelScope.launch {
            eventFlow.emit(true)
        }
    }


    /**
     * The delete outcome setters change only isLoading and deleteDialogState, leaving the copy
     * dialog state alone.
     */
    private fun setFailedStatus() {
        uiState.update {
            it.copy(isLoading = false, deleteDialogState = LoadStatus.FAIL)
        }
    }

    private fun setSuccessStatus() {
        uiState.update {
            it.copy(isLoading = false, deleteDialogState = LoadStatus.SUCCESS)
        }
    }

    /**
     * Used when no plan is found: records the id, ends loading and sets isResponseFail, while the
     * previous plan fields stay in place.
     */
    private fun setPlanIdState() {
        uiState.update {
            it.copy(
                planId = planId, isNetworkAvailable = true, isLoading = false,
                isResponseFail = true
            )
        }
    }

    private fun applyTripResult(planInfo: PlanInfo) {
        tripResult = planInfo
        val trip = planInfo.suggestionToUi()
        // The loaded plan replaces the plan fields and ends loading; flags set earlier, such as
        // isMember, smartButtonType and the dialog states, are kept.
        // tripResult is stored first, so share, copy and route calls see the loaded plan.
        uiState.update {
            trip.toDetailTrip().copy(
                isNetworkAvailable = it.isNetworkAvailable, deleteDialogState = it.deleteDialogState,
                copyDialogState = it.copyDialogState, aiSuggestPoiText = it.aiSuggestPoiText,
                isMember = it.isMember, isCopySuccess = it.isCopySuccess, smartButtonType = it.smartButtonType,
            )
        }
    }


    /**
     * Carries recommendation results from loadRecommendResult; with no replay, late collectors
     * miss earlier results.
     */
    private val pageEvents = MutableSharedFlow<RecommendResult>()
    val pageEventsFlow = pageEvents.asSharedFlow()

    /**
     * Carries results stored by saveTripPlanAndEmit.
     */
    private val tripEvents = MutableSharedFlow<RecommendSelectedResult>()
    val tripEventsFlow = tripEvents.asSharedFlow()


    val planName = tripResult?.name ?: ""


    /**
     * Public and mutable; clearAll resets it to Unset.
     */
    var currentState: PlanAction = PlanAction.None
    var planId: String = ""
        private set

    var fromType: TripSource = TripSource.UNDEFINE
        private set

    val isTripSettingEnabled = tripSettingRepository.isEnabled(application)

    /**
     * Picks ModeTwo for the smart button only when the repository's current trip has this planId
     * and, if dayIndex is given, its current day equals dayIndex; otherwise ModeThree. Example:
     * same planId, computed day 2, dayIndex 3 gives ModeThree; dayIndex null gives ModeTwo.
     */
    fun refreshTripStatus(dayIndex: Int? = null) {
        viewModelScope.launch {
            val currentTrip = smartTripRepository.stopTrip(getApplication())
            val currentPlan = currentTrip?.tripOverview
            // With no day status, -1 is used, which matches only a dayIndex of -1.
            val currentDayIndex = currentTrip?.createDayStatus(System.currentTimeMillis())?.second ?: - 1

            val isShow =  if (dayIndex == null) {
                currentPlan?.planId == this@TripPlanViewModel.planId
            } else {
                currentPlan?.planId == this@TripPlanViewModel.planId && currentDayIndex == dayIndex
            }

            uiState.update {
                it.copy(
                    isMember = memberRepository.isEnabled(getApplication()),
                    smartButtonType = if (isShow) {
                        ParcelableMode.ModeTwo
                    } else {
                        ParcelableMode.ModeThree
                    }
                )
            }
        }
    }


    /**
     * Resets only the copy dialog; clearStatus does the same for the delete dialog.
     */
    fun clearStatusAndDialog() {
        uiState.update {
            it.copy(isLoading = false, copyDialogState = LoadStatus.NONE)
        }
    }


    fun clearStatus() {
        uiState.update {
            it.copy(isLoading = false, deleteDialogState = LoadStatus.NONE)
        }
    }


    /**
     * Re-initializes the trip repository without touching ui state; clearAll does the same and
     * also resets the button and currentState.
     */
    fun clearTripCache() {
        viewModelScope.launch {
            smartTripRepository.initialize(getApplication())
        }
    }


    /**
     * Sets loading, then passes tripResult (null if no plan was loaded) and planId to the sync use
     * case; Fail and Success map to the copy setters.
     */
    fun copyCurrentTrip() {
        viewModelScope.launch {
            uiState.update {
                it.copy(isNetworkAvailable = true, isLoading = true)
            }
            when (val result = copyTripUseCase.syncTrip(getApplication(), tripResult, planId)) {
                is Result.Fail -> {
                    setFailState()
                }
                is Result.Success -> {
                    setSuccessState(result.value)
                }
            }
        }
    }


    fun deleteCurrentTrip() {
        viewModelScope.launch {
            uiState.update {
                it.copy(isNetworkAvailable = true, isLoading = true)
            }
            // The use case reports the outcome as a Boolean, true meaning success.
            when (deleteTripUseCase.refreshTrip(getApplication(), planId)) {
                true -> setSuccessStatus()
                false -> setFailedStatus()
            }
        }
    }


    /**
     * planId and fromType are set before the coroutine starts, so callers see them at once; a null
     * loader result goes to setPlanIdState, anything else to applyTripResult.
     */
    fun loadPlan(planId: String, fromType: TripSource) {
        this.planId = planId
        this.fromType = fromType
        viewModelScope.launch {
            uiState.update {
                it.copy(planId = planId, isNetworkAvailable = true, isLoading = true)
            }
            when (val planResult = getTripDetailFromDbByPlanIdUseCase(planId, fromType)) {
                null -> setPlanIdState()
                else -> applyTripResult(planResult)
            }
        }

    }

    fun isGroupSupported(): Boolean {
        TODO("未來新增 group repo 判斷是否有群組")
    }


    fun loadRecommendResult(tripOverview: TripOverview) {
        viewModelScope.launch {
            val result = recommendResultUseCase(getApplication(), tripOverview)
            // Null results are dropped, so only real results reach pageEventsFlow.
            if (result != null) {
                pageEvents.emit(result)
            }
        }
    }


    /**
     * Returns a pair of title and share text built from the loaded plan's name, description and
     * share link.
     */
    fun getShareParams(): Pair<String, String> {
        val name = tripResult?.name ?: ""
        val desc = tripResult?.desc ?: ""
        val shareUrl = tripResult?.planShare ?: ""
        // Missing fields become empty strings. The three values are put on their own lines
        // before trimIndent, and the name is returned unchanged.
        val content = "$name\n$desc\n$shareUrl".trimIndent()
        return Pair(name, content)
    }


    fun saveRecommendResult(result: RecommendSelectedResult) {
        viewModelScope.launch {
            prepareRecommendUseCase(getApplication(), result)
        }
    }


    /**
     * The default argument reads the clock at call time, not when the view model is created.
     */
    fun saveCacheTime(cacheTime: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            saveCacheUseCase(getApplication(), cacheTime)
        }
    }


    /**
     * When saveOverview returns null nothing is loaded; otherwise the stored result is loaded back
     * into the repository.
     */
    fun saveTripPlan(tripOverview: TripOverview, index: Int) {
        viewModelScope.launch {
            val store = smartTripRepository.saveOverview(tripOverview, index)
            store?.let {
                smartTripRepository.loadOverview(it)
            }
        }
    }


    /**
     * Returns null until a plan is loaded; the indexes are passed to createRouteStep as given.
     */
    fun getRouteOverlay(startIndex: Int, endIndex: Int): TripToPoiBundle? {
        return tripResult?.let { RouteStepKt.createRouteStep(it, startIndex, endIndex) }

    }


    /**
     * Does the same save and load as saveTripPlan, then emits the stored result on tripEventsFlow;
     * a null store ends the coroutine with no event.
     */
    fun saveTripPlanAndEmit(tripOverview: TripOverview, index: Int) {
        viewModelScope.launch {
            val result = smartTripRepository.saveOverview(tripOverview, index) ?: return@launch
            smartTripRepository.loadOverview(result)
            tripEvents.emit(result)
        }
    }


    /**
     * The repository reset, the button reset to ModeThree and setting currentState to Unset happen
     * in that order inside one coroutine.
     */
    fun clearAll() {
        viewModelScope.launch {
            smartTripRepository.initialize(getApplication())
            uiState.update {
                it.copy(smartButtonType = ParcelableMode.ModeThree)
            }
            currentState = PlanAction.Unset()
        }
    }
}
