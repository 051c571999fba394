/*
 * Requests road data, then waits 500 ms, looping until its coroutine is cancelled.
 */
package com.tortafen.ui.demo

import app.auth.WebApi
import kotlinx.coroutines.delay

suspend fun routeRefreshLoop(activity:UIDemoActivity){
    while(true){
        WebApi.CctvApi.getKmptRoad(activity)
        delay(500L)
    }
}
