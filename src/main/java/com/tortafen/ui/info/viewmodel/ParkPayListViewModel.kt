package com.tortafen.ui.info.viewmodel

import repository.DataRepository
import repository.SettingRepository
import app.booking.BaseViewModel
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ParkPayListViewModel(
    application: Application,
    private val dataRepo: DataRepository,
    private val settingRepo: SettingRepository
) : BaseViewModel(application) {

    private val _parkListLiveData = MutableLiveData<Any?>()
    private var parkListLiveData: LiveData<Any?> = _parkListLiveData
    private val _payLiveData = MutableLiveData<Any?>()
    private val payLiveData: LiveData<Any?> = _payLiveData

    /**
     * Titles are fetched once per ViewModel instance, at construction.
     */
    private val tabTitles = DataRepository.getTabTitles()

    companion object
}
