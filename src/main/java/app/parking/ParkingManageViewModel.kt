/*
 * Holds the parking-management screen's state: a UiState carrying a default icon in a
 * MutableStateFlow, exposed as a StateFlow, plus a separate icon LiveData.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import repository.SettingRepository
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ParkingManageViewModel(
    application: Application,
    private val settingRepo: SettingRepository
) : AndroidViewModel(application) {


    data class UiState(
        val iconResId: Int = R.drawable.icon_parkpay_manage
    )

    private val mutableState = MutableStateFlow(UiState())

    /**
     * SharingStarted.Eagerly starts collecting in viewModelScope at once, seeded with the current
     * value of mutableState.
     */
    private val uiState: StateFlow<UiState> = mutableState
        .stateIn(viewModelScope, SharingStarted.Eagerly, mutableState.value)

    private val mutableIcon = MutableLiveData<Int>()

    private val icon: LiveData<Int>  = mutableIcon

}
