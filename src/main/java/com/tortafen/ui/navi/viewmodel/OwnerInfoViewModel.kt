/*
 * Loads owner information through the group use case and turns the result into a saved on/off
 * state plus a one-shot event for the screen. loadOwners brackets the request with loadingState
 * true/false. On failure or an empty owner list it saves false. Otherwise it saves true and emits
 * Single or Multiple, depending on the page counters. Events go out on eventFlow.
 */
package com.tortafen.ui.navi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import N5.OwnerEvent
import repository.SettingRepository
import o6.OwnerRepository
import s4.UploadResult
import prefs.PermissionPrefs
import w5.GroupUseCase

class OwnerInfoViewModel(
    application: Application,
    private val ownerRepo: OwnerRepository,
    private val getGroupUseCase: GroupUseCase,
    private val settingRepository: SettingRepository
) : AndroidViewModel(application) {

    private val _ownerState = MutableSharedFlow<OwnerState>()
    val ownerState = _ownerState.shareIn(viewModelScope, SharingStarted.Lazily, 0)

    private val _loadingState = MutableLiveData<Boolean>()
    var loadingState: LiveData<Boolean> = _loadingState
        private set

    /**
     * Without replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted with no collector is dropped, so the screen must be collecting before
     * loadOwners runs.
     */
    private val _eventFlow = MutableSharedFlow<OwnerEvent>()
    val eventFlow = _eventFlow.asSharedFlow()

    /**
     * Synchronous pass-through to the repository on the caller's thread; it does not touch loading
     * state or events.
     */
    fun getOwnerList(): List<Pair<String, String>> {
        return ownerRepo.getOwners()
    }

    fun loadOwners() {
        viewModelScope.launch {
            _loadingState.value = true
            when (val data = getGroupUseCase.getOwnerInfo(getApplication())) {
                is UploadResult.Failure -> {
                    settingRepository.apply {
                        saveState(getApplication(), false)
                    }
                    data.handle()
                }

                is UploadResult.Success -> {
                    val ownerResult = data.data
                    when {
                        // A null owners list makes this false, so it takes the else branch and
                        // saves true, unlike an empty list, which saves false and emits Empty.
                        ownerResult.owners?.isEmpty() == true -> {
                            settingRepository.apply {
                                saveState(getApplication(), false)
                            }
                            _eventFlow.emit(OwnerEvent.Empty)
                        }

                        else -> {
                            settingRepository.apply {
                                saveState(getApplication(), true)
                            }
                            // With a null page, the state is still saved as true but no event is
                            // emitted.
                            ownerResult.page?.let {
                                // When current equals total the result is Single (current 1, total
                                // 1); any other pair, such as current 1 of total 3, gives
                                // Multiple.
                                when (it.current) {
                                    it.total -> _eventFlow.emit(OwnerEvent.Single(ownerResult))
                                    else -> _eventFlow.emit(OwnerEvent.Multiple(ownerResult))
                                }
                            }
                        }
                    }
                }
            }
            // Runs after every branch of the when, but not if the use case or an emit throws, in
            // which case loading stays true.
            _loadingState.value = false
        }
    }

    fun saveLastUpdateTime() {
        PermissionPrefs.setLastUpdateTime(
            getApplication(),
            System.currentTimeMillis()
        )
    }

    companion object
}
