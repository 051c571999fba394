/*
 * Draws a blinking speed-camera alert: a red ring around a white disc, a hint line above, a large
 * speed number in the centre and "km/h" below. updateSpeed asks the shared SpeedCamInfo whether
 * the camera state changed and, if so, shows the limit. setCurrentSpeed replaces the number only
 * while SpeedCamInfo reports an alert. Each accepted update advances a blink counter, and draw
 * paints the alert only in the on phase, clearing the canvas otherwise.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import measure.TextMeasure

import com.tortafen.naviking.telemetrics.R
import com.tortafen.widget.speedcam.SpeedCamInfo

class LargeSpeedAlertView : View {

    private val paint = Paint()
    private val blinker = Blinker()

    private val speedCamInfo = SpeedCamInfo.getInstance()

    private var alertColor = Color.WHITE

    private var speedText: String = ""
    private var blinkOn: Boolean = false
    /**
     * -1 means the large-number size has not been computed yet; it is computed on the first draw
     * and then kept for later sizes.
     */
    private var cachedTextSize: Int = -1

    private lateinit var suggestDownSpeedTo: String

    companion object {
        private const val DEFAULT_SIZE = 8
    }

    /**
     * Constructor
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Override methods
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (blinkOn) drawSpeedAlert(canvas) else clearCanvas(canvas)
    }

    /**
     * Public methods
     */
    fun init() {

        alpha = 0.8f

        suggestDownSpeedTo = context.getString(R.string.suggest_down_speed_to)

        alertColor = ContextCompat.getColor(context, R.color.alp_red)

        paint.apply {
            strokeWidth = 2f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        // In edit mode speedText is set to "99" so the layout preview draws a number.
        if (isInEditMode) speedText = "99"
    }

    fun updateSpeed(forceUpdate: Boolean): Boolean {
        val limitKm: Int = speedCamInfo.getLimitKm()
        val curXCoord: Int = speedCamInfo.getCurXCoord()
        val curYCoord: Int = speedCamInfo.getCurYCoord()
        val warnDist: Int = speedCamInfo.getWarnDist()
        // updateCamera receives the coordinates, warning distance, limit and forceUpdate; its
        // result decides whether the view changes and is returned to the caller.
        val update = speedCamInfo.updateCamera(curXCoord, warnDist, curYCoord, limitKm, forceUpdate)

        if (update) {
            // This shows the limit, not the current speed; setCurrentSpeed overwrites it while an
            // alert is active.
            setSpeedText(limitKm.toString())
            refreshBlink()
            invalidate()
        }

        return update
    }

    fun setCurrentSpeed(speed: Int) {
        // Outside an alert the call is ignored, so the text and blink state stay unchanged.
        if (speedCamInfo.isAlerting()) {
            setSpeedText(speed.toString())
            refreshBlink()
            invalidate()
        }
    }

    fun isPortrait(): Boolean {
        return Configuration.ORIENTATION_PORTRAIT == resources.configuration.orientation
    }

    /**
     * Private methods
     */
    private fun setSpeedText(text: String) {
        speedText = text
    }

    private fun measureTextSize(canvasSize: Int, textToMeasure: String): Int {
        return TextMeasure.fitTextSize(textToMeasure, canvasSize, DEFAULT_SIZE)
    }

    // Measured once, with the widest speed text (999)
    private fun measureMaxTextSize(canvasSize: Int): Int {
        // canvasSize only matters on the first call; later calls return the cached size.
        if (cachedTextSize == -1) {
            cachedTextSize = TextMeasure.fitTextSize("999", canvasSize, DEFAULT_SIZE)
        }

        return cachedTextSize
    }

    private fun refreshBlink() {
        // The blink advances only when an update is accepted, not on a timer, so the blink rate
        // follows how often callers push speeds.
        val newBlinkState = blinker.tick()
        if (blinkOn != newBlinkState) {
            blinkOn = newBlinkState
            invalidate()
        }
    }

    private fun drawSpeedAlert(canvas: Canvas) {
        // The width is used in portrait and the height in landscape.
        val canvasSize = if (isPortrait()) measuredWidth else measuredHeight

        val center = Point(measuredWidth / 2, measuredHeight / 2)
        // The red radius is 30% of that side, e.g. 1000 gives 600/2 = 300, and the white radius is
        // then 270.
        val redCircleRadius = (canvasSize * 0.6f).toInt() / 2
        val redCircleRadiusF = redCircleRadius.toFloat()
        val whiteCircleRadius = (redCircleRadiusF * 0.90f).toInt()

        paint.color = alertColor
        drawCircle(canvas, paint, center, redCircleRadius)

        paint.color = Color.WHITE
        drawCircle(canvas, paint, center, whiteCircleRadius)

        // down speed suggestion
        val suggestSpeedTextSize = measureTextSize(redCircleRadius, suggestDownSpeedTo)
        // The hint baseline sits half the white radius above centre, raised by half its text size,
        // e.g. centre y 500 with white radius 270 gives an edge of 365.
        val upperEdge = center.y - whiteCircleRadius / 2
        val upperEdgeTextPadding = suggestSpeedTextSize / 2
        val upperTextY = upperEdge - upperEdgeTextPadding

        paint.textSize = suggestSpeedTextSize.toFloat()
        paint.color = Color.BLACK
        drawCenteredText(canvas, paint, suggestDownSpeedTo, Point(center.x, upperTextY))

        // speed now
        paint.textSize = measureMaxTextSize((redCircleRadiusF * 1.5f).toInt()).toFloat()
        paint.color = alertColor
        // The text size set above fits "999" across 1.5 red radii, so every speed of up to three
        // digits shares one size.
        drawCenteredText(canvas, paint, speedText, center)

        // km/h unit
        val lowSpeedTextSize = measureTextSize(redCircleRadius / 3, "km/h")

        // Mirrors the hint: half the white radius below centre, lowered by half the unit text
        // size, which is fitted to a third of the red radius.
        val lowerEdge = center.y + whiteCircleRadius / 2
        val lowerEdgeTextPadding = lowSpeedTextSize / 2
        val lowerTextY = lowerEdge + lowerEdgeTextPadding

        paint.textSize = lowSpeedTextSize.toFloat()
        paint.color = Color.BLACK
        drawCenteredText(canvas, paint, "km/h", Point(center.x, lowerTextY))
    }

    private fun drawCircle(canvas: Canvas, paint: Paint, point: Point, radius: Int) {
        canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radius.toFloat(), paint)
    }

    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String, point: Point) {
        // Adding half the text height to y moves the baseline down so the glyphs centre on the
        // point.
        val textHeight = TextMeasure.textHeight(paint, text)
        canvas.drawText(
            text,
            point.x.toFloat(),
            (point.y + textHeight / 2).toFloat(),
            paint,
        )
    }

    private fun clearCanvas(canvas: Canvas) {
        // CLEAR mode erases the pixels to transparent, hiding the alert during the off phase.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    }

    private class Blinker {
        /**
         * Starting at -1 makes the first tick produce state 0.
         */
        private var state = -1

        companion object {
            private const val BLINK_RANGE = 8
        }

        fun tick(): Boolean {
            state = (state + 1) % BLINK_RANGE
            // In every eight ticks, states 0 to 4 return true and 5 to 7 return false: five on,
            // three off.
            return state <= BLINK_RANGE / 2
        }
    }
}
