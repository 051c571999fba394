/*
 * Loads the parking payment history once, when the view model is created, and exposes it with a
 * list state for the screen. With no network the state goes straight to EMPTY. Otherwise it goes
 * to LOADING, then to EMPTY or SHOW_LIST depending on whether the loaded list has items.
 * getHistoryItem reads from the last list published.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.isNetworkAvailable
import app.license.PayRecordLoader
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.ui.info.UITransactionRecordListActivity
import kotlinx.coroutines.launch

class TransactionRecordViewModel(
    application: Application,
    private val dataRepo: PayRecordLoader,
) :
    AndroidViewModel(application) {

    private val _history = MutableLiveData<List<ParkingPaymentHistory>>()
    val history: LiveData<List<ParkingPaymentHistory>> get() = _history

    private val _state = MutableLiveData<UITransactionRecordListActivity.ListState>()
    val state: LiveData<UITransactionRecordListActivity.ListState> get() = _state

    /**
     * Returns null until a non-empty list has been published; an index outside the list throws
     * instead of returning null.
     */
    fun getHistoryItem(i: Int): ParkingPaymentHistory? {
        val list = history.value
        return list?.get(i)
    }

    /**
     * Property initializers and init blocks run in source order, so this block must stay below the
     * LiveData fields that loadHistory writes.
     */
    init {
        loadHistory()
    }

    private fun loadHistory() {
        viewModelScope.launch {

            if (!isNetworkAvailable()) {
                // Network not available, no need to load histories
                _state.value = UITransactionRecordListActivity.ListState.EMPTY
                return@launch
            }

            // loading history...
            _state.value = UITransactionRecordListActivity.ListState.LOADING

            // The returned list alone decides the final state; when it is empty, history is never
            // set and stays null.
            val receivedList = dataRepo.loadPayRecords(getApplication())
            if (receivedList.isEmpty())
                _state.value = UITransactionRecordListActivity.ListState.EMPTY
            else {
                // History is published before SHOW_LIST, so an observer reacting to the state
                // finds the list already there.
                _history.value = receivedList
                _state.value = UITransactionRecordListActivity.ListState.SHOW_LIST
            }
        }
    }
}
