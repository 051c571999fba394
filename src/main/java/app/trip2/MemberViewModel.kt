/*
 * Exposes a TripIntroUiState whose first field is memberRepository.isEnabled, read once at
 * creation and again on each refresh, which copies the current state so its other fields stay
 * unchanged.
 */
package app.trip2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.context.ContextDataProvider
import app.trip.state.TripIntroUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MemberViewModel(
    application: Application,
    private val memberRepository: ContextDataProvider
) : AndroidViewModel(application) {

    private val state = MutableStateFlow(
        TripIntroUiState(memberRepository.isEnabled(application))
    )
    val uiState = state.asStateFlow()

    fun refresh() {
        state.update {
            it.copy(memberRepository.isEnabled(getApplication()))
        }
    }
}
