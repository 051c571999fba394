/*
 * Runs a ten-second countdown in viewModelScope, publishing each remaining second through state
 * and emitting RouteEvent.Finish on eventFlow when it reaches zero. refresh cancels any countdown
 * and emits Finish at once without starting a new one. stopPolling only cancels, while
 * startPolling and resumePolling restart from ten. All of these share pollJob, and launchPolling
 * cancels the old job before it starts a new one.
 */
package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodel.RouteEvent

/**
 * The countdown starts as soon as the view model is created, so the first Finish event goes out
 * about ten seconds later without any call.
 */
class AutoRefreshViewModel : ViewModel() {
    private val _state = MutableStateFlow(CountdownState())
    val state: StateFlow<CountdownState> = _state.asStateFlow()

    /**
     * Has no replay or buffer, so a Finish emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<RouteEvent>()
    val eventFlow: SharedFlow<RouteEvent> = _events.asSharedFlow()

    // init加入10秒倒數，倒數到0後發送SelectRouteEvent事件
    // 如果發生SelectIndex事件，則將倒數計時歸零，然後重新開始倒數十秒後發送SelectRouteEvent事件
    // 如果發生Refresh事件，則將倒數計時歸零，並發送SelectRouteEvent事件
    private var pollJob: Job? = null

    companion object {}

    init {
        launchPolling()
    }

    private fun launchPolling() {
        // Without this, two loops would write interleaved counts into the state.
        cancelPolling()

        pollJob = viewModelScope.launch {
            // 10秒倒數
            for (i in 10 downTo 1) {
                // The state shows 10, 9 … 1, each for one second, and then 0.
                _state.update { it.withCount(i) }
                delay(1000)
            }
            _state.update { it.withCount(0) }
            // Cleared before emitting, so a later cancelPolling finds no finished job to cancel.
            pollJob = null
            emitRefresh()
        }
    }

    private fun cancelPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    /**
     * 使用者觸發刷新時呼叫，會停止倒數並立即發送 RefreshEvent
     */
    fun refresh() {
        cancelPolling()
        emitRefresh()
    }

    /**
     * 暫停倒數
     */
    fun stopPolling() {
        cancelPolling()
    }

    fun startPolling() {
        launchPolling()
    }
    /**
     * 恢復倒數
     */
    fun resumePolling() {
        launchPolling()
    }

    private fun emitRefresh() {
        // Emits in its own coroutine, so a countdown that starts later and is then cancelled
        // cannot cancel this Finish.
        viewModelScope.launch {
            _events.emit(RouteEvent.Finish)
        }
    }

    /**
     * 當viewModel被銷毀時取消計時器
     */
    override fun onCleared() {
        cancelPolling()
        super.onCleared()
    }
}
