/*
 * Keeps a current touch point and forwards left-button presses, releases and move velocities to
 * NaviBridge as window-message style events. Subclasses set the point from a rect's center, then
 * send down, move and up in that order. Coordinates are truncated to Int when sent.
 */
package app.input

import android.graphics.Rect
import app.navi2.NaviBridge
import com.tortafen.model.navi.WinDefine

abstract class TouchPointTracker {

    /**
     * The shared center starts at 0 until updateCenter or a setter runs.
     */
    private var centerX = 0f
    private var centerY = 0f

    fun updateCenter(rect: Rect?) {
        centerX = centerXOf(rect)
        centerY = centerYOf(rect)
    }

    // Horizontal center of the rect, 300 when there is no rect.
    fun centerXOf(rect: Rect?): Float {
        if(rect == null) return 300f
        return (rect.left + rect.right) / 2f
    }

    // Vertical center of the rect, 300 when there is no rect.
    fun centerYOf(rect: Rect?): Float {
        if(rect == null) return 300f
        return (rect.top + rect.bottom) / 2f
    }

    protected fun getCenterX() = centerX
    protected fun getCenterY() = centerY

    fun sendMouseDown(x: Float, y: Float) {
        NaviBridge.onTouch(WinDefine.WM_LBUTTONDOWN, x.toInt(), y.toInt(), 0)
    }

    protected fun sendMove(dx: Float, dy: Float) {
        NaviBridge.onMouseMoveVelocity(dx, dy)
    }

    protected fun sendMouseUp(x: Float, y: Float) {
        NaviBridge.onTouch(WinDefine.WM_LBUTTONUP, x.toInt(), y.toInt(), 0)
    }

    protected fun setCenterX(value: Float) {
        centerX = value
    }

    protected fun setCenterY(value: Float) {
        centerY = value
    }

    companion object
}
