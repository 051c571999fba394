/*
 * Exposes route selection, traffic and best-route fetching to the UI by delegating to
 * RouteAutoRepository and FetchSmartSpeedUseCase. When registered as a lifecycle observer, it
 * cancels running coroutines on stop, and it stops repository updates when the ViewModel is
 * cleared.
 */
package com.tortafen.ui.navi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.tortafen.navi.TargetPointUtil
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import repository.RouteAutoRepository
import com.tortafen.navi.RouteInfo
import app.navi.guidance.RouteType
import usecase.FetchSmartSpeedUseCase

class RouteAutoViewModel(application: Application, private val repository: RouteAutoRepository, private val fetchSmartSpeedUseCase: FetchSmartSpeedUseCase) : AndroidViewModel(application), DefaultLifecycleObserver {

    fun setRouteIndex(index: Int) {
        repository.setRouteIndex(index)
    }

    fun selectVehicle(routeType: RouteType = RouteType.ROUTE_TYPE_PLAN_0) {
        // This is null when no destination is set, and it is passed to the repository as is.
        val pastDest = TargetPointUtil.getRouteState().destPoint
        repository.selectVehicle(getApplication(), routeType, pastDest)
    }

    fun getRoutes(): Array<RouteInfo> {
        return repository.getRoutes()
    }

    private fun getRouteCount(): Int {
        return repository.getRouteCount()
    }

    fun fetchTmc(onFetchTmcSuccess: (Any?) -> Unit) {
        repository.fetchTmc(getApplication(), onFetchTmcSuccess)
    }

    /**
     * The result reaches the caller only through onBestResponseSuccess, which runs in
     * viewModelScope on the main dispatcher; nothing is launched when the repository says to skip.
     */
    fun fetchBestRoute(routeIndex: Int, isPause: () -> Boolean , onBestResponseSuccess: (Int) -> Unit) {
        if (repository.shouldSkipBestRoute()) return
        viewModelScope.launch {
            // The route count is read when the coroutine starts, so it reflects the repository
            // state at that moment rather than at the call.
            val responseSuccess = fetchSmartSpeedUseCase.execute(getApplication(), routeIndex, getRouteCount(), isPause)
            // A null result means the callback is never invoked, so callers get no signal for a
            // failed or empty fetch.
            responseSuccess?.let {
                onBestResponseSuccess(it)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // cancelChildren stops in-flight fetches but leaves the scope active, so fetchBestRoute
        // can launch again after the next start; cancelling the scope itself would block all later
        // launches.
        this.viewModelScope.coroutineContext.cancelChildren()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops repository updates so they do not outlive the ViewModel.
        stopUpdates()
    }

    fun setSpeedLimit(level: Int) {
        repository.setSpeedLimit(level)
    }

    fun stopUpdates(){
        repository.stopUpdates()
    }

    /**
     * Counterpart to stopUpdates; no lifecycle callback here calls it, so resuming is up to
     * callers.
     */
    fun resumeUpdates() {
        repository.resumeUpdates()
    }
}
