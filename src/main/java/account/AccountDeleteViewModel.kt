/*
 * Drives an account-deletion screen: checkInternetAndProceed refreshes the session and signals
 * either proceed or an offline error, then checkAccountAndDelete either asks for the confirmation
 * switch or sends the account name to the background loader. Loading and error state go through
 * LiveData. One-off outcomes (dialog events, failure text, proceed) go through SharedFlows without
 * replay, so only collectors active at emit time receive them.
 */
package account

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.auth.LoginOutcome
import app.extensions.getString2
import app.license.BackgroundLoader
import app.request.EmailBody
import app.session.SessionManager
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountDeleteViewModel(
    application: Application,
    private val logOutUseCase: SessionManager,
    private val accountDeleteConfirmRepository: BackgroundLoader
) : AndroidViewModel(application) {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    /**
     * With no replay, an emit that finds no collector delivers nothing, so the screen must be
     * collecting before it triggers deletion.
     */
    private val mutableDialogEvents = MutableSharedFlow<AccountDeleteEvent>()
    internal val dialogEvents = mutableDialogEvents.asSharedFlow()

    private val mutableFailureMessage = MutableSharedFlow<String>()
    internal val failureMessage = mutableFailureMessage.asSharedFlow()

    private val mutableProceed = MutableSharedFlow<Boolean>()
    internal val proceed = mutableProceed.asSharedFlow()

    enum class AccountDeleteEvent {
        NEED_CHECK_ALL,
        SHOW_DELETE_SUCCESS_DIALOG
    }

    /**
     * Builds an AccountDeleteViewModel whatever modelClass is requested, casting it to T, with the
     * session manager and loader passed through.
     */
    class AccountDeleteViewModelFactory(
        private val application: Application,
        private val logOutUseCase: SessionManager,
        private val repository: BackgroundLoader
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccountDeleteViewModel(
                application,
                logOutUseCase,
                repository
            ) as T
        }
    }

    /**
     * Shows loading around the loader call, then reports either a success dialog event or a
     * failure message; a null response only clears loading and emits nothing. The default Main
     * dispatcher matters because the LiveData writes use value, which must be set on the main
     * thread.
     */
    internal suspend fun deleteAccount(
        accountName: String,
        loaderDispatcher: CoroutineDispatcher = Dispatchers.Main
    ) {
        withContext(loaderDispatcher) {

            mutableLoading.value = true
            val response = accountDeleteConfirmRepository.loadInBackground(
                ctx = getApplication(),
                body = EmailBody(accountName)
            )
            mutableLoading.value = false

            response?.apply {
                if (isSuccess) {
                    mutableDialogEvents.emit(AccountDeleteEvent.SHOW_DELETE_SUCCESS_DIALOG)

                } else {
                    // Two specific result codes each map to their own string resource; any other
                    // failing code falls back to the default error text.
                    val errorCodeMsg =
                        when (resultCode) {
                            -4600 -> getString2(R.string.dialog_body_account_deleted_application_being)
                            -4610 -> getString2(R.string.dialog_body_account_deleted_unable)
                            else -> getString2(R.string.default_error)
                        }
                    mutableFailureMessage.emit(errorCodeMsg)
                }
            }
        }
    }

    fun checkInternetAndProceed() {
        viewModelScope.launch {
            mutableLoading.value = true
            // Both a successful refresh and the None outcome count as connected; every other
            // outcome shows the not-connected message instead of proceeding, and loading is
            // cleared on either path.
            when (logOutUseCase.refreshSession(getApplication())) {
                is LoginOutcome.LoginOutcomeSuccess,
                LoginOutcome.LoginOutcomeNone -> {
                    mutableProceed.emit(true)
                }
                else -> {
                    mutableErrorMessage.value = getString2(R.string.not_connect_internet)
                }
            }
            mutableLoading.value = false
        }
    }

    fun checkAccountAndDelete(
        switchOn: Boolean,
        email: String
    ) {
        viewModelScope.launch {
            // With the switch off, nothing is sent to the loader; the screen is told to demand
            // confirmation instead.
            if (!switchOn) {
                mutableDialogEvents.emit(AccountDeleteEvent.NEED_CHECK_ALL)
            } else {
                deleteAccount(email)
            }
        }
    }
}
