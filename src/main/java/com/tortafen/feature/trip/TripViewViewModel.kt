/*
 * Holds the state of a trip detail screen. loadTripDetail records the plan id and source, loads
 * the plan and stores it in tripDetail, which tripName, buildTripShareKey and getMapInfo then
 * read. All screen state lives in one MutableStateFlow of TripUiState that each action changes
 * through update and copy. One-off events go out through three shared flows: a refresh signal,
 * changed recommendations and results for toasts. Most actions launch in viewModelScope and call
 * the injected repositories and use cases with the Application as context, so loadTripDetail
 * should run before actions that rely on planId or tripDetail.
 */
package com.tortafen.feature.trip

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.core.model.trip.TripOverview
import app.context.ContextDataProvider as MemberRepository
import app.trip.TripService as SmartTripRepository
import app.trip.TripSettingRepository
import app.trip.createDayStatus
import app.trip.plan.CopyPlanResult as TripSummary
import app.trip.plan.PlanInfo as TripPlan
import app.trip.plan.RecommendResult as TripRecommendation
import app.trip.plan.RecommendSelectedResult as RecommendResult
import app.trip.planner.GroupTripSharer as PrepareRecommendResultUseCase
import app.trip.planner.LocalDetailLoader as GetTripDetailFromDbByPlanIdUseCase
import app.trip.planner.NextNearbyRecommender as GetRecommendResultUseCase
import app.trip.planner.PlanRefresher as DeleteTripUseCase
import app.trip.planner.TripSnapshotSaver as SaveCacheIntoSettingUseCase
import app.trip.planner.TripSource as ViewType
import app.trip.planner.TripSyncUseCase as CopyTripUseCase
import app.trip.state.TripToPoiBundle as MapInfo
import app.trip2.RouteStepKt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import identity.Result as UploadResult
import x9.ShareKeyUtils

class TripViewViewModel(
    application: Application,
    tripSettingRepository: TripSettingRepository,
    private val smartTripRepository: SmartTripRepository,
    private val getTripDetailFromDbByPlanIdUseCase: GetTripDetailFromDbByPlanIdUseCase,
    private val deleteTripUseCase: DeleteTripUseCase,
    private val copyTripUseCase: CopyTripUseCase,
    private val getRecommendResultUseCase: GetRecommendResultUseCase,
    private val saveCacheIntoSettingUseCase: SaveCacheIntoSettingUseCase,
    private val prepareRecommendResultUseCase: PrepareRecommendResultUseCase,
    private val memberRepository: MemberRepository
) : AndroidViewModel(application) {
    /**
     * Null until loadTripDetail finds a plan, and set back to null when it finds none; every
     * reader here falls back on null, to an empty string or a null result.
     */
    private var tripDetail: TripPlan? = null

    /**
     * Has no replay, so the value emitted from setLoadingSucceeded reaches only collectors active
     * at that moment.
     */
    private val _refreshSignal = MutableSharedFlow<Boolean>()
    val refreshSignalFlow = _refreshSignal.asSharedFlow()

    /**
     * Starts with only the member check flag read from memberRepository; refreshSelectedState
     * reads the flag again later.
     */
    private val _uiState = MutableStateFlow(
        TripUiState(
            isPropertyChecked = memberRepository.isEnabled(application)
        )
    )
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * Like the refresh signal, this flow and the toast flow keep no replay, so events emitted with
     * no collector are lost.
     */
    private val _tripChangedFlow = MutableSharedFlow<TripRecommendation>()
    val tripChangedFlow = _tripChangedFlow.asSharedFlow()

    private val _toastFlow = MutableSharedFlow<RecommendResult>()
    val toastEventsFlow = _toastFlow.asSharedFlow()

    // Read from tripDetail on each access, so it follows the loaded plan
    val tripName: String
        get() = tripDetail?.name.orEmpty()
    /**
     * Empty until loadTripDetail sets it, so refreshSelectedState and checkTripExists work with an
     * empty id if called first.
     */
    var planId: String = ""
        private set

    var fromType: ViewType = ViewType.UNDEFINE
        private set

    /**
     * Public and writable; resetAllTrips replaces it with a new SortType.Custom().
     */
    var sortType: SortType = SortType.Default

    /**
     * Read once at construction, so a later change to the setting shows only in a new view model.
     */
    private val groupSupported = tripSettingRepository.isEnabled(getApplication())
    val isGroupSupported: Boolean
        get() = groupSupported

    val isGroupJoined: Boolean
        get() {
            TODO("未來新增 group repo 判斷是否有群組")
        }

    /**
     * FAIL and SUCCESS are written to loadState by checkTripExists and to copyLoadState by
     * deleteTrip; NONE is what the two reset methods write back.
     */
    enum class LoadState {
        SUCCESS,
        FAIL,
        NONE
    }

    // Marks whether the viewed plan (and day, if given) is the current smart trip
    fun refreshSelectedState(dayType: Int? = null) {
        val app = getApplication<Application>()

        viewModelScope.launch {
            // currentSmartTrip can be null, which leaves currentPlanId null and nowDayType -1.
            val currentSmartTrip = smartTripRepository.stopTrip(app)
            val currentPlanId = currentSmartTrip?.tripOverview?.planId

            // The second value of the pair from createDayStatus is the day for the current time.
            // With no smart trip, the null plan id fails the match against the non-null planId
            // whatever dayType is.
            val (_, nowDayType) = currentSmartTrip?.let {
                it.createDayStatus(
                    System.currentTimeMillis()
                )
            } ?: (null to -1)

            // Without a dayType only the plan must match. With one, the day that getRecommendation
            // gives for the current time must equal it too.
            val isCurrentSmartTrip = if (dayType == null) {
                currentPlanId == planId
            } else {
                currentPlanId == planId && nowDayType == dayType
            }

            val selection = if (isCurrentSmartTrip) {
                SelectionState.Selected
            } else {
                SelectionState.Unselected
            }

            // The member check flag is read again here so the state follows changes made since
            // construction.
            _uiState.update { currentState ->
                currentState.copy(
                    isPropertyChecked = memberRepository.isEnabled(app),
                    selectionState = selection
                )
            }
        }
    }

    /**
     * Clears only copyLoadState, the field deleteTrip sets; loadState is left for clearLoadState,
     * which does the reverse.
     */
    fun resetUiState() {
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                copyLoadState = LoadState.NONE
            )
        }
    }

    fun clearLoadState() {
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                loadState = LoadState.NONE
            )
        }
    }

    fun clearSmartTrips() {
        viewModelScope.launch {
            smartTripRepository.initialize(getApplication())
        }
    }

    fun deleteTrip() {
        val app = getApplication<Application>()
        viewModelScope.launch {
            // Both result handlers clear isLoading but leave showShortLoading as set here.
            _uiState.update { currentState ->
                currentState.copy(
                    showShortLoading = true,
                    isLoading = true
                )
            }

            // syncTrip gets the current tripDetail, which may be null, together with planId;
            // whether it returns Fail or Success picks the copy state that is set.
            val newPlanId = copyTripUseCase.syncTrip(app, tripDetail, planId)

            when (newPlanId) {
                is UploadResult.Fail -> {
                    setLoadingFailed()
                }

                is UploadResult.Success -> {
                    setLoadingSucceeded(newPlanId.value)
                }
            }
        }
    }

    fun checkTripExists() {
        val app = getApplication<Application>()
        viewModelScope.launch {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = true,
                    showShortLoading = true
                )
            }
            // The Boolean from refreshTrip chooses between the SUCCESS and FAIL loadState, and
            // both paths clear isLoading.
            val isTripExist = deleteTripUseCase.refreshTrip(app, planId)
            if (isTripExist) setSucceededState() else setFailedState()
        }
    }

    private fun setLoadingFailed() {
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                copyLoadState = LoadState.FAIL,
                isSuccess = false
            )
        }
    }

    private fun setLoadingSucceeded(tripSummary: TripSummary) {
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                isSuccess = true,
                copyLoadState = LoadState.SUCCESS
            )
        }
        // emit suspends, so it needs a coroutine. The state update above runs first, so collectors
        // of the signal find the success state already set.
        viewModelScope.launch {
            _refreshSignal.emit(true)
        }
    }

    private fun setFailedState() {
        _uiState.update {
            it.copy(
                loadState = LoadState.FAIL,
                isLoading = false
            )
        }
    }

    private fun setSucceededState() {
        _uiState.update {
            it.copy(
                loadState = LoadState.SUCCESS,
                isLoading = false
            )
        }
    }

    fun loadTripDetail(planId: String, fromType: ViewType) {
        // planId and fromType are set before the coroutine starts, so they are current at once
        // while the load is still running.
        this.planId = planId
        this.fromType = fromType
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    planId = planId,
                    isLoading = true,
                    showShortLoading = true
                )
            }
            val tripPlanFromDb = getTripDetailFromDbByPlanIdUseCase.invoke(planId, fromType)
            // A missing plan clears tripDetail. getMapInfo and buildTripShareKey then see no
            // plan.
            if (tripPlanFromDb == null) {
                tripDetail = null
                updatePlanSelection()
                return@launch
            }
            setTripDetail(tripPlanFromDb)
        }
    }

    /**
     * Marks the load as failed with isLoadingFailed and stops loading, but turns showShortLoading
     * on.
     */
    private fun updatePlanSelection() {
        _uiState.update { currentState ->
            currentState.copy(
                planId = planId,
                showShortLoading = true,
                isLoading = false,
                isLoadingFailed = true
            )
        }
    }

    private fun setTripDetail(tripDetail: TripPlan) {
        this.tripDetail = tripDetail

        // This rebuilds the state from the plan. isLoading and the load states set earlier are not
        // carried over, and whatever wrap() builds takes their place. The member check flag and
        // selectionState are kept.
        _uiState.update { currentState ->
            TripPlanHolder
                .create(tripDetail)
                .wrap()
                .copy(
                    isPropertyChecked = currentState.isPropertyChecked,
                    selectionState = currentState.selectionState
                )
        }
    }

    fun saveRecommendResult(result: RecommendResult) {
        viewModelScope.launch {
            prepareRecommendResultUseCase.invoke(getApplication(), result)
        }
    }

    /**
     * The default time is taken when the call is made, not when the coroutine runs; pass a value
     * to store a fixed time.
     */
    fun saveCacheTimestamp(currentTime: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            saveCacheIntoSettingUseCase.invoke(getApplication(), currentTime)
        }
    }

    /**
     * A null from saveOverview ends the coroutine with nothing loaded; unlike loadRecommendItem,
     * no toast event is sent either way.
     */
    fun saveRecommendation(tripOverview: TripOverview, dayType: Int) {
        viewModelScope.launch {
            val result = smartTripRepository
                .saveOverview(tripOverview, dayType) ?: return@launch
            smartTripRepository.loadOverview(result)
        }
    }

    /**
     * The selection and sortType change only after initialize returns, since they follow it in the
     * same coroutine.
     */
    fun resetAllTrips() {
        viewModelScope.launch {
            smartTripRepository.initialize(getApplication())
            _uiState.update { currentState ->
                currentState.copy(
                    selectionState = SelectionState.Unselected
                )
            }
            sortType = SortType.Custom()
        }
    }

    /**
     * The name is returned as is. The key encodes name, planId and planShare joined with no
     * separator, each replaced by an empty string when tripDetail or the field is null; for
     * example name Trip, id 42 and share code ab give the input Trip42ab.
     */
    fun buildTripShareKey(): Pair<String?, String?> {
        val name = tripDetail?.name ?: ""
        val draftId = tripDetail?.planId ?: ""
        val shareCode = tripDetail?.planShare ?: ""
        return name to ShareKeyUtils.encode(name + draftId + shareCode)
    }

    /**
     * Returns null without calling createRouteStep when no plan is loaded.
     */
    fun getMapInfo(dayType: Int, recNo: Int): MapInfo? =
        tripDetail?.let { RouteStepKt.createRouteStep(it, dayType, recNo) }

    fun loadRecommendResult(tripOverview: TripOverview) {
        viewModelScope.launch {
            val newTrip = getRecommendResultUseCase.invoke(getApplication(), tripOverview)
            // Only a non-null recommendation is emitted, so collectors never receive null.
            newTrip?.let {
                _tripChangedFlow.emit(newTrip)
            }
        }
    }

    fun loadRecommendItem(tripOverview: TripOverview, dayType: Int) {
        viewModelScope.launch {
            val result = smartTripRepository.saveOverview(
                tripOverview,
                dayType
            ) ?: return@launch
            smartTripRepository.loadOverview(result)
            // The toast event goes out after loadOverview returns and carries the same result that
            // was loaded.
            _toastFlow.emit(result)
        }
    }
}
