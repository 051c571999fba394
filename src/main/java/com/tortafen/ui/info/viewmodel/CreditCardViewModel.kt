/*
 * Runs the credit-card screen's state in an Android view model: creation triggers a card query
 * through the repository, and deleteCard removes the card. Each request sets LOADING, then settles
 * on DEL (a card is shown) or ADD (no card). Error, delete and no-network messages travel on
 * separate LiveData streams.
 */
package com.tortafen.ui.info.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiResult
import com.tortafen.R
import com.tortafen.model.webdata.response.CardQueryResult
import com.tortafen.ui.info.UICreditCardInfoActivity.CardState
import data.CardRepository
import app.extensions.getResString
import app.extensions.isNetworkAvailable
import kotlinx.coroutines.launch

class CreditCardViewModel(application: Application, private val repository: CardRepository) :
    AndroidViewModel(application) {

    var retries: Int = 0
        private set
    private var cardResponse: CardQueryResult? = null

    // LiveData
    private val _cardState = MutableLiveData<CardState>()
    val cardState: LiveData<CardState> = _cardState

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessageLive: LiveData<String?> = _errorMessage

    private val _maskedNumber = MutableLiveData<String?>()
    val maskedNumberLive: LiveData<String?> = _maskedNumber

    private val _deleteMessage = MutableLiveData<String?>()
    val deleteMessageLive: LiveData<String?> = _deleteMessage

    private val _noNetwork = MutableLiveData<Boolean>()
    val noNetworkLive: LiveData<Boolean> = _noNetwork

    /**
     * cardResponse is still null when this block runs because its initializer comes first, so
     * construction always ends in loadCard.
     */
    init {
        if (cardResponse != null) {
            _cardState.value = CardState.DEL
        } else {
            loadCard()
        }
    }

    fun deleteCard() = viewModelScope.launch {
        _cardState.value = CardState.LOADING
        val result: ApiResult = repository.deleteCard(getApplication())
        if (result.isSuccess) {
            // Clearing the cached response keeps it consistent with the ADD state published below.
            cardResponse = null
            _errorMessage.value = null
            _cardState.value = CardState.ADD
        } else if (result.resultCode == -5106) {
            _deleteMessage.value = result.outputMessage
            _cardState.value = CardState.DEL
        } else {
            _deleteMessage.value = getResString(this@CreditCardViewModel, R.string.netErrorMsg)
            _cardState.value = CardState.DEL
        }
    }

    fun isCardAdded() = _cardState.value == CardState.ADD

    fun checkNetworkConnected(): Boolean {
        val res = repository.isNetworkConnected(getApplication())
        // The flag is only raised on failure, never reset to false here.
        if (!res) _noNetwork.value = true
        return res
    }

    fun loadCard() = viewModelScope.launch {
        // With no network the state is left untouched, not set to LOADING, and the notice goes out
        // on the delete message stream.
        if (!isNetworkAvailable(this@CreditCardViewModel)) {
            _deleteMessage.value = getResString(this@CreditCardViewModel, R.string.net_not_enable)
            return@launch
        }
        _cardState.value = CardState.LOADING
        cardResponse = repository.queryCard(getApplication())
        cardResponse?.let {
            // Success alone is not enough. A null or empty card number also falls through to ADD,
            // as does a null response below.
            if (it.isSuccess && !it.getCard()?.number.isNullOrEmpty()) {
                _cardState.value = CardState.DEL
                _maskedNumber.value = maskCardNumber(it)
                _errorMessage.value = null
            } else {
                _cardState.value = CardState.ADD
            }
        } ?: run {
            _cardState.value = CardState.ADD
        }
    }

    private fun maskCardNumber(data: CardQueryResult): String {
        // A number of "1234" yields "**** **** **** 1234".
        return "**** **** **** ${data.getCard()?.number}"
    }
}
