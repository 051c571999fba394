package app.navi.ui

/**
 * State of the simulated-drive bar: [remainingDistMeters] is the route length from the start and
 * [hhmmss] how far the simulation has got; the slider shows one against the other.
 */
data class DemoBarState(
    val isGpsMode: Boolean,
    val isDemoMode: Boolean,
    val remainingDistMeters: Int,
    val hhmmss: Int,
    val isHidden: Boolean = false,
) {
    fun getWidth(): Int = hhmmss

    fun getDuration(): Int = remainingDistMeters

    /** A held drive (isGpsMode, the presenter's arrived) or no simulation offers play. */
    fun isPaused(): Boolean = isGpsMode || !isDemoMode
}
