/*
 * Turns raw map touch events into NaviBridge calls. While a filter is requested, pendingReset
 * latches and every event goes to MapGestureTracker until it runs its callback. Otherwise, events
 * feed the scale and gesture detectors first. A single pointer is then treated as press, velocity
 * drag and release. Two pointers are sorted into a rotation or a vertical drag. The tracking,
 * moved and touchMode fields carry each gesture across successive events, so events must arrive in
 * order.
 */
package app.main

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import androidx.core.view.GestureDetectorCompat
import app.navi.ext.ScaleListenerAdapter
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import kotlin.math.atan2

class MapTouchHandler(context: Context, engine: Engine, private val mapTouchCallback: MapTouchCallback, scaleCallback: ScaleListenerAdapter.ScaleCallback) {
private inner class TapListener : GestureDetector.SimpleOnGestureListener() {
override fun onDown(event: MotionEvent): Boolean { return true }
}
/**
 * onDown returns true because GestureDetector ignores the rest of a gesture whose down event was
 * not consumed.
 */
private val gestureDetector = GestureDetectorCompat(context, TapListener())
// 0 = idle, 1 = two-finger rotation, 2 = two-finger vertical drag
private var touchMode = 0
/**
 * Last pointer-pair angle in radians. Each rotation move sends only the change from this value.
 */
private var rotationAngle = 0.0
private var tracking = false
private var downX = 0f
private var downY = 0f
private var moved = false
/**
 * Set whenever a filter is requested. It is cleared only by MapGestureTracker's completion lambda.
 */
private var pendingReset = false
private var velocityTracker: VelocityTracker? = null
private val scaleDetector = ScaleGestureDetector(context, ScaleListenerAdapter(scaleCallback))
private val mapTouchDelegate = MapGestureTracker(mapTouchCallback)

private fun handleSingleTouch(event: MotionEvent, mapCoords: IntArray, action: Int, isEventFilterRequested: Boolean) {
val x = event.x
val y = event.y
// Event position minus the mapCoords offset. It is passed to onPan on release.
val panDeltaX = (x - mapCoords[0])
val panDeltaY = (y - mapCoords[1])
when (action) {
MotionEvent.ACTION_DOWN -> {
tracking = true
moved = false
downX = event.x
downY = event.y
mapTouchCallback.onTouchDown()
NaviBridge.pauseMoveCenter()
event.sendMouseDown(mapCoords)
// Clears and reuses an existing tracker, or obtains a new one, so only this gesture's samples
// count.
velocityTracker?.clear()
velocityTracker = velocityTracker ?: VelocityTracker.obtain()
velocityTracker?.addMovement(event)
}
MotionEvent.ACTION_MOVE -> {
moved = true
if (tracking && !scaleDetector.isInProgress) {
val tracker = velocityTracker
if (tracker != null) {
tracker.addMovement(event)
// Units of 1000 give velocities in pixels per second.
tracker.computeCurrentVelocity(1000)
NaviBridge.onMouseMoveVelocity(tracker.xVelocity, tracker.yVelocity)
}
}
}
MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
if (tracking) {
event.sendMouseUp(mapCoords)
}
// A release counts as a tap when the finger never moved or stayed within 10 px of the down point
// on each axis. For example, a down at (100,100) and an up at (108,95) qualifies.
var hasDown = event.isWithinTolerance(downX, downY)
if (!moved || hasDown) {
if (isEventFilterRequested) {
mapTouchCallback.onTouchUp()
} else {
mapTouchCallback.onPan(panDeltaX.toInt(), panDeltaY.toInt())
}
}
moved = false
tracking = false
velocityTracker?.recycle()
velocityTracker = null
}
}
}

private fun handleMultiTouch(event: MotionEvent, action: Int, isEventFilterRequested: Boolean) {
// A later single-pointer release then skips sendMouseUp and depends on the tolerance check alone.
tracking = false
moved = true
when (action) {
MotionEvent.ACTION_MOVE -> {

// The mode is chosen only from idle and is kept until a non-MOVE action resets it.
if (touchMode == 0) {
var firstPointerDeltaY = 0f
var secondPointerDeltaY = 0f
try {
// Each delta is the current Y minus the oldest historical sample. If there is too little history
// or an exception occurs, the deltas stay 0 and the gesture stays idle.
if (event.historySize > 1) {
firstPointerDeltaY = event.getAxisValue(MotionEvent.AXIS_Y, 0) - event.getHistoricalAxisValue(MotionEvent.AXIS_Y, 0, 0)
secondPointerDeltaY = event.getAxisValue(MotionEvent.AXIS_Y, 1) - event.getHistoricalAxisValue(MotionEvent.AXIS_Y, 1, 0)
}
}
catch (e: Exception){
e.printStackTrace()
}

// Deltas of 2 and 3 give a vertical drag (mode 2). Deltas of 2 and -3, or any move while scaling,
// give rotation.
if (!scaleDetector.isInProgress && firstPointerDeltaY < 0.5f && firstPointerDeltaY > -0.5f && secondPointerDeltaY < 0.5f && secondPointerDeltaY > -0.5f) touchMode = 0
else if (!scaleDetector.isInProgress && !isEventFilterRequested
&& ((firstPointerDeltaY > 0.5f && secondPointerDeltaY > 0.5f) || (firstPointerDeltaY < -0.5f && secondPointerDeltaY < -0.5f))
) {
touchMode = 2
NaviBridge.setPanning(true)
}
else {
touchMode = 1
// The argument order atan2(dx, dy) measures the angle from the Y axis.
rotationAngle = atan2(
(event.getX(0) - event.getX(1)).toDouble(),
(event.getY(0) - event.getY(1)).toDouble()
)
// Rotation pivots on the midpoint between the two pointers.
NaviBridge.beginRotate(((event.getX(0) + event.getX(1)) / 2).toInt(), ((event.getY(0) + event.getY(1)) / 2).toInt())
NaviBridge.onRotateInt(513, 0)
}
}
if (touchMode == 1 && event.historySize > 0) {
val rotationAngle2 = atan2(
(event.getX(0) - event.getX(1)).toDouble(),
(event.getY(0) - event.getY(1)).toDouble()
)
NaviBridge.onRotateAngle(522, rotationAngle2 - rotationAngle)
rotationAngle = rotationAngle2
}
}
else -> {
if (touchMode == 1) {
NaviBridge.onRotateInt(514, 0)
NaviBridge.endRotate()
} else if (touchMode == 2) NaviBridge.setPanning(false)
touchMode = 0
}
}
}

fun onTouchEvent(event: MotionEvent, mapLocation: IntArray, isEventFilterRequested: Boolean): Boolean {
val action = event.action
val pointerCount = event.pointerCount
if (isEventFilterRequested) pendingReset = true
else {
try {
// The scale detector is skipped during a vertical drag, so that drag is not also read as a pinch.
if (touchMode != 2) scaleDetector.onTouchEvent(event)
gestureDetector.onTouchEvent(event)
}
catch (e: NullPointerException) {
e.printStackTrace()
}
}
if (pendingReset) {
// Returns before normal handling. The latch clears only when the tracker calls back.
mapTouchDelegate.onTouchEvent(event, mapLocation, action) { pendingReset = false }
return true
}
// Events with more than two pointers are consumed but ignored.
when (pointerCount) {
1 -> handleSingleTouch(event, mapLocation, action, isEventFilterRequested)
2 -> handleMultiTouch(event, action, isEventFilterRequested)
}
return true
}
interface MapTouchCallback {
fun onTouchDown()
fun onTouchUp()
fun onPan(dx: Int, dy: Int)
fun onTouchCancel()
fun onGestureEnd()
}
}
