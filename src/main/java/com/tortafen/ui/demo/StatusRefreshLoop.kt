/*
 * Requests city road data, then waits one second, looping until its coroutine is cancelled.
 */
package com.tortafen.ui.demo

import app.auth.WebApi
import kotlinx.coroutines.delay

suspend fun statusRefreshLoop(activity:UIDemoActivity){
    while(true){
        WebApi.CctvApi.getKmptRoadCity(activity)
        delay(1000L)
    }
}
