/*
 * Counts active holders and publishes whether any remain as a StateFlow. acquire raises the count
 * and marks it busy; release lowers it and clears busy at zero or below.
 */
package app.refcount

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReferenceCounter {
  private val count = AtomicInteger()
  private val busy = MutableStateFlow(false)

  val state: StateFlow<Boolean?> = busy.asStateFlow()

  suspend fun release() {
    synchronized(count) {
      // Releasing more times than acquiring drives the count negative, and busy stays false.
      if (count.decrementAndGet() <= 0) {
        busy.value = false
      }
    }
  }

  suspend fun acquire() {
    synchronized(count) {
      // After surplus releases, an acquire can still leave the count at or below zero; for
      // example, -2 rises to -1 and busy stays false.
      if (count.incrementAndGet() <= 0) {
        busy.value = false
        return
      }

      busy.value = true
    }
  }

  /** Runs block between acquire and release, so state reads busy while it runs. */
  suspend fun <T> withPermit(block: suspend () -> T): T {
    acquire()
    try {
      return block()
    } finally {
      release()
    }
  }

  companion object
}
