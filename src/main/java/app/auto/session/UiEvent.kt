/*
 * Sealed UI events: routing events, one carrying a preview index, and a purchase success event.
 */
package app.auto.session

sealed class UiEvent {

    sealed class RoutingEvent: UiEvent(){
        data object LeaveRoutingList : RoutingEvent()
        data class PreviewIndexChanged(val index: Int) : RoutingEvent()
        data object OnRouteReroute : RoutingEvent()
    }

    sealed class PurchaseEvent: UiEvent(){
        data object PurchaseSuccess : PurchaseEvent()
    }

}
