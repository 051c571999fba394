package com.tortafen.feature.group.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.ui.info.SimplifyPoiInfo
import groupdata.GroupDetail
import groupdata.GroupMember
import groupdata.GroupRequest
import groupdata.GroupSummary
import geo.LocationHelper
import groupui.DialogHelper
import groupui.GroupUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import grouppanel.GroupPanelState
import repository.SettingRepository
import apiresult.UploadResult
import util.DistanceConverter
import location.LocationRepository
import grouptime.GroupTimeUtilRepository
import groupusecase.DeleteGroupUseCase
import groupusecase.GetGroupUseCase
import groupusecase.KickMemberUseCase
import groupusecase.LeaveGroupUseCase
import groupusecase.UpdateGroupUseCase
import java.util.Timer
import java.util.TimerTask

class FriendGroupListViewModel(
    application: Application,
    private val getGroupUseCase: GetGroupUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val leaveGroupUseCase: LeaveGroupUseCase,
    private val deleteGroupUseCase: DeleteGroupUseCase,
    private val kickMemberUseCase: KickMemberUseCase,
    private val locationRepository: LocationRepository,
    private val groupTimeUtilRepository: GroupTimeUtilRepository,
    private val settingRepository: SettingRepository
) : AndroidViewModel(application) {

    /**
     * Owns the shared group UI state; refreshes and user actions mutate this single source of truth.
     */
    private val mutableState = MutableStateFlow(GroupUiState())
    val state: StateFlow<GroupUiState> = mutableState.asStateFlow()

    /**
     * Emits true after the group is deleted, left, or no longer available.
     */
    private val refreshEvents = MutableSharedFlow<Boolean>()
    val refreshEventsFlow: SharedFlow<Boolean> = refreshEvents.asSharedFlow()

    /**
     * Emits the count returned after deleting the group.
     */
    private val countEvents = MutableSharedFlow<Int>()
    val countEventsFlow: SharedFlow<Int> = countEvents.asSharedFlow()

    /**
     * Emits true after the user has left the group.
     */
    private val successEvents = MutableSharedFlow<Boolean>()
    val successEventsFlow: SharedFlow<Boolean> = successEvents.asSharedFlow()

    /**
     * Holds the timer that refreshes group data every 5 minutes.
     */
    private var refreshTimer: Timer? = null

    /**
     * Refetches group data and rebuilds the visible UI state.
     */
    private fun refreshGroups() {
        viewModelScope.launch {
            // Results that are neither Success nor Failure end the refresh without touching state.
            val detail = when (val result = getGroupUseCase.execute(getApplication())) {
                is UploadResult.Failure -> {
                    dismissDialog()
                    return@launch
                }

                is UploadResult.Success -> result.data

                else -> return@launch
            }

            val nextState = buildState(detail)

            // Idle leaves the current state untouched and tells observers to refresh instead.
            if (nextState != GroupPanelState.Idle) {
                // If no member matches the user's id, selfId becomes "" and sortMembers adds no
                // self entry.
                val selfMember = detail.members.orEmpty().firstOrNull { it.uid == detail.summary?.userId }

                mutableState.update { current ->
                    current.copy(
                        summary = detail.summary,
                        members = sortMembers(
                            ownerId = detail.summary?.ownerId.orEmpty(),
                            selfId = selfMember?.uid.orEmpty(),
                            members = detail.members
                        ),
                        showDialog = false,
                        panelState = nextState
                    )
                }

            } else {

                refreshEvents.emit(true)
            }
        }
    }

    /**
     * Maps the group detail to the panel state for the current user's role.
     */
    private fun resolveState(detail: GroupDetail, summary: GroupSummary?): GroupPanelState =
        when {
            // With no summary the role cannot be known, so the panel goes Idle.
            summary == null -> GroupPanelState.Idle
            summary.userId == summary.ownerId -> GroupPanelState.Owner(detail)
            else -> GroupPanelState.Member(detail)
        }

    /**
     * Returns Idle for a group without members, otherwise the role-based panel state.
     */
    private fun buildState(detail: GroupDetail): GroupPanelState {
        // Only an explicitly empty member list counts as Idle; a null list falls through to role
        // resolution.
        if (detail.members?.isEmpty() == true) {
            return GroupPanelState.Idle
        }

        return resolveState(detail, detail.summary)
    }

    /**
     * Sets the dialog flag in the UI state after a request fails or an action is declined.
     */
    private fun dismissDialog() {
        mutableState.update { it.copy(showDialog = false) }
    }

    /**
     * Runs the update call and refreshes the page on success.
     */
    private fun submitGroup(request: GroupRequest) {
        DialogHelper.show(
            this,
            onConfirm = {

                viewModelScope.launch {
                    when (val result = updateGroupUseCase.execute(app = getApplication(), group = request)) {
                        is UploadResult.Failure -> {
                            dismissDialog()
                        }

                        is UploadResult.Success -> {
                            refreshGroups()
                        }

                        else -> Unit
                    }
                }

            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Clears the group's destination location.
     */
    fun clearLocation() {
        DialogHelper.show(
            this,
            onConfirm = {
                val current = mutableState.value.summary ?: return@show

                submitGroup(
                    GroupRequest(
                        groupName = current.name,
                        poiName = "",
                        lat = 0.0,
                        lon = 0.0,
                        notify = current.notify
                    )
                )
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Deletes the current group and publishes the returned count on success.
     */
    fun deleteGroup() {
        DialogHelper.show(
            this,
            onConfirm = {
                val summary = mutableState.value.summary ?: return@show
                if (summary.groupId == null) return@show

                viewModelScope.launch {
                    when (val result = deleteGroupUseCase.execute(getApplication())) {
                        is UploadResult.Failure -> {
                            dismissDialog()
                        }

                        is UploadResult.Success -> {
                            // The group-selected setting is cleared before the count and refresh
                            // events are emitted.
                            settingRepository.updateGroupSelected(getApplication(), false)
                            countEvents.emit(result.data.count)
                            refreshEvents.emit(true)
                        }

                        else -> Unit
                    }
                }
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Returns the group name, falling back to the current user's member name.
     */
    fun getCurrentGroupName(): String {
        // Falls back in order: a non-blank group name, then the name of the member whose uid
        // equals summary.userId, then "". Example: name "  " and userId "u1" with member u1 named
        // "Amy" gives "Amy".
        return mutableState.value.summary?.name?.takeIf { it.isNotBlank() } ?: mutableState.value.summary?.userId.orEmpty()
            .let { selfId -> mutableState.value.members.firstOrNull { it.uid == selfId }?.name }
            .orEmpty()
    }

    /**
     * Returns the currently loaded members.
     */
    fun getMembers(): List<GroupMember> = mutableState.value.members

    /**
     * Returns the avatar URL for the member at the given zero-based position, or null if out of range.
     */
    fun getMemberAt(index: Int): String? = mutableState.value.members.getOrNull(index)?.photoUrl

    /**
     * Returns true when the current group summary has a usable map location.
     */
    fun hasValidLocation(): Boolean {
        val summary = mutableState.value.summary
        // Both coordinates must be strictly positive, so the 0.0/0.0 written by clearLocation
        // reads as no location, and so does any negative latitude or longitude.
        return summary != null && summary.lat > 0.0 && summary.lon > 0.0
    }

    /**
     * Runs the kick-member request and refreshes the page after the server accepts the change.
     */
    fun kickMember(uId: String) {
        DialogHelper.show(
            this,
            onConfirm = {
                viewModelScope.launch {
                    when (val result = kickMemberUseCase.execute(app = getApplication(), memberId = uId)) {
                        is UploadResult.Failure -> {
                            dismissDialog()
                        }

                        is UploadResult.Success -> {
                            refreshGroups()
                        }

                        else -> Unit
                    }
                }
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Leaves the current group and notifies observers on success.
     */
    fun leaveGroup() {
        DialogHelper.show(
            this,
            onConfirm = {
                val summary = mutableState.value.summary ?: return@show
                val groupId = summary.groupId ?: return@show

                viewModelScope.launch {
                    when (val result = leaveGroupUseCase.execute(app = getApplication(), groupId = groupId)) {
                        is UploadResult.Failure -> {
                            dismissDialog()
                        }

                        is UploadResult.Success -> {
                            settingRepository.updateGroupSelected(getApplication(), false)
                            // The setting is cleared first, then observers get the leave signal,
                            // then the refresh signal.
                            successEvents.emit(true)
                            refreshEvents.emit(true)
                        }

                        else -> Unit
                    }
                }
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Updates the group display name and refreshes the page after save.
     */
    fun updateGroupName(groupName: String) {
        DialogHelper.show(
            this,
            onConfirm = {
                val current = mutableState.value.summary ?: return@show

                submitGroup(
                    GroupRequest(
                        groupName = groupName,
                        poiName = current.poiName,
                        lat = current.lat,
                        lon = current.lon,
                        notify = current.notify
                    )
                )
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Updates the notification preference for the group.
     */
    fun updateNotification(notify: Boolean) {
        DialogHelper.show(
            this,
            onConfirm = {
                val current = mutableState.value.summary ?: return@show

                submitGroup( GroupRequest(
                    groupName = current.name,
                    poiName = current.poiName,
                    lat = current.lat,
                    lon = current.lon,
                    notify = notify
                ))
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Rebuilds the UI state from the given group data.
     */
    fun saveGroup(data: GroupDetail) {

        viewModelScope.launch {
            val nextState = buildState(data)

            if (nextState != GroupPanelState.Idle) {
                // Applies already fetched data the same way refreshGroups does, without calling
                // the server.
                val selfMember = data.members.orEmpty().firstOrNull { it.uid == data.summary?.userId }

                mutableState.update { current ->
                    current.copy(
                        summary = data.summary,
                        members = sortMembers(
                            ownerId = data.summary?.ownerId.orEmpty(),
                            selfId = selfMember?.uid.orEmpty(),
                            members = data.members
                        ),
                        showDialog = false,
                        panelState = nextState
                    )
                }
            } else {
                refreshEvents.emit(true)
            }
        }
    }

    /**
     * Builds the ordered member list shown in the group view: owner first, then the current user,
     * then the others sorted by distance.
     */
    private fun sortMembers(
        ownerId: String,
        selfId: String,
        members: List<GroupMember>?
    ): List<GroupMember> {

        val lastLocation = locationRepository.getLastLocation(getApplication())
        val sortedMembers = mutableListOf<GroupMember>()

        members?.forEach { member ->

            if (lastLocation != null) {
                val memberPoint = LocationHelper.create(member.latitude, member.longitude)
                // The raw engine distance is stored on the member so the sort below can use it.
                val engineDist =
                    locationRepository.calculateDistance(lastLocation, memberPoint).also { member.engineDistance = it }

                member.distanceText = DistanceConverter.convertEngineDistanceToKwDistance(engineDist)

            } else {
                // Without a last known location, distance is set to 0 and distanceText keeps
                // whatever it held before.
                member.distance = 0
            }

            member.timeText = groupTimeUtilRepository.getTimeText(member.updatedAt)

            // Owner and self are kept out of the distance sort; they are prepended afterwards in a
            // fixed order.
            if (member.uid != ownerId && member.uid != selfId) {
                sortedMembers.add(member)
            }
        }

        // Only the other members are sorted by engineDistance, ascending; a single entry needs no
        // sort.
        if (sortedMembers.size > 1) {
            sortedMembers.sortWith(compareBy { it.engineDistance })
        }

        val owner = members?.firstOrNull { it.uid == ownerId }
        // The self entry is skipped when self is the owner, so the owner is never inserted twice.
        val self = members?.firstOrNull { it.uid == selfId && it.uid != ownerId }

        if (owner != null) {
            sortedMembers.add(0, owner)
        }

        if (self != null) {
            if (owner != null) {
                // Index 1 relies on the owner already sitting at index 0. Example: owner O, self
                // S, others A at 300 and B at 100 give [O, S, B, A].
                sortedMembers.add(1, self)
            } else {
                sortedMembers.add(0, self)
            }
        }

        return sortedMembers
    }

    /**
     * Sets the group's destination to the given POI.
     */
    fun setPoiLocation(poiInfo: SimplifyPoiInfo) {
        DialogHelper.show(
            this,
            onConfirm = {
                val current = mutableState.value.summary ?: return@show
                val request = GroupRequest(
                    groupName = current.name,
                    poiName = poiInfo.name.toString(),
                    lat = poiInfo.lat,
                    lon = poiInfo.lon,
                    notify = current.notify,
                    ubCode = poiInfo.ubCode ?: ""
                )

                submitGroup(request)
            },
            onCancel = { dismissDialog() }
        )
    }

    /**
     * Starts refreshing group data immediately and then every 5 minutes.
     */
    fun startPolling() {
        // A new Timer is built on each call because a cancelled Timer cannot be scheduled again.
        stopPolling()
        refreshTimer = Timer().apply {
            // TimerTask runs on the Timer's own thread; refreshGroups only launches into
            // viewModelScope, so state changes happen in the coroutine.
            schedule(object : TimerTask() {
                override fun run() {
                    refreshGroups()
                }
            }, 0L, 5 * 60 * 1000L)
        }
    }

    /**
     * Stops the periodic group refresh.
     */
    fun stopPolling() {
        // Cancelling stops future runs; a refresh already launched still completes.
        refreshTimer?.cancel()
    }

    /**
     * Sets the dialog visibility flag in the UI state.
     */
    fun setDialogVisible(isVisible: Boolean) {
        mutableState.update { it.copy(showDialog = isVisible) }
    }

    override fun onCleared() {
        stopPolling()
        super.onCleared()
    }
}
