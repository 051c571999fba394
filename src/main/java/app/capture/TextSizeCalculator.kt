/*
 * Finds the largest text size that fits a TextView's text into a given width and line count, and
 * reads decoded drawable sizes and the screen-size class from a Context. findFittingTextSize
 * drives the search: at each trial size it lays the text out with StaticLayout and checks it
 * against a height ceiling that measureTextHeight derives from the view's own paint. The two
 * bitmap helpers each decode the whole resource, read one dimension and recycle it, so every call
 * pays a full decode.
 */
package app.capture

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Helper class, supports text size calculation and metric.
 * */
class TextSizeCalculator constructor(private val context: Context) {

    private val paint: Paint = run {
        val tPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        tPaint.color = Color.BLACK
        tPaint.isAntiAlias = true
        tPaint
    }

    /**
     * Swaps the view paint's size only long enough to read its font metrics, then restores the old
     * size so the view's own drawing is unchanged; e.g. a 30 px line height over 2 lines with 4 px
     * extra spacing gives 30*2 + 4*1 = 64.
     */
    private fun measureTextHeight(textView: TextView, textSize: Float, maxLines: Int): Int {
        val viewPaint: TextPaint = textView.paint
        val oldSize = viewPaint.textSize
        viewPaint.textSize = textSize
        val metrics = viewPaint.fontMetricsInt
        val textHeight = metrics.bottom - metrics.top
        viewPaint.textSize = oldSize
        val total = (textHeight * maxLines + if (maxLines > 1) textView.lineSpacingExtra * (maxLines - 1) else 0f).toInt()
        return total
    }

    /**
     * Accepts a trial size only if the laid-out text uses at most maxLines lines and is no taller
     * than the ceiling computed for maxSp at maxLines. Returns minSp unchanged when widthPx is not
     * positive, and also when no trial size fits.
     */
    fun findFittingTextSize(
        context: Context,
        textView: TextView,
        widthPx: Int,
        text: String,
        maxLines: Int,
        minSp: Float,
        maxSp: Float
    ): Float {
        // Safety: if we have no valid width yet, return min to avoid crashes
        if (widthPx <= 0) return minSp

        // Works on a copy of the view's paint so trial sizes never alter the TextView itself.
        val workingPaint = TextPaint(textView.paint)
        var low = minSp
        var high = maxSp

        // Binary search loop
        while (high - low > 0.5f) {
            val mid = (low + high) / 2

            workingPaint.textSize = mid
            val layout = StaticLayout.Builder
                .obtain(text, 0, text.length, workingPaint, widthPx)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(textView.includeFontPadding)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .build()

            val fitsLines = layout.lineCount <= maxLines
            // The ceiling is recomputed on every pass from maxSp, not from the trial size.
            val fitsHeight = layout.height <= measureTextHeight(textView,maxSp,maxLines)

            if (fitsLines && fitsHeight) {
                // If it fits, try a larger size
                low = mid
            } else {
                // If it doesn't fit, we need a smaller size
                high = mid
            }
        }

        // low is either a size that passed both checks or the starting minSp.
        return low
    }

    fun getBitmapHeight(
        context: Context,
        @DrawableRes resId: Int,
    ): Int {
        // Decodes scaled to the screen density, so the height is in that density's pixels; yields
        // 0 when decoding returns null or runs out of memory.
        return try {
            val screenDpi = context.resources.displayMetrics.densityDpi
            val options = BitmapFactory.Options().apply {
                inScaled = true
                inTargetDensity = screenDpi
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            val decodedBitmap = BitmapFactory.decodeResource(context.resources, resId, options) ?: return 0
            val height = decodedBitmap.height
            decodedBitmap.recycle()
            height
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
            0
        }
    }

    fun getBitmapWidth(
        context: Context,
        @DrawableRes resId: Int,
    ): Int {
        // Same density-scaled decode as getBitmapHeight but reads the width; 0 on a null decode or
        // out of memory.
        return try {
            val screenDpi = context.resources.displayMetrics.densityDpi
            val options = BitmapFactory.Options().apply {
                inScaled = true
                inTargetDensity = screenDpi
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            val decodedBitmap = BitmapFactory.decodeResource(context.resources, resId, options) ?: return 0
            val width = decodedBitmap.width
            decodedBitmap.recycle()
            width
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
            0
        }
    }

    /**
     * Keeps only the size bits of screenLayout, leaving one of the Configuration screen-size
     * constants.
     */
    fun getScreenLayoutSize(context: Context): Int {
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    }

    fun logDisplayMetrics(context: Context) {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = context.resources.configuration.smallestScreenWidthDp
        val screenSizeLevel = getScreenLayoutSize(context)
        val dpi = displayMetrics.densityDpi
    }
}
