/*
 * Collects a flow through SubscriptionListCollectorBody, restarting collection each time the
 * owner's lifecycle reaches the given state.
 */
package com.tortafen.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> SubscribeUiLaunch4(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<T>, activity: UISubscriptionActivity){
    // Suspends until the owner is destroyed.
    owner.repeatOnLifecycle(state) { SubscriptionListCollectorBody(flow, activity) }
}
