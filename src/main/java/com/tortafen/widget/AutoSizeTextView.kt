/*
 * Sizes its own text from its laid-out dimensions: when auto sizing is on, each layout pass sets
 * the text size to the smaller side divided by 5.5.
 */
package com.tortafen.widget

import android.content.Context
import android.graphics.Canvas
import android.util.TypedValue
import android.widget.TextView

class AutoSizeTextView(context: Context,
    var mIsAutoSize: Boolean
) : TextView(context) {


    /**
     * The result is truncated: a 300 by 200 view gives 200 / 5.5 = 36.36, so 36. Before layout
     * both sides are 0, so the result is 0.
     */
    fun getTextsize(): Int {
        val temp = if (width < height) width else height
        return (temp / 5.5f).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (mIsAutoSize) {
            // The size is in pixels, as the view's width and height are.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextsize().toFloat())
        }
    }
}
