/*
 * Draws a speed-camera badge: the image resource is the background, and on top of it goes either
 * the speed number or an icon bitmap, chosen by the view model's display mode. Positions come from
 * customSize when it is set, otherwise from the measured size. The drawable sizes, the text size
 * and the decoded bitmap are each computed when first needed and then reused. Only the background
 * is drawn until setViewModel has been called.
 */
package com.tortafen.widget.speedcam

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageView
import measure.TextMeasure
import com.tortafen.naviking.telemetrics.R
import java.lang.ref.WeakReference

class SpeedCamView : AppCompatImageView {

    private var viewModel: SpeedCamViewModel? = null

    private var intervalMode: Boolean = false

    // Optional size used instead of the measured size.
    var customSize: Size? = null

    /**
     * Holds at most one decoded icon, used only by drawIcon.
     */
    private val bitmapCache: BitmapCache = BitmapCache()
    /**
     * A value of -1 means not yet measured; the first draw sets it and it then stays fixed for
     * this view.
     */
    private var textSize: Int = -1

    private val iconSize = DrawableSize(context, R.drawable.camera_bg_02)
    private val circleSize = DrawableSize(context, R.drawable.camera_bg_circle)

    private val paint = Paint().apply {
        strokeWidth = 2f
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setDefaultImage()
    }

    constructor(context: Context) : super(context) {
        setDefaultImage()
    }

    private fun getCustomMeasuredWidth(): Int {
        return customSize?.width ?: measuredWidth
    }

    private fun getCustomMeasuredHeight(): Int {
        return customSize?.height ?: measuredHeight
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        paint.color = Color.WHITE
        val centerX = getCustomMeasuredWidth() / 2
        val iconHeight = iconSize.getSize()?.height ?: 1
        // This is the centre of the icon drawable when it sits on the bottom edge; a height of 200
        // and an icon height of 80 give centerY = 160, and a missing drawable size counts as
        // height 1.
        val centerY = getCustomMeasuredHeight() - iconHeight / 2
        val circleHeight = circleSize.getSize()?.height ?: 1
        if (textSize == -1) {
            textSize = TextSizeCache.measureTextSize(circleHeight)
        }
        viewModel?.let { model ->
            when (model.displayMode) {
                DisplayMode.DISPLAY_MODE_ICON -> drawIcon(canvas, this, centerX, centerY, paint)
                // Blank and speed modes are drawn the same way, as the speed value in black.
                DisplayMode.DISPLAY_MODE_BLANK, DisplayMode.DISPLAY_MODE_SPEED -> {
                    val speedText = model.speed.toString()
                    paint.color = Color.BLACK
                    paint.textSize = textSize.toFloat()
                    val textHeight = TextMeasure.getTextHeight(paint, speedText)
                    // Moves the baseline down by half the text height so the digits are centred on
                    // centerY.
                    val textY = centerY + textHeight / 2f
                    canvas.drawText(speedText, centerX.toFloat(), textY, paint)
                }
            }
        }
    }

    fun showNormalIcon() {
        intervalMode = false
        // Changes only the background that super.draw paints; the overlay still follows the view
        // model.
        setImageResource(R.drawable.camera_bg_02)
    }

    fun showIntervalIcon() {
        intervalMode = true
        setImageResource(R.drawable.camera_interval_bg_02)
    }

    fun setViewModel(viewModel: SpeedCamViewModel) {
        this.viewModel = viewModel
    }

    enum class DisplayMode {
        DISPLAY_MODE_BLANK,
        DISPLAY_MODE_ICON,
        DISPLAY_MODE_SPEED
    }

    fun setDefaultImage() {
        setImageResource(R.drawable.camera_bg_02)
    }

    class DrawableSize(private val context: Context, private val drawableResId: Int) {
        private var cachedSize: Size? = null

        /**
         * A null result is not stored, so the lookup runs again on the next call until a size is
         * found.
         */
        fun getSize(): Size? {
            return cachedSize ?: TextMeasure.Companion.getDrawableSize(context, drawableResId).also {
                cachedSize = it
            }
        }
    }

    class BitmapCache {
        private var bitmapRef: WeakReference<Bitmap>? = null
        private var resId: Int = -1

        fun getBitmap(resource: Resources, drawableResId: Int): Bitmap? {
            // Decodes again when the weakly held bitmap has been collected or a different resource
            // is requested. If decoding returns null, the old reference and id stay, so a
            // still-live bitmap of the earlier resource is returned.
            if (bitmapRef?.get() == null || resId != drawableResId) {
                val decoded = BitmapFactory.decodeResource(resource, drawableResId)
                if (decoded != null) {
                    bitmapRef = WeakReference(decoded)
                    this.resId = drawableResId
                }
            }
            return bitmapRef?.get()
        }
    }

    private object TextSizeCache {
        fun measureTextSize(height: Int): Int {
            // Fits "999" to the height of the circle drawable.
            return TextMeasure.getFittedTextSize("999", height, 8)
        }
    }

    companion object {
        /**
         * Centres the bitmap on (centerX, centerY) by subtracting half its width and height, and
         * draws nothing when no bitmap can be obtained.
         */
        private fun drawIcon(canvas: Canvas, view: SpeedCamView, centerX: Int, centerY: Int, paint: Paint) {
            view.viewModel?.let { model ->
                val resources = view.getResources()
                val bitmap = view.bitmapCache.getBitmap(resources, model.iconResId)
                if (bitmap != null) {
                    canvas.drawBitmap(
                        bitmap,
                        (centerX - bitmap.getWidth() / 2).toFloat(),
                        (centerY - bitmap.getHeight() / 2).toFloat(),
                        paint
                    )
                }
            }
        }
    }
}
