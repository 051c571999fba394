package app.extensions

import android.graphics.Paint
import android.graphics.Rect

/**
 *  Fit text size with max width and height.
 *  Changes this paint's text size while measuring.
 * @param text the text to fit
 * @param maxWidth width limit for the text bounds
 * @param maxHeight height limit for the text bounds
 * @return the fitted text size, 0 for null text
 * */
fun Paint.fitTextSize(text: String?, maxWidth: Int, maxHeight: Int): Float {
    if (text.isNullOrEmpty()) return 0f

    val bounds = Rect()
    // The first measurement is at size 5; if that already overflows, the result is 0.
    this.textSize = 5f
    var textSizeWrapper = 1f

    // Grows by one whole unit per pass and returns the last size that fit, leaving textSize one
    // step larger.
    while (true) {
        getTextBounds(text, 0, text.length, bounds)
        if (bounds.width() >= maxWidth || bounds.height() >= maxHeight) {
            return textSizeWrapper - 1f
        }
        textSizeWrapper++
        this.textSize = textSizeWrapper
    }
}
