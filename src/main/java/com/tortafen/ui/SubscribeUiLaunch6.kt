/*
 * Shows each string from the flow as a message through MessageHelper, collecting only while the
 * owner is at least at the given state.
 */
package com.tortafen.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import util.MessageHelper

suspend fun SubscribeUiLaunch6(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<String>, activity: UISubscriptionActivity){
    owner.repeatOnLifecycle(state) { flow.collect { MessageHelper.showMessage(activity, it) } }
}
