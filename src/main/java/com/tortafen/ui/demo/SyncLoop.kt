/*
 * Fetches the subscription, then waits five seconds, looping until its coroutine is cancelled.
 */
package com.tortafen.ui.demo

import app.auth.WebApi
import kotlinx.coroutines.delay

suspend fun syncLoop(activity:UIDemoActivity){
    while(true){
        WebApi.SubscriptionApi.getSubscription(activity)
        delay(5000L)
    }
}
