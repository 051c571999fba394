/*
 * Converts touch events into NaviBridge button messages in map-relative pixels and checks tap
 * tolerance.
 */
package app.main

import android.view.MotionEvent
import app.navi2.NaviBridge
import com.tortafen.model.navi.WinDefine
import kotlin.math.abs

internal fun MotionEvent.sendMouseDown(mapLocation: IntArray) {
    // The offset is subtracted before toInt truncates toward zero, so 10.9 becomes 10.
    NaviBridge.onTouch(WinDefine.WM_LBUTTONDOWN, (x - mapLocation[0]).toInt(), (y - mapLocation[1]).toInt(), 0)
}

internal fun MotionEvent.sendMouseUp(mapLocation: IntArray) {
    NaviBridge.onTouch(WinDefine.WM_LBUTTONUP, (x - mapLocation[0]).toInt(), (y - mapLocation[1]).toInt(), 0)
}

/**
 * The check is per axis and inclusive, so it forms a square. dx = 10 and dy = 10 still passes.
 */
internal fun MotionEvent.isWithinTolerance(downX: Float, downY: Float, tolerance: Float = 10f): Boolean {
    val dx = abs(x - downX)
    val dy = abs(y - downY)
    return dx <= tolerance && dy <= tolerance
}
