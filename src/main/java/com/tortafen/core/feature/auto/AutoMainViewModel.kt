/*
 * Drives a car screen by exposing one-shot events through shared flows, a polled navigation status
 * as LiveData, refresh state as a StateFlow and ESG state from the repository. loadRoute fetches a
 * group, wraps the work in true and false emissions on the tertiary flow, and sorts the group into
 * an Empty, Matched or Unmatched event on the result flow. The shared flows have no replay, so an
 * event emitted while nobody collects is lost. Each emit is launched in viewModelScope because
 * emit can suspend while collectors receive it.
 */
package com.tortafen.core.feature.auto

import esg.EsgRepository
import appstate.AppStateHelper
import navstate.NavigationTracker
import results.UploadResult
import permission.PermissionPrefs
import usecase.GetGroupUseCase
import member.MemberHelperRepositoryImpl
import voicepref.PrefSettingVoiceLanguageRepository
import voicelanguage.VoiceLanguageHelper
import autostate.RefreshState
import groupevent.GroupRouteEvent
import group.Group
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.tortafen.car.navigation.nav.NavigationService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AutoMainViewModel(
    application: Application,
    private val getGroupUseCase: GetGroupUseCase,
    private val esgRepository: EsgRepository,
    private val memberHelperRepositoryImpl: MemberHelperRepositoryImpl,
    private val prefSettingVoiceLanguageRepository: PrefSettingVoiceLanguageRepository
) : AndroidViewModel(application) {
    /**
     * Built from the two injected repositories; voiceLanguageState just returns this helper's
     * state.
     */
    private val voiceLanguageHelper = VoiceLanguageHelper(
        memberHelperRepositoryImpl,
        prefSettingVoiceLanguageRepository
    )

    private val primaryCounter = MutableSharedFlow<AutoMainEvent>()
    private val primaryCounterFlow = primaryCounter.asSharedFlow()

    private val secondaryCounter = MutableSharedFlow<Any>()
    private val secondaryCounterFlow = secondaryCounter.asSharedFlow()

    private val tertiaryCounter = MutableSharedFlow<Boolean>()
    private val tertiaryCounterFlow = tertiaryCounter.asSharedFlow()

    private val refreshCounter = MutableSharedFlow<Unit>()
    private val refreshCounterFlow = refreshCounter.asSharedFlow()

    private val resultCounter = MutableSharedFlow<GroupRouteEvent>()
    private val resultCounterFlow = resultCounter.asSharedFlow()

    // Re-checks the navigation state every 500 ms and emits only when it changes
    private val monitorLiveData = liveData<Boolean> {
        // latestValue starts as null, so the first check always emits. If the builder restarts
        // after going inactive, latestValue keeps the last value, so an unchanged state is not
        // emitted again.
        while (true) {
            val isNavigating = isNavigating()
            if (latestValue != isNavigating) emit(isNavigating)
            delay(500)
        }
    }
    private val statusLiveData = monitorLiveData

    private val esgStateFlow = esgRepository.esgState()

    /**
     * Changed only by startRefreshing and stopRefreshing through update, which applies
     * withRefreshing atomically to the current value.
     */
    private val refreshState = MutableStateFlow(RefreshState())
    private val refreshStateFlow = refreshState.asStateFlow()

    /**
     * True only when the tracker reports NAVIGATING and the app is in the background. Navigating
     * with the app in the foreground gives false.
     */
    private fun isNavigating() =
        NavigationTracker.currentState() == NavigationService.State.NAVIGATING && !AppStateHelper.isInForeground(
            getApplication()
        )

    fun sendPrimary() {
        viewModelScope.launch {
            primaryCounter.emit(AutoMainEvent.Open)
        }
    }

    fun sendRefresh() {
        viewModelScope.launch {
            refreshCounter.emit(Unit)
        }
    }

    fun esgFlow() = esgStateFlow

    fun observeRefreshState() = refreshStateFlow

    fun stopRefreshing() {
        refreshState.update { it.withRefreshing(false) }
    }

    fun primaryFlow() = primaryCounterFlow

    fun resultFlow() = resultCounterFlow

    fun loadRoute() {
        viewModelScope.launch {
            // A collector can treat true as "loading". The false at the end is reached after both
            // Success and Failure.
            tertiaryCounter.emit(true)
            when (val result = getGroupUseCase.execute(getApplication())) {
                is UploadResult.Failure -> {
                    result.error
                }
                is UploadResult.Success -> emitRoute(result.data as Group)
            }
            tertiaryCounter.emit(false)
        }
    }

    private suspend fun emitRoute(groupRoute: Group) {
        // A null member list counts as not empty, so it goes on to the route check instead of
        // emitting Empty.
        val isGroupEmpty = groupRoute.members()?.isEmpty() ?: false
        if (isGroupEmpty) {
            resultCounter.emit(GroupRouteEvent.Empty)
            return
        }

        // With no route, nothing is emitted. A route is Matched when its owner id equals its
        // current id, otherwise it is Unmatched.
        val plan = groupRoute.route()?.let { route ->
            if (route.ownerId() == route.currentId()) {
                GroupRouteEvent.Matched(groupRoute)
            } else {
                GroupRouteEvent.Unmatched(groupRoute)
            }
        } ?: return

        resultCounter.emit(plan)
    }

    fun refreshFlow() = refreshCounterFlow

    fun tertiaryFlow() = tertiaryCounterFlow

    fun secondaryFlow() = secondaryCounterFlow

    fun navigationStatus() = statusLiveData

    fun loadEsg() {
        viewModelScope.launch {
            esgRepository.refreshEsg()
        }
    }

    fun setEsgEnabled(enabled: Boolean) {
        // Runs on the caller's thread, with no coroutine, unlike loadEsg.
        esgRepository.setEsgEnabled(enabled)
    }

    fun voiceLanguageState() = voiceLanguageHelper.state()

    /**
     * Reads the stored permission state on every call, and nothing is cached here.
     */
    fun hasPermissions(): Boolean =
        PermissionPrefs.hasPermissions(getApplication())

    fun startRefreshing() {
        refreshState.update { it.withRefreshing(true) }
    }

    companion object
}
