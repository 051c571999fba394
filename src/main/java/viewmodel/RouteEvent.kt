package viewmodel

/** One-off events of the route overview's countdown (AutoRefreshViewModel). */
sealed interface RouteEvent {
    /** The countdown ran out or the user asked to refresh: the overview closes. */
    data object Finish : RouteEvent
}
