/*
 * Turns Android touch events into KwEngineJni map calls, choosing the path by pointer count. One
 * finger sends down, move and up codes and reports a tap through onMapClick. Two fingers start a
 * rotation, pick rotate or pan on the first move, then feed angle steps. touchAction and prevAngle
 * carry that choice and the last angle between events, so events must arrive in order.
 */
package com.tortafen.engine.ui

import android.view.MotionEvent
import android.view.ScaleGestureDetector

import com.tortafen.engine.KwEngineJni

import kotlin.math.atan2

class MapTouchAgent constructor(private val scaleDetector: ScaleGestureDetector) {

    // cf: onePointDown
    // double-touch finger-up
    // lock the one up;
    // for one-point up and down
    private var onePointDown = false

    var touchable = true
    private var timerlock = false

    /**
     * Chosen on the first two-finger move and kept until a two-finger action other than pointer-2
     * down or move resets it.
     */
    private var touchAction = 0 // 0:init 1:rotate 2:translate
    /**
     * Last pointer angle in radians from atan2(dx, dy); each rotate step sends the change from it.
     */
    private var prevAngle = 0.0

    private fun onTouchEventCount1(event: MotionEvent, action: Int, onMapClick: ((Int, Int) -> Unit)?) {
        if (MotionEvent.ACTION_DOWN == action) {
            onePointDown = true
            KwEngineJni.SYS_PauseMoveCenter()
            KwEngineJni.UI_OnTouch(
                513, // touch down
                event.x.toInt(),
                event.y.toInt(),
                0
            )
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_OUTSIDE == action) {
            // No up code or tap is reported while a pinch is still in progress.
            if (onePointDown && !scaleDetector.isInProgress) {
                KwEngineJni.UI_OnTouch(514, event.x.toInt(), event.y.toInt(), 0) // touch up
                // touch the up
                onMapClick?.invoke(event.x.toInt(), event.y.toInt())
            }
            // solve error state
            onePointDown = false
        } else if (MotionEvent.ACTION_MOVE == action) {
            if (onePointDown) {
                KwEngineJni.UI_OnTouch(
                    512, // touch move
                    event.x.toInt(),
                    event.y.toInt(),
                    0
                )
            }
        }
    }

    private fun onTouchEventCount2(action: Int, event: MotionEvent) {
        // sync carDirection (car is on center)

        // cf: onePointDown
        // double-touch finger-up
        // lock the one up;
        // for one-point up and down
        val carDirection = KwEngineJni.SYS_IsCarToCenter()
        onePointDown = false
        when (action) {
            MotionEvent.ACTION_POINTER_2_DOWN -> {
                // Rotation pivots on the pointers' midpoint; pointers at (100,200) and (300,400)
                // give a pivot of (200,300).
                prevAngle = atan2(
                    (event.getX(0) - event.getX(1)).toDouble(),
                    (event.getY(0) - event.getY(1)).toDouble()
                )
                KwEngineJni.MV3D_BeginRotate(
                    ((event.getX(0) + event.getX(1)) / 2).toInt(),
                    ((event.getY(0) + event.getY(1)) / 2).toInt()
                )
                KwEngineJni.UI_OnRotate(513, 0.0) // scale start
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchAction == 0) {
                    var sX = 0f
                    var sY = 0f
                    try {
                        // With fewer than two history samples both deltas stay 0 and the gesture
                        // stays unclassified; otherwise each delta is the current value minus the
                        // oldest sample.
                        if (event.historySize > 1) {
                            sX =
                                event.getAxisValue(MotionEvent.AXIS_Y, 0) - event.getHistoricalAxisValue(
                                    MotionEvent.AXIS_Y,
                                    0,
                                    0
                                )
                            sY =
                                event.getAxisValue(MotionEvent.AXIS_Y, 1) - event.getHistoricalAxisValue(
                                    MotionEvent.AXIS_Y,
                                    1,
                                    0
                                )
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }

                    // Deltas both within ±0.5 keep waiting. Both above 0.5 or both below -0.5,
                    // with no pinch and the car not centered, pan. Anything else, e.g. sX 2 and sY
                    // -3, rotates.
                    if (!scaleDetector.isInProgress && sX < 0.5f && sX > -0.5f && sY < 0.5f && sY > -0.5f) {
                        touchAction = 0
                    } else if (!scaleDetector.isInProgress && !carDirection && ((sX > 0.5f && sY > 0.5f) || (sX < -0.5f && sY < -0.5f))) {
                        // in car mode translation is not allowed
                        touchAction = 2
                        KwEngineJni.MV3D_SetPanning(true)
                    } else {
                        touchAction = 1 // MV3D_BeginRotate
                        prevAngle = atan2(
                            (event.getX(0) - event.getX(1)).toDouble(),
                            (event.getY(0) - event.getY(1)).toDouble()
                        )
                        KwEngineJni.MV3D_BeginRotate(
                            ((event.getX(0) + event.getX(1)) / 2).toInt(),
                            ((event.getY(0) + event.getY(1)) / 2).toInt()
                        )
                        KwEngineJni.UI_OnRotate(513, 0.0) // scale start
                    }
                }
                if (touchAction == 1) {
                    onRotateAndScale(event)
                }
            }

            // end rotate and scale (the second pointer's ACTION_POINTER_2_UP among them)
            else -> {
                // Any other two-pointer action, such as a pointer going up, ends rotation and
                // panning so the next gesture is classified again.
                KwEngineJni.UI_OnRotate(514, 0.0) // scale end
                KwEngineJni.MV3D_EndRotate()
                if (touchAction == 2) KwEngineJni.MV3D_SetPanning(false)
                touchAction = 0
            }
            //要進行的動作, 1為旋轉, 2為移動
        }
    }

    /**
     * Sends the angle change since the last step, e.g. prevAngle 0.5 and angle 0.6 sends 0.1 and
     * stores 0.6; events without history send nothing.
     */
    private fun onRotateAndScale(event: MotionEvent) {
        if (event.historySize > 0) {
            val angle = atan2(
                (event.getX(0) - event.getX(1)).toDouble(),
                (event.getY(0) - event.getY(1)).toDouble()
            )
            KwEngineJni.UI_OnRotate(522, angle - this.prevAngle) // rotate
            prevAngle = angle
        }
    }

    /**
     * Events with three or more pointers reach only the scale detector; when touchable is false
     * every event is ignored.
     */
    fun onActivityTouchEvent(mapLocation: IntArray, event: MotionEvent, onMapClick: ((Int, Int) -> Unit)?) {
        if (!touchable) return

        // Process Scale event
        if (this.touchAction != 2) { // 2 is translation
            scaleDetector.onTouchEvent(event)
        }
        timerlock = true

        // Get Touch Action
        val action = event.action
        // Dispatch by pointer count
        when (event.pointerCount) {
            1 -> onTouchEventCount1(event, action,onMapClick)
            2 -> onTouchEventCount2(action, event)
        }
        timerlock = false
    }

}
