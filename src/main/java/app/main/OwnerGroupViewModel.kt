/*
 * Refreshes group membership in a coroutine, turns the sync setting on or off from the result, and
 * emits a CaptionState telling the UI whether the member list is empty or whether ownerUid equals
 * myUid. The loading LiveData is set true before the listGroups call and false after it. Owner
 * items and the last-visit timestamp are passed straight through to the owner provider and
 * AppSettings.
 */
package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.ContextSettings
import app.group.model.GroupDataResponse
import app.group2.ListGroupsUseCase
import app.owner.OwnerCouponProvider
import caption.CaptionState
import com.tortafen.utility.AppSettings
import identity.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class OwnerGroupViewModel(
    application: Application,
    private val ownerRepo: OwnerCouponProvider,
    private val getGroupUseCase: ListGroupsUseCase,
    private val settingRepository: ContextSettings,
) : AndroidViewModel(application) {
    private val _sharedEvents = MutableSharedFlow<CaptionState>()
    /**
     * Starts collecting upstream only at the first subscriber and replays nothing, so later
     * collectors miss earlier events.
     */
    val sharedEvents = _sharedEvents.shareIn(viewModelScope, SharingStarted.Lazily, 0)

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _sharedUiEvents = MutableSharedFlow<CaptionState>()
    /**
     * There is no replay or buffer, so emit waits for current collectors, and events emitted with
     * no collector are lost.
     */
    val sharedUiEvents = _sharedUiEvents.asSharedFlow()

    fun getOwners() = ownerRepo.getItems()

    fun refreshGroups() {
        viewModelScope.launch {
            _loading.value = true
            when (val result = getGroupUseCase.listGroups(getApplication())) {
                is Result.Success -> {
                    val response = result.value as GroupDataResponse
                    // A null memberList counts as not empty and takes the sync-enabled branch.
                    val isEmpty = response.memberList?.isEmpty() == true
                    if (isEmpty) {
                        settingRepository.setSyncEnabled(getApplication(), false)
                        _sharedUiEvents.emit(CaptionState.Empty)
                    } else {
                        settingRepository.setSyncEnabled(getApplication(), true)
                        // When groupInfo is null, sync is still enabled but no UI event is
                        // emitted.
                        response.groupInfo?.let {
                            if (it.ownerUid == it.myUid) {
                                _sharedUiEvents.emit(CaptionState.Caption(response))
                            } else {
                                _sharedUiEvents.emit(CaptionState.Member(response))
                            }
                        }
                    }
                }

                is Result.Fail -> settingRepository.setSyncEnabled(getApplication(), false)
            }
            // Reached after either Result branch, once any emit has been taken by collectors.
            _loading.value = false
        }
    }

    fun recordLastVisit() {
        AppSettings.setCheckCouponEpochTime(getApplication(), System.currentTimeMillis())
    }

    companion object
}
