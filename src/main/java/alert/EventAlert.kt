package alert

/**
 * Whether the current navigation has finished; while it has, TMC city events are not dispatched.
 * NaviViewModel clears it for a new navigation.
 */
object EventAlert {
    @Volatile
    private var naviFinished = false

    @JvmStatic
    fun setNaviFinished(finished: Boolean) {
        naviFinished = finished
    }

    @JvmStatic
    fun isNaviFinished(): Boolean = naviFinished
}
