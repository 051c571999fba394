/*
 * Saves cached data into the settings: saveCacheNow launches a coroutine in viewModelScope that
 * passes the current time, in milliseconds, to the use case.
 */
package com.tortafen.ui.info.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import usecase.SaveCacheIntoSettingUseCase

class PoiInfoViewModel(
    application: Application,
    private val saveCacheIntoSettingUseCase: SaveCacheIntoSettingUseCase
) : AndroidViewModel(application) {

    fun saveCacheNow() {
        viewModelScope.launch {
            val timestamp = System.currentTimeMillis()
            saveCacheIntoSettingUseCase.execute(getApplication(), timestamp)
        }
    }

}
