package app.device2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.car.app.model.CarIconSpan
import app.ui.state.TextIconCache

/**
 * Builds text icons for car spans. The one shared Paint is changed on every call, so calls must
 * not overlap.
 */
object TextIconFactory {

    private val textPaint = Paint().apply {
        textSize = 46f
        isAntiAlias = true
    }

    private fun createTextBitmap(customTextColor: Int, label: CharSequence, style: CharSequence): Bitmap {
        val bounds = Rect()
        textPaint.getTextBounds(label.toString(), 0, label.length, bounds)
        val labelWidth = bounds.width()
        // The bitmap is 2.5 times the label width. A 40 px label gives a 100 px bitmap, with the
        // text starting at x = 30.
        val width = (labelWidth * 2.5f).toInt()
        val iconHeight = 80
        val height = bounds.height()
        // The background is filled with the given color, the label is drawn in black on top
        textPaint.color = customTextColor

        // RGB_565 has no alpha channel, so the background is always opaque. Zero width makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(width, iconHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)

        val x = ((width - labelWidth) / 2).toFloat()
        // Baseline sits so the text is centred vertically. A 34 px text height gives (80 - 34) / 2
        // + 34 = 57.
        val y = ((iconHeight - height) / 2 + height).toFloat()
        canvas.drawRect(Rect(0, 0, canvas.width, canvas.height), textPaint)
        textPaint.style = Paint.Style.FILL
        run {
            textPaint.color = Color.BLACK
            canvas.drawText(label.toString(), x, y, textPaint)
        }
        return bitmap
    }

    // The icon is looked up through the cache, which builds the bitmap when needed
    fun createIconSpan(
        highwayCacheCarIcon: TextIconCache,
        sequence: CharSequence?,
        color: Int
    ): CarIconSpan? {

        // A null or empty label returns before any zero-width bitmap is requested.
        if (sequence.isNullOrEmpty()) return null

        // A null result from the cache means no span.
        val icon = highwayCacheCarIcon.getIcon(sequence) { createTextBitmap(color, sequence, it ?: sequence) } ?: return null

        // See docs for other valid alignments
        return CarIconSpan.create(icon, CarIconSpan.ALIGN_CENTER)
    }
}
