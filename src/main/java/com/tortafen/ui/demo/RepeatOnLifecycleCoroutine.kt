/*
 * Shows a simple dialog for each non-null RecommendResult the flow emits, collecting only while
 * the owner's lifecycle is at least the given state, and invoke suspends until the lifecycle is
 * destroyed.
 */
package com.tortafen.ui.demo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.trip.plan.RecommendResult
import kotlinx.coroutines.flow.Flow

class RepeatOnLifecycleCoroutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<RecommendResult?>,
    private val activity: UIDemoActivity
) {

    suspend operator fun invoke() {

        // Each re-entry into the state starts a new collection, so a flow that replays its latest
        // value delivers it again.
        owner.repeatOnLifecycle(state) {

            flow.collect { result ->
                if (result != null) {
                    // Null emissions are skipped and show nothing.
                    activity.onShowSimpleDialog(result)
                }
            }
        }
    }
}
