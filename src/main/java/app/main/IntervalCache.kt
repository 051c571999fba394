package app.main

/**
 * A utility class that caches a value and updates it periodically.
 *
 * @param interval The number of calls to update after (every interval-th call).
 * @param initial The initial cached value, before the first update.
 */
internal class IntervalCache<out R>(
    private val interval: Int,
    initial: R
) {
    private var counter = 1
    private var cache: R = initial

    /**
     * Returns the cached value. If the interval has been reached, the callback is executed
     * to retrieve a fresh value and update the cache.
     *
     * @param execute A function that computes the new value for the cache.
     * @return the current cached value.
     */
    fun getOrCompute(execute: () -> @UnsafeVariance R): R {
        // Interval must be positive. The counter starts at 1, so with interval 3 calls 3, 6 and 9
        // refresh and the rest return the cache.
        if (counter++ % interval == 0) {
            // Resetting keeps the counter small so it never overflows.
            counter = 1
            cache = execute()
        }
        return cache
    }
}
