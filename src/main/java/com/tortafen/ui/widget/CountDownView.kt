/*
 * Draws a black circular countdown badge showing 10 minus the elapsed seconds. start must be
 * called first: it sizes the view from the activity's display, then launches a main-thread
 * coroutine that reports 0 through 9 a second apart and redraws each time. After the last second
 * it runs the callback. stop cancels that coroutine, which prevents the callback if it has not yet
 * run, and hides the view. onMeasure reports circleSize for both sides, so the view measures as
 * zero until start runs.
 */
package com.tortafen.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.tortafen.naviking.telemetrics.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.tortafen.utility.AppUtils

class CountDownView : View {

    init {
        initialize()
    }

    /**
     * Side of the square in pixels, 0 until updateMargins runs; onMeasure and every text size in
     * draw are derived from it.
     */
    var circleSize: Int = 0
    private var timerTask: CountDownTimerTask? = null
    /**
     * Last value reported by the timer, 0 to 9; the badge therefore shows 10 down to 1 and never
     * shows 0.
     */
    private var elapsedSeconds = 0

    companion object {}

    constructor(context:Context, attrs: AttributeSet?) : super(context,attrs)

    private fun initialize() {
    }

    private fun updateMargins(activity:Activity) {
        val point = AppUtils.getDisplaySize(activity)
        // One fifth of the shorter display side, e.g. a 1080x1920 screen gives 216, and then a
        // margin of 34.
        circleSize = if (point.x >= point.y) point.y / 5 else point.x / 5
        val margin = (circleSize * 0.158f).toInt()
        // The cast requires the parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        val layoutParams = layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(margin, margin, margin, margin)
    }

    fun start(activity:Activity, execute: () -> Unit) {
        updateMargins(activity)
        timerTask = CountDownTimerTask(execute = execute, onTimerChanged = {time ->
            elapsedSeconds = time
            invalidate()
        })
        timerTask?.start()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val baseX = width/2
        val baseY = height/2

        val paint = Paint()
        paint.apply {
            strokeWidth = 2f
            textAlign = Paint.Align.CENTER
            textSize = 20.0f
            color = Color.BLACK
            isAntiAlias = true
        }

        // Radius is half the width, so the circle fills the square view.
        val roundRadius: Float = width / 2f
        canvas.drawCircle(baseX.toFloat(), baseY.toFloat(), roundRadius, paint)

        val maxDigitSize = (circleSize * 0.75).toInt()
        val bound = Rect()
        paint.color = Color.WHITE
        paint.textSize = maxDigitSize.toFloat()
        // The height of "5" at the digit size sets the baseline offset, which centres the digits
        // vertically.
        paint.getTextBounds("5",0,1,bound)
        canvas.drawText(getDisplayCountDownValue(), baseX.toFloat(), (baseY+bound.height()/2).toFloat(), paint)

        val smallWordSize = (circleSize * 0.15f).toInt()
        paint.color = Color.WHITE
        paint.textSize = smallWordSize.toFloat()
        if (context != null) {
            // The unit label sits at 1.55 and 1.5 times the centre coordinates, toward the lower
            // right of the circle.
            canvas.drawText(context.getString(R.string.draw_second), (baseX*1.55f).toInt().toFloat(), (baseY*1.5f).toInt().toFloat(), paint)
        }

    }

    fun stop() {
        // Calling stop again, or before start, returns early and leaves visibility unchanged.
        if (timerTask == null) return
        timerTask?.cancel(true)
        timerTask = null
        visibility = View.GONE
    }

    private fun getDisplayCountDownValue(): String {
        val value = 10 - elapsedSeconds
        return value.toString()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(circleSize, circleSize)
    }

    private class CountDownTimerTask(private val execute: (() -> Unit), private val onTimerChanged: (Int) -> Unit) {

        private var job: Job? = null

        fun cancel(requestCancel: Boolean) {
            if (job != null && requestCancel) {
                job?.cancel()
            }
        }

        fun start() {
                job = CoroutineScope(Dispatchers.Main).launch {

                    // Starting at 0 makes the first frame show 10; execute runs after the delay
                    // following i=9, ten seconds after start.
                    for (i in 0..9) { // please notice i starts from 0
                        onTimerChanged(i)
                        delay(1000)
                    }

                    execute()

                }
        }

    }
}
