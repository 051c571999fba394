/*
 * Extensions that fetch the CarSession for an Activity and ask it to resolve the caller's
 * CarState, using a NavScreenFactory built from the same Activity.
 */
@file:JvmName("ActivityExtensionsKt")
@file:JvmMultifileClass

package app.extensions

import android.app.Activity

import app.auto.session.CarSession
import app.auto.session.CarState
import app.auto.session.NavScreenFactory

fun Activity.getPermissionHelper(): CarSession = CarSession.getSessionInstance(this)

fun Activity.hasPermissionState(): Boolean {
    val factory = NavScreenFactory.fromActivity(this)
    val state = getPermissionHelper().resolveCallerState(this, factory)
    // Any NavigationReady state counts here, whether foreground or not.
    return state == CarState.ServiceAttached || state is CarState.NavigationReady
}

fun Activity.getPermissionFlag(): Boolean {
    val factory = NavScreenFactory.fromActivity(this)
    val state = getPermissionHelper().resolveCallerState(this, factory)
    // False for every other state.
    return (state as? CarState.NavigationReady)?.isForeground == true
}
