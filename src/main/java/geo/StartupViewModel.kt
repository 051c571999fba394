/*
 * Fetches recommendations from TripProgressService with the current time in a viewModelScope
 * coroutine and publishes any non-null result to collectors of stateFlow.
 */
package geo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.trip.plan.RecommendResult
import app.trip.planner.TripProgressService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class StartupViewModel(
    application: Application,
    private val startupRecommendUseCase: TripProgressService
) : AndroidViewModel(application) {

    /**
     * Created with no replay or buffer, so a result emitted while nothing collects is dropped and
     * a late subscriber never sees it.
     */
    private val eventFlow = MutableSharedFlow<RecommendResult>()
    val stateFlow: SharedFlow<RecommendResult> = eventFlow.asSharedFlow()

    fun loadRecommendations() {
        viewModelScope.launch {
            val currentTime = System.currentTimeMillis()
            // 直接呼叫 Service，並將 Application Context 傳入
            val result =
                startupRecommendUseCase.fetchProgress(getApplication(), currentTime)
            result?.let { eventFlow.emit(it) }
        }
    }

}
