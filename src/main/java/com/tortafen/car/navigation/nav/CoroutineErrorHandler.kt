package com.tortafen.car.navigation.nav

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import qm.a_2

/**
 * Takes uncaught failures from coroutines in the service scope and passes them to a_2.c.
 */
class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        a_2.c(exception)
    }
}
