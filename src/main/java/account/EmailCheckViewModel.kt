/*
 * Validates an entered email and, when it passes, emits it on sendRequest for the screen to act
 * on; otherwise an explanatory message goes out on emailMessage. Both flows have no replay, so
 * only collectors active at emit time see them.
 */
package account

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.extensions.getString2
import app.extensions.isValidText
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class EmailCheckViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val mutableEmailMessage = MutableSharedFlow<String>()
    internal val emailMessage = mutableEmailMessage.asSharedFlow()

    private val mutableSendRequest = MutableSharedFlow<String>()
    internal val sendRequest = mutableSendRequest.asSharedFlow()

    class EmailCheckViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmailCheckViewModel(application) as T
        }
    }

    private suspend fun checkEmail(
        accountName: String,
        onValid: suspend () -> Unit
    ) {
        // Empty input is checked first so it gets the enter-your-email message rather than the
        // format error; only text passing isValidText reaches onValid, which is suspend so it can
        // emit.
        if (accountName.isEmpty()) {
            mutableEmailMessage.emit(getString2(R.string.please_enter_email))
        } else if (accountName.isValidText()) {
            onValid()
        } else {
            mutableEmailMessage.emit(getString2(R.string.email_format_wrong))
        }
    }

    fun requestEmailSend(email: String) {
        viewModelScope.launch {
            checkEmail(email) {
                mutableSendRequest.emit(email)
            }
        }
    }
}
