/*
 * Draws a distance string centred on the width and height of the camera_bg_01 drawable, not on the
 * view's own bounds. The paint first gets a size fitted to "999m" across that width. Each
 * setDistanceText call stores the text and swaps in a size fitted to "999km", which SizeScaler
 * measures once and every instance then shares.
 */
package com.tortafen.widget.speedcam

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import measure.TextMeasure
import com.tortafen.naviking.telemetrics.R

class SpeedCamDistView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var distanceText: String = "0m"

    private val backgroundSize = SpeedCamView.DrawableSize(this.context, R.drawable.camera_bg_01)

    private var textPaint = Paint().apply {
        strokeWidth = 2f
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        isAntiAlias = true
        textSize = fitTextSize("999m").toFloat()
    }

    init {
        initPaint()
    }

    /**
     * The baseline y is half the drawable height plus half the text height, which centres the
     * glyphs vertically; a height of 60 and a text height of 20 give y = 40.
     */
    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String, centerX: Int) {
        val textHeight = TextMeasure.getTextHeight(paint, text)
        val x = centerX.toFloat()
        val y = (getDistanceHeight() / 2 + textHeight / 2).toFloat()
        canvas.drawText(text, x, y, paint)
    }

    /**
     * Null or empty text returns size 1 without measuring anything.
     */
    private fun fitTextSize(text: String?): Int {
        if (text.isNullOrEmpty()) return 1
        return TextMeasure.getFittedTextSize(text, getDistanceWidth(), 10)
    }

    private fun initPaint() {
        textPaint = Paint().apply {
            strokeWidth = 2f
            textAlign = Paint.Align.CENTER
            color = Color.WHITE
            isAntiAlias = true
            textSize = fitTextSize("999m").toFloat()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // This centres on the drawable's width, not on measuredWidth; with no drawable size it
        // becomes -1 / 2 = 0.
        val centerX = getDistanceWidth() / 2
        drawCenteredText(canvas, textPaint, distanceText, centerX)
    }

    private fun getDistanceWidth(): Int {
        return backgroundSize.getSize()?.width ?: -1
    }

    private fun getDistanceHeight(): Int {
        return backgroundSize.getSize()?.height ?: -1
    }

    fun setDistanceText(distance: String) {
        distanceText = distance
        // While the drawable size is still unknown (-1), the paint keeps its "999m" size.
        if (getDistanceWidth() > 0) {
            val textSize = SizeScaler.resolveTextSize(getDistanceWidth())
            textPaint.textSize = textSize.toFloat()
        }
    }

    companion object {
        // Text size shared by all instances; -1 until it has been measured.
        private var cachedTextSize: Int = -1
    }

    object SizeScaler {
        fun resolveTextSize(width: Int): Int {
            // Only the first measurement is kept, so later calls with a different width return
            // that same size to every instance.
            if (cachedTextSize == -1) {
                val measuredTextSize = TextMeasure.getFittedTextSize("999km", width, 10)
                cachedTextSize = measuredTextSize
            }
            return cachedTextSize
        }
    }
}
