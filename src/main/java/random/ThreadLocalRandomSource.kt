/*
 * Random values come from the calling thread's ThreadLocalRandom, fetched on each call, never
 * stored.
 */
package random

import java.util.Random

class ThreadLocalRandomSource : randombase.PlatformRandom() {
    override fun nextInt(from: Int, until: Int): Int =
        java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)

    override val random: Random
        get() = java.util.concurrent.ThreadLocalRandom.current()
}
