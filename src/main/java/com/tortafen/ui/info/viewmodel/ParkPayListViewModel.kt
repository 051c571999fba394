package com.tortafen.ui.info.viewmodel

import repository.DataRepository
import repository.SettingRepository
import app.booking.BaseViewModel
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kind.SearchKind
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.ParkPayItem
import model.ParkPayListData
import parkpay.DisplayType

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

    /** The list the screen was opened with; the server's records replace it once loaded. */
    private var initialData: ParkPayListData? = null

    private val _listData = MutableLiveData<ParkPayListData?>()
    val listData: LiveData<ParkPayListData?> = _listData
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = _toastMessage
    /** The record the member reports a problem with; null once the dialog is answered. */
    private val _deleteRequest = MutableLiveData<String?>()
    val deleteRequest: LiveData<String?> = _deleteRequest

    /** Whether the member has a car bound to ParkPay (read by load). */
    var hasCar = false
        private set
    var selectedCar: DisplayType? = null
        private set

    private var taxIdJob: Job? = null

    fun load() {
        initialData?.let { _listData.value = it }
        refresh(initialData == null)
    }

    /** Reads the bound car and the records again; with showLoading the progress dialog shows meanwhile. */
    fun refresh(showLoading: Boolean) {
        viewModelScope.launch {
            if (showLoading) _loading.value = true
            val car = dataRepo.getCar()
            hasCar = car.isSuccess && car.items.isNotEmpty()
            selectedCar = if (hasCar) DisplayType.BOUND else DisplayType.EMPTY_NOT_BIND
            val records = dataRepo.getRecords()
            if (records.isSuccess) {
                _listData.value = ParkPayListData(records.items.map { ParkPayItem.from(it) })
            } else {
                _toastMessage.value = records.outputMessage ?: "網路發生錯誤,請重新嘗試"
            }
            _loading.value = false
        }
    }

    fun getSearchParams(): String = SearchKind.PARKPAY.getKind()

    fun selectItem(parkpayId: String) {
        _deleteRequest.value = parkpayId
    }

    fun clearRequest() {
        _deleteRequest.value = null
    }

    /** A tax id (unified business number) is eight characters long. */
    fun validateTaxId(taxId: String, onResult: (Boolean) -> Unit) {
        onResult(taxId.length == 8)
    }

    /** Drops a tax id save still under way, so only the latest one is stored. */
    fun resetTaxId() {
        taxIdJob?.cancel()
    }

    fun saveTaxId(parkpayId: String, taxId: String) {
        taxIdJob = viewModelScope.launch {
            val reply = dataRepo.setTaxId(parkpayId, taxId)
            _toastMessage.value = if (reply.isSuccess) "統一編號已儲存" else reply.outputMessage ?: "儲存失敗"
            if (reply.isSuccess) refresh(false)
        }
    }

    class Factory(private val application: Application, private val listData: ParkPayListData?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ParkPayListViewModel(application, DataRepository(application), SettingRepository()).also {
                it.initialData = listData
            } as T
    }

    companion object
}
