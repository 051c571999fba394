/*
 * Suspending function with an empty body, so it returns at once.
 */
package com.tortafen.ui.demo

suspend fun emptySuspendBlock(){
}
