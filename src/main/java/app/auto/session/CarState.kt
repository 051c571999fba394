package app.auto.session

/**
 * Sealed; only NavigationReady carries data, the foreground flag.
 */
sealed class CarState() {
    data object Disconnected: CarState()
    data class NavigationReady(val isForeground: Boolean): CarState()
    data object ServiceAttached: CarState()
}
