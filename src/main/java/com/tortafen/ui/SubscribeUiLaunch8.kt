/*
 * Refreshes the activity through StateHelper and clears its pending flag on each flow emission,
 * restarting collection whenever the lifecycle re-enters the given state.
 */
package com.tortafen.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import common.StateHelper
import kotlinx.coroutines.flow.Flow

suspend fun SubscribeUiLaunch8(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<Boolean>, activity: UISubscriptionActivity){
    // The emitted value is not read, so true and false act the same.
    owner.repeatOnLifecycle(state) { flow.collect { StateHelper.refresh(activity); activity.setPending(false) } }
}
