package measure

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Rect
import android.util.Size
import app.extensions.fitTextSize

/**
 * Text and drawable measuring for the speed-camera and speed-alert views. Sizes are in pixels.
 */
class TextMeasure {
    companion object {
        /** Height of the text's bounds with the paint's current size. */
        @JvmStatic
        fun getTextHeight(paint: Paint, text: String): Int {
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            return bounds.height()
        }

        @JvmStatic
        fun textHeight(paint: Paint, text: String): Int = getTextHeight(paint, text)

        /**
         * Largest whole text size at which text fits a square of size pixels, but never below
         * minSize.
         */
        @JvmStatic
        fun getFittedTextSize(text: String, size: Int, minSize: Int): Int {
            val fitted = Paint().fitTextSize(text, size, size).toInt()
            return maxOf(fitted, minSize)
        }

        @JvmStatic
        fun fitTextSize(text: String, size: Int, minSize: Int): Int = getFittedTextSize(text, size, minSize)

        /** The drawable's pixel size, or null when it cannot be decoded. */
        @JvmStatic
        fun getDrawableSize(context: Context, drawableResId: Int): Size? {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeResource(context.resources, drawableResId, options)
            if (options.outWidth <= 0 || options.outHeight <= 0) return null
            return Size(options.outWidth, options.outHeight)
        }
    }
}
