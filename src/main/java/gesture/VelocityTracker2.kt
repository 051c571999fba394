/*
 * Estimates pointer velocity from a stream of movement samples timed with the elapsed-realtime
 * clock. addSample turns each movement into a velocity over the time since the previous call and
 * keeps a short history of at most 10 points, none older than 300 ms. computeVelocity then
 * averages that history. A pause of more than 300 ms between samples clears the history, so an old
 * gesture is not mixed into a new one.
 */
package gesture

import android.graphics.Rect
import android.os.SystemClock
import androidx.compose.ui.geometry.Offset
import kotlin.collections.ArrayDeque

//------------------------------------------------------------------------------
internal class VelocityTracker2 {

    //--------------------------------------------------------------------------
    var lastEventTime: Long? = null
    val history = ArrayDeque<MotionPoint>(10)

    //--------------------------------------------------------------------------
    var isTracking: Boolean = false
    var bounds: Rect? = null
    var offset = Offset(0f, 0f)

    //--------------------------------------------------------------------------
    fun reset() {
        history.clear()
        lastEventTime = null
        offset = Offset(0f, 0f)
    }

    //--------------------------------------------------------------------------
    fun addSample(x: Float, y: Float): MotionPoint? {
        val now = SystemClock.elapsedRealtime()
        val previous = lastEventTime
        lastEventTime = now
        // The first sample only starts the clock and yields no point.
        if (previous == null) return null

        val dt = now - previous
        // Samples in the same millisecond are dropped, but lastEventTime has already moved on.
        if (dt <= 0L) return null
        // A gap over 300 ms starts over: history and offset are cleared, and this sample becomes
        // the new starting time.
        if (dt > 60L * 5) {
            reset()
            lastEventTime = now
            return null
        }

        val point = MotionPoint(
            timeMs = now,
            velocity = toVelocity(x, y, dt),
        )
        history.addLast(point)
        trimHistory(now)
        return point
    }

    //--------------------------------------------------------------------------
    private fun trimHistory(now: Long) {
        while (history.size > 10) {
            history.removeFirst()
        }

        // After the size cap, points more than 300 ms older than the newest sample are dropped.
        while (!history.isEmpty() && now - history.first().timeMs > 300L) {
            history.removeFirst()
        }
    }

    //--------------------------------------------------------------------------
    // Time-weighted average of the velocities of consecutive samples.
    fun computeVelocity(): Velocity {
        if (history.size < 2) return Velocity(0f, 0f)

        var weightedX = 0f
        var weightedY = 0f
        var totalWeight = 0L
        val iterator = history.iterator()
        var previous = iterator.next()

        while (iterator.hasNext()) {
            val current = iterator.next()
            val delta = current.timeMs - previous.timeMs
            if (delta > 0L) {
                // Each gap between neighbouring points is weighted by its length and uses the mean
                // of the two velocities. For example, points at 100 ms (600 px/s) and 116 ms (800
                // px/s) give 700 px/s.
                val velX = (previous.velocity.x + current.velocity.x) * 0.5f
                val velY = (previous.velocity.y + current.velocity.y) * 0.5f
                weightedX += velX * delta
                weightedY += velY * delta
                totalWeight += delta
            }
            previous = current
        }

        if (totalWeight <= 0L) return Velocity(0f, 0f)
        return Velocity(weightedX / totalWeight.toFloat(), weightedY / totalWeight.toFloat())
    }

    //--------------------------------------------------------------------------
    private fun toVelocity(x: Float, y: Float, dt: Long): Velocity {
        // x and y are treated as the distance covered in dt, e.g. 12 px over 16 ms gives 750 px/s.
        val seconds = dt / 1_000f
        return Velocity(x / seconds, y / seconds)
    }

    //--------------------------------------------------------------------------
    companion object

}
