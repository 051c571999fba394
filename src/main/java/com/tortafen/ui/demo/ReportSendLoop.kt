/*
 * Repeatedly requests camera data for one fixed camera ID, waiting 1200 ms after each request.
 */
package com.tortafen.ui.demo

import app.address.CameraIdResult
import app.auth.WebApi
import kotlinx.coroutines.delay

suspend fun reportSendLoop(activity:UIDemoActivity){
    while (true) {
        WebApi.CctvApi.getKmptCamera(activity, CameraIdResult(238923))
        delay(1200L)
    }
}
