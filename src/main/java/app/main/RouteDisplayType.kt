package app.main

/** What the route list screen shows: still loading, the items, or the empty message. */
enum class RouteDisplayType {
    LOADING,
    LIST,
    EMPTY_LIST
}
