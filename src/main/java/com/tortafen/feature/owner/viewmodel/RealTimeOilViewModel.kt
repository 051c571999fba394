/*
 * Shows the latest fuel price record as display strings, first from the repository's cached record
 * and then from a network fetch. Successful fetches are saved and passed through applyRecord,
 * which converts the prices, date, source, status and price line into text in one state update.
 * The loading spinner and error flag are driven by the fetch only when no cache exists; with a
 * cache, a failed fetch leaves the cached figures on screen.
 */
package com.tortafen.feature.owner.viewmodel

import oilrepository.OilRepository
import oilsource.OilSourceFormatter
import oilstate.RealTimeOilUiState
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import resource.R
import oilrecord.OilRecord
import oilrecord.OilRecordFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

class RealTimeOilViewModel(
    application: Application,
    private val repository: OilRepository
) : AndroidViewModel(application) {

    private val context: Context = getApplication<Application>().applicationContext

    private val mutableState = MutableStateFlow(RealTimeOilUiState())
    val uiState = mutableState.asStateFlow()

    init {
        // 初次進頁：先顯示快取（若有）→ 再拉網路
        mutableState.update { it.copy(isLoading = true) }
        val cached = repository.latest()
        if (cached != null) {
            applyRecord(cached)
        }
        // 無快取時才更新 loading / 錯誤狀態
        refresh(showLoading = cached == null)
    }

    fun refresh(showLoading: Boolean) {
        viewModelScope.launch {
            if (showLoading) {
                mutableState.update { it.copy(isLoading = true) }
            }
            val result = repository.fetch(getApplication())
            if (showLoading) {
                mutableState.update { it.copy(isLoading = false) }
            }
            if (result.isSuccess) {
                val record = result.record()
                repository.save(getApplication(), result)
                // A successful result is taken to always carry a record; a null here throws.
                applyRecord(record!!)
            } else if (showLoading) {
                mutableState.update { it.copy(isError = true) }
            }
        }
    }

    private fun applyRecord(record: OilRecord) {
        viewModelScope.launch {
            mutableState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    cp95 = record.cp95.toString(),
                    p92 = record.p92.toString(),
                    p98 = record.p98.toString(),
                    diesel = record.diesel.toString(),
                    dateText = dateText(record),
                    sourceText = OilSourceFormatter.format(record, getApplication()),
                    statusText = statusText(record),
                    priceText = priceText(record),
                )
            }
        }
    }

    private fun statusText(r: OilRecord) =
        if (OilRecordFormatter.isOffline(r)) context.getString(R.string.oil_status_offline) else context.getString(R.string.oil_status_online)

    /**
     * Both branches format the price the same way; only the string resource changes with the
     * offline status.
     */
    private fun priceText(r: OilRecord) =
        if (OilRecordFormatter.isOffline(r) == true) context.getString(R.string.oil_price_offline, OilRecordFormatter.formatPrice(r, true))
        else context.getString(R.string.oil_price_online, OilRecordFormatter.formatPrice(r, true))

    private fun dateText(r: OilRecord): String {
        // updateTime counts seconds, so it is scaled to milliseconds; for example, 1,700,000,000
        // becomes 1,700,000,000,000. It is then formatted in the device's default time zone.
        val ms = r.updateTime.toLong() * 1000L
        val text = SimpleDateFormat("yyyy/M/d HH:mm", Locale.TAIWAN).format(Date(ms))
        return context.getString(R.string.oil_update_time, text)
    }
}
