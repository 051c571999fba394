/*
 * Builds an IoDispatcherHolder from the given dispatcher, which is Dispatchers.IO by default, and
 * exposes a one-entry array of parking codes.
 */
package app.loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher as IoDispatcher

class ParkingPaymentManager(
    private val ioDispatcher: IoDispatcher = Dispatchers.IO
) {
    private val ioDispatcherHolder = IoDispatcherHolder(ioDispatcher)

    companion object {
        val parkingCodes = listOf("P060899").toTypedArray()
    }
}
