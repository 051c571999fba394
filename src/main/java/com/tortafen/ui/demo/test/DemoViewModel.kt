/*
 * Runs the startup recommendation use case in the view model's coroutine scope, passing the
 * application and the current wall-clock time, and pushes each result to observers through a
 * shared flow.
 */
package com.tortafen.ui.demo.test

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import recommend.RecommendationResult
import usecase.StartupRecommendUseCase

class DemoViewModel(
    application: Application,
    private val startupRecommendUseCase: StartupRecommendUseCase,
) : AndroidViewModel(application) {
    /**
     * With no replay, a result emitted while nothing is collecting recommendState is dropped, so
     * collectors must subscribe before loadRecommendations is called.
     */
    private val recommendFlow = MutableSharedFlow<RecommendationResult>()
    val recommendState: SharedFlow<RecommendationResult> = recommendFlow.asSharedFlow()

    fun loadRecommendations() {
        viewModelScope.launch {
            val result = startupRecommendUseCase(
                app = getApplication(),
                nowMillis = System.currentTimeMillis(),
            )
            recommendFlow.emit(result)
        }
    }
}
