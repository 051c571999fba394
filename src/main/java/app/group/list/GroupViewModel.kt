/*
 * Holds the state for a group screen and runs every group action (load, rename, set destination,
 * toggle public sharing, remove a member, leave, delete) through use cases that return Result.
 * Successful changes reload through loadGroups, which passes the response to applyGroupResult.
 * That step classifies the user's role, orders members by distance and publishes a new
 * FriendGroupListUiState. Failures only set isNetworkUnavailable to true. One-shot outcomes go out
 * on shared flows: dismissEvents for closing, exitEvents after leaving, and memberEvents with the
 * time-to-live returned by deletion. A Timer started by startRefreshTimer repeats the load until
 * stopRefreshTimer cancels it.
 */
package app.group.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.data.ContextSettings
import app.geo.newLocation
import app.group.model.GoalInfoRequest
import app.group.model.GroupDataResponse
import app.group.model.GroupInfo
import app.group.model.MemberLocation
import app.group.model.TimeToLiveResponse
import app.group2.DeleteGroupUseCase
import app.group2.LeaveGroupUseCase
import app.group2.ListGroupsUseCase
import app.group2.RemoveMemberUseCase
import app.group2.SetGroupDestinationUseCase
import app.places.remote.LocationHelper
import caption.CaptionState
import com.tortafen.ui.info.SimplifyPoiInfo
import com.tortafen.utility.DistanceFormatter
import identity.Result
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import vehicle.source.VehicleDataAdapter

class GroupViewModel(
    application: Application,
    private val getGroupUseCase: ListGroupsUseCase,
    private val updateGroupUseCase: SetGroupDestinationUseCase,
    private val leaveGroupUseCase: LeaveGroupUseCase,
    private val deleteGroupUseCase: DeleteGroupUseCase,
    private val kickMemberUseCase: RemoveMemberUseCase,
    private val locationRepository: LocationHelper,
    private val groupTimeUtilRepository: VehicleDataAdapter,
    private val settingRepository: ContextSettings
) : AndroidViewModel(application) {

    /**
     * Single source of UI state. Every writer goes through update with copy, so fields a writer
     * does not name keep their values.
     */
    private val uiStateMutable = MutableStateFlow(FriendGroupListUiState())
    val uiStateFlow: StateFlow<FriendGroupListUiState> = uiStateMutable.asStateFlow()

    /**
     * Like the other event flows, this uses default MutableSharedFlow settings (no replay, no
     * buffer), so an event emitted while nothing is collecting is dropped.
     */
    private val _dismiss = MutableSharedFlow<Boolean>()
    val dismissEvents: SharedFlow<Boolean> = _dismiss.asSharedFlow()

    /**
     * Carries the timeToLive from a successful delete. It is emitted before dismissEvents so a
     * collector can read it before the screen closes.
     */
    private val _member = MutableSharedFlow<Int>()
    val memberEvents: SharedFlow<Int> = _member.asSharedFlow()

    private val _exit = MutableSharedFlow<Boolean>()
    val exitEvents: SharedFlow<Boolean> = _exit.asSharedFlow()

    /**
     * The action runs on the Timer's own thread, and loadGroups moves the work into
     * viewModelScope.
     */
    private var refreshTimer: Timer? = null

    /**
     * Reads the current state on every access, so the result can change after each reload.
     */
    val groupMembers: List<MemberLocation>
        get() = uiStateFlow.value.memberLocationList

    val selectedGroupName: String
        get() {
            val group = uiStateFlow.value.groupInfo
            // Uses groupName unless it is null or blank. Otherwise it uses the memberName of the
            // member whose userId equals ownerUid, then falls back to "". Example: groupName "  "
            // with owner "u1" and member u1 named "Ann" gives "Ann".
            return group?.groupName?.takeIf { !it.isBlank() }
                ?: (group?.ownerUid ?: "")
                    .let { owner -> groupMembers.firstOrNull { it.userId == owner } }
                    ?.memberName
                ?: ""
        }

    /**
     * Position follows the sorted list: self first, then owner, then others by distance.
     * Out-of-range positions give null instead of throwing.
     */
    fun getMemberIdAt(position: Int): String? =
        uiStateFlow.value.memberLocationList.getOrNull(position)?.uid

    fun hasValidLocation(): Boolean {
        val goal = uiStateFlow.value.groupInfo ?: return false
        // Both coordinates must be strictly positive. So the 0.0/0.0 sent by requestLocationUpdate
        // reads as no destination, and any negative latitude or longitude also counts as unset.
        // Example: 25.0/121.5 is true, 0.0/0.0 is false.
        return goal.goalLat > 0 && goal.goalLon > 0
    }

    fun startRefreshTimer() {
        // 500 × 60 × 10 = 300000 ms.
        refreshTimer = timer(initialDelay = 0L, period = 500L * 60 * 10) {  // Run immediately, then repeat every 5 minutes.
            loadGroups()
        }
    }

    fun stopRefreshTimer() {
        refreshTimer?.cancel()
    }

    /**
     * Despite its parameter name, this sets isNetworkUnavailable, the same flag startLoading
     * raises on failures.
     */
    fun setLoading(isLoading: Boolean) {
        uiStateMutable.update { it.copy(isNetworkUnavailable = isLoading) }
    }

    private fun startLoading() = uiStateMutable.update { it.copy(isNetworkUnavailable = true) }

    /**
     * Shared by rename, destination, sharing and clear requests. A success triggers a full reload
     * rather than patching local state, so the UI reflects what the server returned.
     */
    private fun updateGroupInfo(request: GoalInfoRequest) {
        executeIfNetworkAvailable(
            block = {
                viewModelScope.launch {
                    when (val result = updateGroupUseCase.setGroupDestination(getApplication(), request)) {
                        is Result.Fail -> startLoading()
                        is Result.Success -> loadGroups()
                    }
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestLocationUpdate() {
        // Clears the destination while keeping the name and public flag: empty goalName and 0.0
        // coordinates, which hasValidLocation then reports as false.
        executeIfNetworkAvailable(
            block = {
                uiStateFlow.value.groupInfo?.let { info ->
                    updateGroupInfo(
                        GoalInfoRequest(
                            groupName = info.groupName,
                            goalName = "",
                            goalLat = 0.0,
                            goalLon = 0.0,
                            publicFlag = info.isPublicFlag
                        )
                    )
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestDeleteGroup() {
        executeIfNetworkAvailable(
            block = {
                val group = uiStateFlow.value.groupInfo
                if (group?.groupId == null) return@executeIfNetworkAvailable

                viewModelScope.launch {
                    when (val result = deleteGroupUseCase.deleteGroup(getApplication())) {
                        is Result.Fail -> startLoading()
                        is Result.Success -> {
                            // Sync is switched off before any event goes out, so collectors
                            // reacting to dismissal see it already disabled.
                            settingRepository.setSyncEnabled(getApplication(), false)
                            // The success value must be a TimeToLiveResponse; the cast throws
                            // otherwise.
                            _member.emit((result.value as TimeToLiveResponse).timeToLive)
                            _dismiss.emit(true)
                        }
                    }
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestKickMember(uId: String) {
        executeIfNetworkAvailable(
            block = {
                viewModelScope.launch {
                    when (val result = kickMemberUseCase.removeMember(getApplication(), uId)) {
                        is Result.Fail -> startLoading()
                        is Result.Success -> loadGroups()
                    }
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestLeaveGroup() {
        executeIfNetworkAvailable(
            block = {
                val gId = uiStateFlow.value.groupInfo?.groupId ?: return@executeIfNetworkAvailable
                viewModelScope.launch {
                    when (val result = leaveGroupUseCase.leaveGroup(getApplication(), gId)) {
                        is Result.Fail -> startLoading()
                        is Result.Success -> {
                            settingRepository.setSyncEnabled(getApplication(), false)
                            // exitEvents is emitted before dismissEvents, so collectors see the
                            // exit before the close.
                            _exit.emit(true)
                            _dismiss.emit(true)
                        }
                    }
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestRenameGroup(groupName: String) {
        executeIfNetworkAvailable(
            block = {
                uiStateFlow.value.groupInfo?.let { info ->
                    updateGroupInfo(
                        GoalInfoRequest(
                            groupName = groupName,
                            goalName = info.goalName,
                            goalLat = info.goalLat,
                            goalLon = info.goalLon,
                            publicFlag = info.isPublicFlag
                        )
                    )
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestSetLocationSharing(isPublic: Boolean) {
        executeIfNetworkAvailable(
            block = {
                uiStateFlow.value.groupInfo?.let { info ->
                    updateGroupInfo(
                        GoalInfoRequest(
                            groupName = info.groupName,
                            goalName = info.goalName,
                            goalLat = info.goalLat,
                            goalLon = info.goalLon,
                            publicFlag = isPublic
                        )
                    )
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    fun requestPoiUpdate(poiInfo: SimplifyPoiInfo) {
        executeIfNetworkAvailable(
            block = {
                uiStateFlow.value.groupInfo?.let { info ->
                    updateGroupInfo(
                        GoalInfoRequest(
                            groupName = info.groupName,
                            goalName = poiInfo.name.toString(),
                            goalLat = poiInfo.lat,
                            goalLon = poiInfo.lon,
                            publicFlag = info.isPublicFlag,
                            ubcode = poiInfo.ubCode ?: ""
                        )
                    )
                }
            },
            onUnavailable = { startLoading() }
        )
    }

    /**
     * Entry point for a response obtained outside this class. It goes through the same path as
     * loadGroups.
     */
    fun applyGroupData(data: GroupDataResponse) {
        viewModelScope.launch {
            applyGroupResult(data)
        }
    }

    private suspend fun applyGroupResult(groupData: GroupDataResponse) {
        val data = groupData
        val identity = resolveGroupResult(data)

        // An empty member list or a missing groupInfo means there is no group: the screen is
        // dismissed and the state is left untouched.
        if (identity == CaptionState.Empty) {
            _dismiss.emit(true)
            return
        }

        val goalInfo = data.groupInfo
        // If no member matches ownerUid, sortMembers gets "" as the owner and no one is pinned to
        // the owner slot.
        val owner = data.memberList?.firstOrNull { it.userId == goalInfo?.ownerUid }

        uiStateMutable.update { old ->
            old.copy(
                isNetworkUnavailable = false,
                groupInfo = goalInfo,
                identity = identity,
                memberLocationList = sortMembers(
                    myUid = goalInfo?.myUid ?: "",
                    ownerUid = owner?.userId ?: "",
                    list = data.memberList
                )
            )
        }
    }

    private fun loadGroups() {
        viewModelScope.launch {
            when (val result = getGroupUseCase.listGroups(getApplication())) {
                is Result.Fail -> startLoading()
                is Result.Success -> {
                    val data = result.value as GroupDataResponse
                    applyGroupResult(data)
                }
            }
        }
    }

    private fun resolveGroupResult(groupData: GroupDataResponse): CaptionState {
        // Only a non-null empty list counts as empty here; a null memberList falls through to the
        // groupInfo check.
        if (groupData.memberList?.isEmpty() == true) return CaptionState.Empty
        return resolveMembershipResult(groupData, groupData.groupInfo)
    }

    private fun resolveMembershipResult(groupData: GroupDataResponse, group: GroupInfo?): CaptionState =
        when {
            group == null -> CaptionState.Empty
            // The user is the owner (Caption) when ownerUid equals myUid; every other user with a
            // group is Member.
            group.ownerUid == group.myUid -> CaptionState.Caption(groupData)
            else -> CaptionState.Member(groupData)
        }

    private fun sortMembers(
        myUid: String,
        ownerUid: String,
        list: List<MemberLocation>?
    ): MutableList<MemberLocation> {
        // The MemberLocation objects in the response are mutated in place. Distance text, sort
        // order, dataStatus and remark are written onto them.
        val myLocation = locationRepository.getLastLocation(getApplication())
        val result = mutableListOf<MemberLocation>()

        list?.forEach { member ->
            if (myLocation != null) {
                val theirLocation = newLocation(member.lat, member.lon)
                // The distance from the device's last known location becomes the sort key. Without
                // a location, sortOrder keeps its previous value and only dataStatus is zeroed.
                member.sortOrder = locationRepository.distanceBetween(myLocation, theirLocation)
                member.locationText = DistanceFormatter.formatDistanceText(member.sortOrder)
            } else {
                member.dataStatus = 0
            }
            member.remark = groupTimeUtilRepository.getLabel(member.updateTime)
            // Self and owner are held back here and inserted at fixed positions after sorting.
            if (member.userId != myUid && member.userId != ownerUid) result.add(member)
        }

        if (result.size > 1) {
            // Ascending distance, nearest first. Example: C at 300 and D at 120 give [D, C].
            result.sortWith { o1, o2 -> compareValues(o1.sortOrder, o2.sortOrder) }
        }

        val myItem = list?.firstOrNull { it.userId == myUid }
        // Self always goes first when present.
        myItem?.let { result.add(0, it) }

        // The owner takes slot 1 after self, or slot 0 when self is absent. When self is the
        // owner, the userId != myUid check skips it so it is not added twice. Example: self A,
        // owner B, others D(120) and C(300) give [A, B, D, C].
        val ownerItem = list?.firstOrNull { it.userId == ownerUid && it.userId != myUid }
        ownerItem?.let {
            if (myItem != null) result.add(1, it) else result.add(0, it)
        }

        return result
    }

}
