/*
 * Loads the parking notification list into LiveData and deletes notifications on request,
 * reporting progress to the list screen. init starts loadList at once. With no network the status
 * goes straight to EMPTY. Otherwise it goes to LOADING, then to SHOW_LIST with the repository's
 * notifications, or to EMPTY when none come back. loadAll and loadById go through
 * fetchNotifications, which raises busy, calls deleteNotifications or deleteNotification,
 * publishes whether the response succeeded and lowers busy. It does not reload the list
 * afterwards. toListItems turns notifications into PaymentNotificationItem rows with a month-day
 * time.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tortafen.model.webdata.response.ParkingNotification
import com.tortafen.ui.info.UiPaymentNotificationListActivity
import com.tortafen.utility.CommonUtils
import app.extensions.isNetworkAvailable
import app.json.JsonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.loader.AppDataLoader

class PaymentNotificationListViewModel(
    application: Application,
    private val repository: AppDataLoader
) : AndroidViewModel(application) {

    private val mutableList = MutableLiveData<List<ParkingNotification>>()
    val list: LiveData<List<ParkingNotification>> = mutableList
    private val mutableStatus = MutableLiveData<UiPaymentNotificationListActivity.ListState>()
    val status: LiveData<UiPaymentNotificationListActivity.ListState> = mutableStatus
    private val mutableBusy = MutableLiveData<Boolean>()
    val busy: LiveData<Boolean> = mutableBusy

    /**
     * Whether the last notification query succeeded.
     */
    private val mutableResult = MutableLiveData<Boolean>()
    val result: LiveData<Boolean> = mutableResult

    init {
        loadList()
    }

    fun loadList(): Job = viewModelScope.launch {
        if (!isNetworkAvailable()) {
            // The list is left as it was, so an earlier result may still be held while the status
            // says EMPTY.
            mutableStatus.value = UiPaymentNotificationListActivity.ListState.EMPTY
            return@launch
        }

        mutableStatus.value = UiPaymentNotificationListActivity.ListState.LOADING
        val clearCache = repository.loadNotifications(getApplication())
        val notifications: List<ParkingNotification>? = clearCache.notifications
        // A null list and an empty list both end in EMPTY; the list LiveData is replaced only when
        // there is at least one item.
        if (!notifications.isNullOrEmpty()) {
            mutableList.value = notifications
            mutableStatus.value = UiPaymentNotificationListActivity.ListState.SHOW_LIST
        } else {
            mutableStatus.value = UiPaymentNotificationListActivity.ListState.EMPTY
        }
    }

    fun loadAll(): Job {
        return fetchNotifications(NotificationQuery.ALL)
    }

    fun loadById(data: ParkingNotification): Job {
        return fetchNotifications(NotificationQuery.ID, data)
    }

    private fun fetchNotifications(type: NotificationQuery, notification: ParkingNotification? = null) =
        viewModelScope.launch(Dispatchers.Main) {
            mutableBusy.value = true
            // A null response, as when loadById gets a notification without an id, is reported as
            // false.
            mutableResult.value = queryNotifications(type, notification)?.isSuccess ?: false
            mutableBusy.value = false
        }

    private suspend fun queryNotifications(
        type: NotificationQuery,
        notification: ParkingNotification?,
    ): JsonResponse? {
        return when (type) {
            NotificationQuery.ALL -> repository.deleteNotifications(getApplication())
            NotificationQuery.ID -> {
                // No repository call is made when the notification or its notificationId is null;
                // the branch then yields null.
                notification?.notificationId?.let {
                    repository.deleteNotification(getApplication(), it)
                }
            }
        }
    }

    fun isListEmpty(): Boolean {
        // Also true before any load has set a value.
        return list.value.isNullOrEmpty()
    }

    enum class NotificationQuery {
        ALL, ID
    }

    // region Data Conversion

    /**
     * Returns the notification at the given list position.
     */
    fun getNotification(index: Int): ParkingNotification? {
        // Returns null only while no list has been set; an index outside the list throws rather
        // than returning null.
        return list.value?.get(index)
    }


    /**
     * Converts notifications into list items.
     */
    fun toListItems(dataList: List<ParkingNotification>): List<PaymentNotificationItem> {
        return dataList.map {
            PaymentNotificationItem(
                title = it.title,
                time = getFormattedTime(it)
            )
        }
    }

    private fun getFormattedTime(
        notification: ParkingNotification
    ): String {
        // epochTime is multiplied by 1000 as a Long before formatting, so 90 becomes 90000.
        // CardPaymentViewModel passes epochTime to formatDuration unscaled.
        return CommonUtils.formatMonthDay(
            notification.epochTime * 1000L
        )
    }

    // endregion
}
