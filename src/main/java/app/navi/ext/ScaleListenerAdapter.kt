package app.navi.ext

import android.view.ScaleGestureDetector
import app.navi2.NaviBridge

/**
 * Pinch zoom for the map: each step's scale change goes to the engine with panning on for the
 * whole gesture, and the callback hears the step factor (above 1 zooms in).
 */
class ScaleListenerAdapter(private val callback: ScaleCallback) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    fun interface ScaleCallback {
        fun onScale(scaleFactor: Float)
    }

    private var previousScale = 1.0f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val step = detector.scaleFactor / previousScale
        NaviBridge.onScale(step, 1f)
        previousScale = detector.scaleFactor
        callback.onScale(step)
        return super.onScale(detector)
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        NaviBridge.setPanning(true)
        previousScale = detector.scaleFactor
        return super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        NaviBridge.setPanning(false)
        NaviBridge.drawAllRoutes()
        super.onScaleEnd(detector)
    }
}
