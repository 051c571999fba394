package id

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.auth.ParkPayApi
import kotlinx.coroutines.launch
import model.ParkPayItem
import repository.DataRepository

/** One ParkPay record: loading it and paying its unpaid fee with the member's card. */
class ParkPayViewModel(private val repository: DataRepository, private val parkPayId: String) : ViewModel() {

    private val detail = MutableLiveData<ParkPayDetail?>()
    private val detailResponse = MutableLiveData<ParkPayApi.ParkPayResponse?>()
    /** True once the record was paid here, so the list reloads. */
    private val resultFlag = MutableLiveData(false)
    private val mainLoading = MutableLiveData(false)
    private val creditCardLoading = MutableLiveData(false)
    private val paymentFailErrorMsg = MutableLiveData<String?>()
    private val dueDateOutdatedWarning = MutableLiveData(false)

    fun getDetail(): LiveData<ParkPayDetail?> = detail
    fun getDetailResponse(): LiveData<ParkPayApi.ParkPayResponse?> = detailResponse
    fun getResultFlag(): LiveData<Boolean> = resultFlag
    fun isShowMainLoading(): LiveData<Boolean> = mainLoading
    fun isShowCreditCardLoading(): LiveData<Boolean> = creditCardLoading
    fun getPaymentFailErrorMsg(): LiveData<String?> = paymentFailErrorMsg
    fun isShowDueDateOutdatedWarning(): LiveData<Boolean> = dueDateOutdatedWarning

    /** A failed read hands on a null response. */
    fun load() {
        viewModelScope.launch {
            mainLoading.value = true
            val reply = repository.getRecord(parkPayId)
            val item = reply.items.firstOrNull()
            if (reply.isSuccess && item != null) detail.value = ParkPayDetail(ParkPayItem.from(item))
            detailResponse.value = if (reply.isSuccess && item != null) reply else null
            mainLoading.value = false
        }
    }

    /** Pays the fee; a record past its due date ("dueTime") asks for confirmation first. */
    fun callRetryPaymentApi() {
        val due = detailResponse.value?.items?.firstOrNull()?.optLong("dueTime") ?: 0
        if (due > 0 && due < System.currentTimeMillis() / 1000) dueDateOutdatedWarning.value = true else pay()
    }

    fun callConfirmRetryPaymentApi() {
        dueDateOutdatedWarning.value = false
        pay()
    }

    /** The payment failure was read: the record is read again. */
    fun callCancelPaymentApi() {
        paymentFailErrorMsg.value = null
        load()
    }

    fun onExit(beforeExit: () -> Unit) = beforeExit()

    private fun pay() {
        viewModelScope.launch {
            creditCardLoading.value = true
            val reply = repository.payRecord(parkPayId)
            creditCardLoading.value = false
            if (reply.isSuccess) {
                resultFlag.value = true
                load()
            } else {
                paymentFailErrorMsg.value = reply.outputMessage?.ifEmpty { null } ?: "付款失敗"
            }
        }
    }
}

class ParkPayViewModelFactory(private val repository: DataRepository, private val parkPayId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ParkPayViewModel(repository, parkPayId) as T
}
