package app.main

/** AutoRefreshViewModel's countdown state: the seconds left before the route overview closes. */
data class CountdownState(val count: Int = 10) {
    fun withCount(count: Int) = copy(count = count)
}
