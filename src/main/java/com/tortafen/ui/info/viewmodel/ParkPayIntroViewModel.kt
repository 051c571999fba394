package com.tortafen.ui.info.viewmodel

import repository.SettingRepository
import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SettingsHelper
import com.tortafen.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ParkPayIntroViewModel(
    application: Application,
    private val settingRepo: SettingRepository
) : AndroidViewModel(application) {


    /**
     * Eager sharing starts the flow with viewModelScope, so uiState holds the default state from
     * construction.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState
        .stateIn(viewModelScope, SharingStarted.Eagerly, _uiState.value)

    private val _uiLiveData = MutableLiveData<UiState>()
    private val uiLiveData: LiveData<UiState> = _uiLiveData

    /** Where "manage cars" leads; NONE while nothing is pending. */
    enum class State { NONE, NOT_LOGIN, LOGIN_WITHOUT_PHONE_NUMBER, START_TO_MANAGE }

    private val _state = MutableLiveData(State.NONE)
    val state: LiveData<State> = _state

    /**
     * Managing cars needs a member login whose account is a phone number; each missing step is
     * reported as the state, and START_TO_MANAGE once both are there.
     */
    fun refresh() {
        val app = getApplication<Application>()
        _state.value = when {
            !MemberNavigationHelper.isLoggedIn(app) -> State.NOT_LOGIN
            !SettingsHelper.isValidIdNumber(app) -> State.LOGIN_WITHOUT_PHONE_NUMBER
            else -> State.START_TO_MANAGE
        }
    }

    /** The screen state is published again when the screen comes back. */
    fun onResume() {
        _uiLiveData.value = _uiState.value
    }

    /** The pending step has been handled and must not be delivered to a new observer again. */
    fun clearPending() {
        _state.value = State.NONE
    }

    class Factory(private val settingRepo: SettingRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            return ParkPayIntroViewModel(application, settingRepo) as T
        }
    }


    /**
     * iconResId must be a drawable resource. It defaults to the parkpay icon until the state
     * changes.
     */
    data class UiState(
        @DrawableRes
        val iconResId: Int = R.drawable.kwt_icon_parkpay_default
    )
}
