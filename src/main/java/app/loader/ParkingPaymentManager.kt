package app.loader

import coroutines.Dispatchers
import coroutines.IoDispatcher

class ParkingPaymentManager(
    private val ioDispatcher: IoDispatcher = Dispatchers.b()
) {
    private val ioDispatcherHolder = IoDispatcherHolder(ioDispatcher)

    companion object {
        // toTypedArray gives a fresh array, but its elements remain writable.
        val parkingCodes = listOf("P060899").toTypedArray()
    }
}
