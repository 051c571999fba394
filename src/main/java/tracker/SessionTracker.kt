package tracker

/** When the map screen was last shown, for the usage session of this process. */
object SessionTracker {
    @Volatile
    var lastActiveTime: Long = 0L
        private set

    fun markActive() {
        lastActiveTime = System.currentTimeMillis()
    }
}
