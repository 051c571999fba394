package app.common

/**
 * Defaults describe launch: idle route, and neither activity created yet.
 */
data class MobileAppUiState(
    val currentActivity: RouteProvider = RouteProvider.IDLE,
    val hasMapViewActivityOnCreated: Boolean = false,
    val hasAutoMainActivityOnCreated: Boolean = false,
)
