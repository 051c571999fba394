/*
 * Writes each string from the flow into the status text while the owner is at least at the given
 * state.
 */
package com.tortafen.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun SubscribeUiLaunch7(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<String>, activity: UISubscriptionActivity){
    // Nothing is written when statusText is null.
    owner.repeatOnLifecycle(state) { flow.collect { activity.binding.statusText?.setText(it) } }
}
