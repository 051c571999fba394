/*
 * Runs the activity's success handling for each true flow value while the owner's lifecycle is at
 * least at the given state.
 */
package com.tortafen.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun SubscribeUiLaunch5(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<Boolean>, activity: UISubscriptionActivity){
    lifecycleCollect(owner, state) { }
    // False values are ignored, and a null successMessage shows no message.
    owner.repeatOnLifecycle(state) { flow.collect { if (it) { activity.handleSuccess(); activity.viewModel.successMessage?.let { message -> activity.showMessage(activity, message) } } } }
}
