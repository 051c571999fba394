/*
 * Draws a speed-camera bitmap made by SpeedCamBitmapRenderer. updateCameraData passes data to the
 * renderer and schedules a redraw. onMeasure sizes the view to the renderer's size plus padding,
 * and onDraw centers whatever bitmap render returns.
 */
package com.tortafen.widget.speedcam

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.navi.guidance.SpeedLimitDigits
import app.navigation.SpeedCamBitmapRenderer

class AutoCarSpeedRenderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private lateinit var renderer: SpeedCamBitmapRenderer

    init {
        initRenderer()
    }

    private fun initRenderer() {
        val dpi = resources.displayMetrics.densityDpi
        renderer = SpeedCamBitmapRenderer(context, dpi)
    }

    fun updateCameraData(info: SpeedLimitDigits?) {
        renderer.setInfo(info)
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // When render returns null, nothing is drawn.
        renderer.render()?.let { bmp ->
            val contentW = width - paddingLeft - paddingRight
            val contentH = height - paddingTop - paddingBottom
            // Centers the bitmap in the padded area: with a content width of 100 and a bitmap 60
            // wide, the left edge is paddingLeft + 20. A bitmap larger than the area is pinned to
            // the padding edge.
            canvas.drawBitmap(
                bmp,
                paddingLeft + (contentW - bmp.width).coerceAtLeast(0) / 2f,
                paddingTop + (contentH - bmp.height).coerceAtLeast(0) / 2f,
                null
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredW = renderer.getWidth() + paddingLeft + paddingRight
        val desiredH = renderer.getHeight() + paddingTop + paddingBottom
        // resolveSize keeps an exact spec, caps the size at an at-most limit, and otherwise uses
        // the desired size.
        setMeasuredDimension(resolveSize(desiredW, widthMeasureSpec),
            resolveSize(desiredH, heightMeasureSpec))
    }
}
