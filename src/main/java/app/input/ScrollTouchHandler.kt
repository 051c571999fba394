/*
 * Turns a drag offset into a synthetic press at the rect's center, a velocity move, and a release
 * at the center shifted against the offset.
 */
package app.input

import android.graphics.Rect

class ScrollTouchHandler(

) : TouchPointTracker() {

    fun onGesture(
        rect: Rect?,
        x: Float,
        y: Float,
    ) {
        setCenterX(centerXOf(rect))
        setCenterY(centerYOf(rect))
        sendMouseDown(getCenterX(), getCenterY())
        adjustByDelta(x, y)
        sendMouseUp(getCenterX(), getCenterY())
    }

    companion object {}

    private fun adjustByDelta(x: Float, y: Float) {
        var dx = x
        var dy = y
        if (x == 0f) dx = 0f
        if (dy == 0f) dy = 0f

        // Deltas are truncated to Int, so a center of 50 with x = 10.7 becomes 40, while the move
        // below sends velocity -53.5, which is the untruncated offset negated and times five.
        setCenterX(getCenterX() - dx.toInt())
        setCenterY(getCenterY() - dy.toInt())

        sendMove(-(x / 0.2f), -(y / 0.2f))
    }
}
