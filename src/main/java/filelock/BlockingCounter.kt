/*
 * Counts active users of a resource and refuses new users once it is closed.
 */
package filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Prevents closing resource before it's not used.
 */
internal class BlockingCounter(private val closeAction: () -> Unit) {
    private val blockCount = AtomicInteger(0)
    private val closed = AtomicBoolean(false)

    private val isClosed: Boolean
        get() = closed.get()

    fun tryBlock(): Boolean {
        synchronized(this) {
            if (isClosed) return false
            // Incremented under the same monitor that checks isClosed, so a successful block
            // cannot race past a close that holds this monitor.
            blockCount.incrementAndGet()
            return true
        }
    }

    fun unblock() {
        synchronized(this) {
            // Each successful tryBlock needs exactly one unblock. An extra call leaves the count
            // negative, because the decrement happens before the check throws.
            blockCount.decrementAndGet()
            check(blockCount.get() >= 0) { "Unbalanced call to unblock() detected." }
        }
    }

}
