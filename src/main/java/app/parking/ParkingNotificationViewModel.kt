/*
 * Loads parking notifications into a StateFlow of MemberNotificationUiState. A saved JSON list
 * from preferences and a freshly loaded news list are fetched in a viewModelScope coroutine and
 * emitted together as one state copy. The highest epochTime in the saved list is written back to
 * preferences as the report count. The three small methods pass flag checks and the count sync
 * straight to AppPreferenceHelper. The nested factory builds the view model with a new
 * AppDataLoader.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.loader.AppDataLoader
import com.google.gson.Gson
import com.tortafen.model.webdata.response.ParkingNotification
import com.tortafen.utility.AppPreferenceHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ParkingNotificationViewModel(application: Application, private val paymentNotifyCommonRepo: AppDataLoader) :
    AndroidViewModel(application) {
    private val _uiState: MutableStateFlow<MemberNotificationUiState>

    // 外界監聽的 StateFlow
    val uiState: StateFlow<MemberNotificationUiState>

    init {
        loadParkingNotifications()
        _uiState =
            MutableStateFlow(
                MemberNotificationUiState()
            )
        uiState = _uiState.asStateFlow()
    }

    fun loadParkingNotifications() {
        // 在 viewModelScope 中啟動協程
        viewModelScope.launch {
            //  儲存公告 : 需要轉換成 ParkingNotification 資料
            val savedJson = AppPreferenceHelper.getPrivateNews2(getApplication())
            // A missing or blank value yields an empty list, and malformed JSON makes Gson throw
            // inside the coroutine.
            val combinedNotifyList = if (savedJson.isNullOrBlank()) {
                emptyList()
            } else {
                // 將 JSON 字串轉換回 List<ParkingNotification>
                Gson().fromJson(savedJson, Array<ParkingNotification>::class.java).toList()
            }
            val response = paymentNotifyCommonRepo.loadNews(getApplication())
            // This is skipped when nothing is saved, so the stored count stays unchanged. With
            // epochTime values 1700 and 1800, it saves 1800.
            if (combinedNotifyList.isNotEmpty()) {
                val latestReportNo: Int? =
                    combinedNotifyList.maxOfOrNull { it.epochTime.toInt() }
                AppPreferenceHelper.saveReportCount(
                    getApplication(),
                    latestReportNo
                )
            }
            // A failed response and a null list both give an empty member list.
            val paymentData =
                if (response.isSuccess) {
                    response.newsList.orEmpty()
                } else emptyList()
            val state = _uiState.value
                .copy(
                    loadPrivateNewsList = combinedNotifyList,
                    loadPrivateNewsMemberList = paymentData
                )
            // On a MutableStateFlow this sets the value without suspending, and a state equal to
            // the current one is not delivered again.
            _uiState.emit(state)
        }
    }

    fun isParkingNotifyEnabled(): Boolean {
        return AppPreferenceHelper.hasNewCount(getApplication())
    }

    fun isPaymentNotifyAllowed(): Boolean {
        return AppPreferenceHelper.hasNewReports(getApplication())
    }

    fun resetParkingNotify() {
        AppPreferenceHelper.syncReportCount(getApplication())
    }

    class ParkingNotificationViewModelFactory(private val application: Application) :
        ViewModelProvider.AndroidViewModelFactory(application) {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model, which is why the cast is
            // unchecked.
            return ParkingNotificationViewModel(application, AppDataLoader()) as T
        }
    }
}
