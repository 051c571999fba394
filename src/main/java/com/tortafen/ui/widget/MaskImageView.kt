/*
 * Image view that paints a rectangle over its full measured size after the image is drawn, so
 * setBlackMask can darken the picture; the mask starts off.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MaskImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private val maskPaint = Paint()

    init {
        setBlackMask(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), maskPaint)
    }

    /**
     * Alpha 80 of 255 gives roughly 31% black. No invalidate is issued, so the change appears on
     * the next redraw.
     */
    fun setBlackMask(enabled: Boolean) {
        if (enabled) {
            maskPaint.color = Color.argb(80, 0, 0, 0)
        } else {
            maskPaint.color = Color.argb(0, 0, 0, 0)
        }
    }

    companion object
}
