/*
 * Marks the retry policy expired, then waits 10, 11 or 12 seconds, looping until cancelled.
 */
package com.tortafen.ui.demo

import app.auth.AuthFacade
import kotlinx.coroutines.delay
import kotlin.random.Random

suspend fun intervalLoop(){
    while(true){
        AuthFacade.RetryPolicy.markExpired()
        delay(IntRange(10,12).random(Random) * 1000L)
    }
}
