package com.tortafen.ui.info.viewmodel

import repository.SettingRepository
import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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
    private val uiState: StateFlow<UiState> = _uiState
        .stateIn(viewModelScope, SharingStarted.Eagerly, _uiState.value)

    private val _uiLiveData = MutableLiveData<UiState>()
    private val uiLiveData: LiveData<UiState> = _uiLiveData


    /**
     * iconResId must be a drawable resource. It defaults to the parkpay icon until the state
     * changes.
     */
    data class UiState(
        @DrawableRes
        val iconResId: Int = R.drawable.kwt_icon_parkpay_default
    )
}
