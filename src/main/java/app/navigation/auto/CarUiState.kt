package app.navigation.auto

/**
 * The car side's state: CarSession sets each field from its car events, and the navigation session
 * reads the licence view of it (guidance active, service available, engine timer ready, waiting for a
 * purchase) to route its startup screen.
 */
data class CarUiState(
    val carAppServiceCreated: Boolean = false,
    val serviceConnected: Boolean = false,
    val timerReady: Boolean = false,
    val timerStarted: Boolean = false,
    val navigationStarted: Boolean = false,
    val sessionResumed: Boolean = false,
    val purchaseState: PurchaseState = PurchaseState.IDLE,
    val purchaseFlow: PurchaseFlow = PurchaseFlow.IDLE,
) {
    val isGuidanceActive get() = navigationStarted
    val isAvailable get() = serviceConnected
    val isEnabled get() = purchaseState == PurchaseState.READY
    val isExpired get() = purchaseFlow == PurchaseFlow.WAITING_FOR_PURCHASE
}
