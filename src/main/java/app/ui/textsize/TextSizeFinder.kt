/*
 * Finds a font size, stepping by five, at which a string's summed glyph widths plus a margin of v
 * / s reach v.
 */
package app.ui.textsize

import android.graphics.BitmapFactory
import android.graphics.Paint

object TextSizeFinder {
    private val decodeOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    @JvmStatic
    fun findTextSize(strToShow: String, v: Int, s: Int): Int {
        var textSize = 20
        val paint = Paint()
        val offset = v / s
        // The size grows before the first check, so the result is at least 25, and an empty string
        // returns 25. An s of zero throws ArithmeticException.
        do {
            textSize += 5
            paint.textSize = textSize.toFloat()
        } while (strToShow.isNotEmpty() && countTextSize(paint, strToShow) + offset < v)
        return textSize
    }

    private fun countTextSize(paint: Paint, str: String): Int {
        var count = 0
        val len = str.length
        val values = FloatArray(len)
        paint.getTextWidths(str, values)
        for (i in 0 until len) count += values[i].toInt()
        return count
    }
}
