package app.auto.session

/**
 * Sealed; only CarNavigationReady carries data, the foreground flag.
 */
sealed class CarState() {
    data object DISCONNECTED: CarState()
    data class CarNavigationReady(val isForeground: Boolean): CarState()
    data object NavigationCarServiceAttached: CarState()
}
