/*
 * Holds the latest route list for the whole process and exposes it read-only as a StateFlow. The
 * flow starts empty and gives each new collector the most recent list.
 */
package core.events

import core.owner.EventOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SharedEventBus private constructor(carContext: EventOwner?)
{
    private val events = MutableStateFlow<List<NaviRoute>>(emptyList())
    val routes: StateFlow<List<NaviRoute>>
        get() = events
    suspend fun emitRoutes(routes: List<NaviRoute>)
    {
        // StateFlow skips a list equal to the current one, so collectors get no new value for it.
        events.emit(routes)
    }
    companion object {
        @Volatile
        private var instance: SharedEventBus? = null
        fun getInstance(carContext: EventOwner? = null): SharedEventBus
        {
            val carActivityComponent = instance
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second read inside synchronized stops two threads from each building one.
            // The argument is used only on the first call.
            val component = carActivityComponent ?: synchronized(this)
            {
                val component = instance
                val carActivityComponent1 =
                    component ?: SharedEventBus(carContext).also { instance = it }
                carActivityComponent1
            }

            return component
        }
    }
}
