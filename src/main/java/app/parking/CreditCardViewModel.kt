/*
 * Drives a credit-card screen: it loads the stored card from PaymentRepository, shows it through
 * LiveData and lets the user delete it. Each repository call runs in viewModelScope and first sets
 * actionState to LOADING. It then ends in DEL when a card is on file or ADD when none is, so the
 * screen's mode follows the last response. cardResponse holds the last loaded card, and a
 * successful delete clears it.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.getString2
import app.extensions.isNetworkAvailable as isNetworkAvailableOnly
import app.loader.PaymentRepository
import com.tortafen.model.webdata.response.GettingCreditCardResponse
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UICreditCardInfoActivity
import kotlinx.coroutines.launch

class CreditCardViewModel(
    application: Application,
    private val dataRepo: PaymentRepository
) : AndroidViewModel(application) {

    private val loadingMutable = MutableLiveData<String>()
    val loadingState: LiveData<String> get() = loadingMutable
    private val cardMutable = MutableLiveData<String>()
    val cardState: LiveData<String> get() = cardMutable
    private val actionMutable = MutableLiveData<UICreditCardInfoActivity.CardViewState>()
    val actionState: LiveData<UICreditCardInfoActivity.CardViewState> get() = actionMutable
    private val errorMutable = MutableLiveData<String>()
    val errorState: LiveData<String> get() = errorMutable
    private val busyMutable = MutableLiveData<Boolean>()
    val busyState: LiveData<Boolean> get() = busyMutable

    private var cardResponse: GettingCreditCardResponse? = null
    val lastCode = 0

    /**
     * cardResponse is still null when init runs, so creating the model always starts loadCard.
     */
    init {
        if (cardResponse != null)
            actionMutable.value = UICreditCardInfoActivity.CardViewState.DEL
        else
            loadCard()
    }

    /**
     * A card counts as present only when the response succeeded and its number is non-null and
     * non-empty. A successful response with an empty number therefore leads to ADD.
     */
    private fun isCardPresent(response: GettingCreditCardResponse): Boolean {
        return response.isSuccess &&
                response.creditCard?.number?.isNotEmpty() == true
    }

    /**
     * Only the stored number follows the mask, so "1234" gives "**** **** **** 1234".
     */
    private fun formatMaskedCard(response: GettingCreditCardResponse): String {
        return "**** **** **** ${response.creditCard?.number}"
    }

    fun isAddMode(): Boolean {
        return actionState.value == UICreditCardInfoActivity.CardViewState.ADD
    }

    /**
     * Returns the repository's answer, and when that answer is false it also sets busyState to
     * true.
     */
    fun isNetworkAvailable(): Boolean {
        return dataRepo.isPaymentAvailable(getApplication<Application>())
            .also { if (!it) busyMutable.value = true }
    }

    fun loadCard() = viewModelScope.launch {

        // With no network the error is posted and actionState is left as it was, so LOADING is
        // never shown.
        if(!isNetworkAvailableOnly()){
            errorMutable.value = getString2(R.string.db_connectioin_mabye_socket_timeout_please_retry)
            return@launch
        }

        actionMutable.value = UICreditCardInfoActivity.CardViewState.LOADING

        cardResponse = dataRepo.loadCreditCard(getApplication<Application>())

        if (cardResponse?.let { isCardPresent(it) } == true) {

            actionMutable.value = UICreditCardInfoActivity.CardViewState.DEL
            // The masked form goes to loadingState, while cardState gets the bare number, or an
            // empty string if there is none.
            loadingMutable.value = cardResponse?.let { formatMaskedCard(it) }
            cardMutable.value =  cardResponse?.creditCard?.number.orEmpty()

        } else {

            actionMutable.value = UICreditCardInfoActivity.CardViewState.ADD
        }

    }

    fun deleteCard() = viewModelScope.launch {
        actionMutable.value = UICreditCardInfoActivity.CardViewState.LOADING

        val statusResponse = dataRepo.deleteCreditCard(getApplication<Application>())

        // Branches are checked in order, so a successful response is never treated as code -5106.
        // Both failure branches return to DEL because the card is still on file.
        when {
            // 成功刪除
            statusResponse.isSuccess -> {
                // Clearing cardResponse and cardState keeps them in step with the ADD mode set
                // next.
                cardResponse = null
                cardMutable.value = null
                actionMutable.value = UICreditCardInfoActivity.CardViewState.ADD
            }

            // 錯誤碼 -5106：顯示伺服器回傳的訊息
            statusResponse.resultCode == -5106 -> {
                errorMutable.value = statusResponse.outputMessage
                actionMutable.value = UICreditCardInfoActivity.CardViewState.DEL
            }

            // 其他失敗
            else -> {
                errorMutable.value = getString2(R.string.card_add_del_fail_please_retry)
                actionMutable.value = UICreditCardInfoActivity.CardViewState.DEL
            }
        }
    }



}
