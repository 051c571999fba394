/*
 * Exposes the current subscription's display name and description as a StateFlow, and fetch errors
 * as LiveData. The initial state is read from SubscriptionManager's price info at construction.
 * fetchSubscription asks AppInitializer to check the subscription. On success it forwards the
 * purchase to the billing gateway and replaces the UI state with the purchase's info; on failure
 * it publishes the error message. The nested factory supplies the gateway when the framework
 * creates this ViewModel.
 */
package app.booking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account.billing.BillingChannel
import app.account.billing.PurchaseInfo
import app.account.billing.SubscriptionDisplayInfo
import app.extensions.getNaviKingApp
import app.parking.BillingGateway
import app.startup.AppInitializer
import app.startup.SubscriptionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    application: Application,
    private val billingReceiptRepository: BillingGateway
) : AndroidViewModel(application) {

    data class DisplayUiState(
        val name: String = "",
        val description: String = ""
    )

    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> = _errorLiveData

    private val _uiState = MutableStateFlow(DisplayUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Re-reads subscriptionInfo on every access and yields an empty string when there is no info.
     */
    private val _displayName
        get() = subscriptionInfo?.name.orEmpty()

    private val _displayDescription
        get() = subscriptionInfo?.info.orEmpty()

    /**
     * Not cached: each read calls SubscriptionManager again.
     */
    private val subscriptionInfo: SubscriptionDisplayInfo?
        get() = SubscriptionManager.getPriceInfo(getNaviKingApp())

    private val platform
        get() = SubscriptionManager.getPlatform(getApplication())

    /**
     * Falls back to "monthly" when no subscribed SKU is found.
     */
    val subscriptionPeriod
        get() = SubscriptionManager.getInstance().findSubscribedSku(getNaviKingApp()) ?: "monthly"

    val isGooglePlay
        get() = platform == BillingChannel.GooglePlay

    /**
     * Seeds the state so the UI has a name and description before any fetch completes.
     */
    init {
        _uiState.update {
            DisplayUiState(
                name = _displayName,
                description = _displayDescription
            )
        }
    }

    private fun saveSubscription(subscriptionInfo: PurchaseInfo) {
        billingReceiptRepository.requestSubscriptionInfo(getApplication(), subscriptionInfo)
    }

    fun fetchSubscription() {
        AppInitializer().checkSubscription(getApplication(), object : AppInitializer.SubscriptionCallback {
            override fun onSuccess(subscriptionInfo: PurchaseInfo) {
                // The purchase is passed to the gateway before the UI state changes.
                saveSubscription(subscriptionInfo)
                viewModelScope.launch {
                    _uiState.update {
                        DisplayUiState(
                            name = subscriptionInfo.info?.name.orEmpty(),
                            description = subscriptionInfo.info?.info.orEmpty()
                        )
                    }
                }
            }

            override fun onError(errorMsg: String) {
                // Assigning value rather than calling postValue requires this callback to run on
                // the main thread.
                _errorLiveData.value = errorMsg
            }
        })
    }

    class SubscriptionViewModelFactory(
        private val application: Application,
        private val billingReceiptRepository: BillingGateway
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        /**
         * Ignores modelClass and always builds a SubscriptionViewModel, so the cast holds only
         * when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SubscriptionViewModel(application, billingReceiptRepository) as T
        }
    }
}
