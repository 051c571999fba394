/*
 * Forwards pinch gestures to the native map engine. Panning mode is on for the length of the
 * gesture, each scale event sends the change since the previous event, and the route is redrawn
 * when the gesture ends.
 */
package com.tortafen.ui

import android.view.ScaleGestureDetector
import com.tortafen.engine.KwEngineJni

class MapScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    private var previousScale = 1.0f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val currentScale = detector.scaleFactor
        val deltaScaleFactor = currentScale / previousScale

        KwEngineJni.MV_OnScale(deltaScaleFactor, 1f)

        previousScale = currentScale

        return super.onScale(detector)
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        KwEngineJni.MV3D_SetPanning(true)

        // Seeds the divisor, so the first onScale divides by the factor at gesture start.
        previousScale = detector.scaleFactor

        return super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        KwEngineJni.MV3D_SetPanning(false)
        KwEngineJni.MV3D_DrawRouteAll()

        super.onScaleEnd(detector)
    }
}
