package app.common

/**
 * Defaults describe launch: idle route, and neither activity created yet.
 */
data class MobileAppUiState(
    val currentActivity: RouteProvider = RouteProvider.IDLE,
    val hasMapViewActivityOnCreated: Boolean = false,
    val hasAutoMainActivityOnCreated: Boolean = false,
) {
    /** The car session reads these: a phone screen is current, and the car's phone screen was made. */
    val isAppOpen get() = currentActivity != RouteProvider.IDLE
    val isReady get() = hasAutoMainActivityOnCreated
}
