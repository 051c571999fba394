/*
 * Four navigation states, each passing an enabled flag to the base class, which keeps it private.
 */
package com.tortafen.car.navigation.car

sealed class NavigationState(private val enabled: Boolean) {
    class StoppedState(enabled: Boolean) : NavigationState(enabled)

    class ActiveState(enabled: Boolean) : NavigationState(enabled)

    class PausedState(enabled: Boolean) : NavigationState(enabled)

    class ErrorState(enabled: Boolean) : NavigationState(enabled)
}
