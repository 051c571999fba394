package pool

/**
 * Synchronized (thread-safe) pool of objects.
 */
class SynchronizedPool(maxPoolSize: Int) : SimplePool(maxPoolSize) {
    // Do not lock directly on this.
    private val lock = Any()
    /**
     * One private lock guards both operations, so acquire and release never interleave.
     */
    override fun acquire(): Any? {
        synchronized(lock) { return super.acquire() }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) { return super.release(instance) }
    }
}
