package app.loader

import coroutines.IoDispatcher

/**
 * Holds the dispatcher passed by ParkingPaymentManager; the same instance is kept.
 */
class IoDispatcherHolder(
    private val ioDispatcher: IoDispatcher
)
