/*
 * Fixed-capacity last-in-first-out pool backed by an array. acquire pops the most recently
 * released object, and release pushes one unless the array is full. Example with max 2: releasing
 * a and b fills it, releasing c returns false, and the next acquire returns b.
 */
package pool

import androidx.core.util.Pools.Pool

/**
 * Simple (non-synchronized) pool of objects.
 **/
open class SimplePool(maxPoolSize: Int) : Pool<Any> {
    private val pool: Array<Any?>

    private var size = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls<Any>(maxPoolSize)
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance: Any = pool[lastPooledIndex] as Any
            // The slot is cleared so the pool keeps no reference to handed-out objects.
            pool[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

    override fun release(instance: Any): Boolean {
        // An identity scan over the stored objects makes a double release throw
        // IllegalStateException.
        if (isInPool(instance)) {
            error("Already in the pool!")
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    private fun isInPool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
