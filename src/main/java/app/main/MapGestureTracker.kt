/*
 * Turns raw map touches into either a tap or a drag that is forwarded to NaviBridge. ACTION_DOWN
 * records the down point and starts a VelocityTracker. The first move beyond tolerance begins a
 * drag with a mouse-down, and later moves report velocity. A release counts as a tap only if no
 * drag began and it lies near the down point; otherwise it sends a mouse-up. Every release
 * recycles the tracker and calls onReset.
 */
package app.main

import android.graphics.PointF
import android.view.MotionEvent
import android.view.VelocityTracker
import app.navi2.NaviBridge

class MapGestureTracker(private val callback: MapTouchHandler.MapTouchCallback) {
    private var velocityTracker: VelocityTracker? = null
    private var isTracking = false
    private val lastPoint = PointF()

    fun onTouchEvent(event: MotionEvent, mapLocation: IntArray, act: Int, onReset: () -> Unit) {
        when (act) {
            MotionEvent.ACTION_DOWN -> {
                isTracking = false
                lastPoint.set(event.x, event.y)
                velocityTracker?.clear()
                (velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }).addMovement(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // lastPoint is set only on down, so tolerance is always measured from the down
                // point.
                if (event.isWithinTolerance(lastPoint.x, lastPoint.y)) return

                if (isTracking) {
                    callback.onGestureEnd()
                    velocityTracker?.let {
                        it.addMovement(event)
                        // A unit of 1000 gives velocities in pixels per second.
                        it.computeCurrentVelocity(1000)
                        NaviBridge.onMouseMoveVelocity(it.xVelocity, it.yVelocity)
                    }
                } else {
                    isTracking = true
                    callback.onTouchCancel()
                    event.sendMouseDown(mapLocation)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                // A release near the down point, with no drag started, is a tap. Otherwise it
                // ends the drag with a mouse-up.
                if (!isTracking && event.isWithinTolerance(lastPoint.x, lastPoint.y)) {
                    callback.onTouchUp()
                } else {
                    callback.onTouchCancel()
                    event.sendMouseUp(mapLocation)
                }
                isTracking = false
                onReset()
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
    }
}
