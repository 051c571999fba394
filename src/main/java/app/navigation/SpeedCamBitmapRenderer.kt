/*
 * Draws a speed badge into one reused output bitmap. Both backgrounds are decoded once at the
 * target density, and text sizes are fitted to a background width at construction. setInfo stores
 * the digits and precomputes both strings and the speed text size. render then erases the output
 * and draws the on or off background by alert flag, the current speed in black and the limit in
 * white. render returns the same Bitmap instance each time, so a later render overwrites what an
 * earlier caller holds. It returns null until setInfo receives a non-null value.
 */
package app.navigation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import app.capture.TextSizeCalculator
import app.extensions.fitTextSize
import app.navi.guidance.SpeedLimitDigits
import com.tortafen.naviking.telemetrics.R

class SpeedCamBitmapRenderer(
    context: Context,
    inTargetDensity: Int,
) {
    /**
     * inScaled with inTargetDensity scales decoded resources to that density, so the output size
     * depends on it.
     */
    private val options: BitmapFactory.Options = BitmapFactory.Options().apply {
        inScaled = true
        this.inTargetDensity = inTargetDensity
        inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG) // 预创建 Paint
        .apply {
            color = Color.BLACK
            isAntiAlias = true
        }
    private val smallTextBounds = Rect()
    private val largeTextBounds = Rect()
    private val offBitmap: Bitmap
    private val onBitmap: Bitmap
    private val outputBitmap: Bitmap
    private val canvas: Canvas
    private val destRect: Rect
    private val upperTextY: Float
    private val lowerTextY: Float
    private val largeSizePx: Int
    private val largeTextSize: Float
    private val normalTextSize: Float
    private val threeDigitTextSize: Float
    private var info: SpeedLimitDigits? = null
    private var textSize: Float = 0f
    private var speedText: String = ""
    private var limitText: String = ""

    init {
        offBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.car_speed_off,
            options
        )
        onBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.car_speed_on,
            options
        )
        // The output takes the off-image dimensions. Both backgrounds are drawn with source and
        // destination set to these bounds.
        outputBitmap = Bitmap.createBitmap(
            offBitmap.width,
            offBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        canvas = Canvas(outputBitmap)
        destRect = Rect(0, 0, outputBitmap.width, outputBitmap.height)

        // Fractions of the output height. upperTextY is passed as the vertical base for both
        // texts, and lowerTextY enters only the limit-text layout.
        upperTextY = outputBitmap.height * 0.51470f
        lowerTextY = outputBitmap.height * 0.345580f

        val bgSize = TextSizeCalculator(context).getBitmapWidth(
            context,
            R.drawable.camera_bg_02
        ).toFloat()

        // Text boxes are 70% and 80% of the measured background width.
        largeSizePx = (bgSize * 0.70f).toInt()
        val smallSizePx = (bgSize * 0.80f).toInt()

        val styleTextSize1 = paint.fitTextSize(
            "999",
            largeSizePx,
            largeSizePx
        )
        val styleTextSize2 = paint.fitTextSize(
            "999",
            smallSizePx,
            smallSizePx
        )
        val styleTextSize3 = paint.fitTextSize(
            ":::::9",
            smallSizePx,
            smallSizePx
        )

        // Each fitted size is reduced to 90%.
        largeTextSize = styleTextSize1 * 0.9f
        normalTextSize = styleTextSize2 * 0.9f
        threeDigitTextSize = styleTextSize3 * 0.9f
    }

    fun render(): Bitmap? {
        val renderInfo = info ?: return null

        outputBitmap.eraseColor(Color.TRANSPARENT)

        paint.textSize = largeTextSize
        drawBackground(canvas, renderInfo.isAlertActive)

        // textSize was chosen in setInfo from the current speed's digit count.
        paint.textSize = textSize
        drawSpeedText(canvas, upperTextY, speedText, outputBitmap)

        paint.textSize = largeTextSize
        drawLimitText(canvas, upperTextY, limitText, outputBitmap)

        return outputBitmap
    }

    private fun drawLimitText(
        canvas: Canvas,
        yPosition: Float,
        text: String,
        bitmap: Bitmap,
    ) {

        paint.color = Color.WHITE
        paint.getTextBounds(text, 0, text.length, largeTextBounds)

        // The text is centered horizontally. Its baseline is (lowerTextY - h) / 2 + h + yPosition.
        // For example, with a 200 px tall output and h = 30: (69.1 - 30) / 2 + 30 + 102.9 ≈ 152.5.
        val x = (bitmap.width - largeTextBounds.width()) / 2f
        var y = (lowerTextY - largeTextBounds.height()) / 2f
        y = y + largeTextBounds.height() + yPosition
        canvas.drawText(text, x, y, paint)

    }

    private fun drawBackground(
        canvas: Canvas,
        alertActive: Boolean,
    ) {
        val bitmap = if (alertActive) onBitmap else offBitmap
        canvas.drawBitmap(
            bitmap,
            destRect,
            destRect,
            paint
        )
    }

    private fun drawSpeedText(
        canvas: Canvas,
        yPosition: Float,
        text: String,
        bitmap: Bitmap,
    ) {
        paint.color = Color.BLACK
        // Text of three or more characters uses 85% of the centered x offset, which shifts it
        // left.
        val iscenter: Float = if (text.length >= 3) 0.85f else 1f

        paint.getTextBounds(text, 0, text.length, smallTextBounds)

        // For example, a bitmap width of 200 and a text width of 80 give 60, or 51 with three
        // digits.
        val x = ((bitmap.width - smallTextBounds.width()) / 2f) * iscenter
        var y = (yPosition - smallTextBounds.height()) / 2f
        // The baseline is (yPosition - h) / 2 + h + 0.065h. For example, yPosition 102.9 and h =
        // 40 give 31.5 + 40 + 2.6 ≈ 74.1.
        y = smallTextBounds.height() + y + smallTextBounds.height() * 0.065f // 偏下 6.5%

        canvas.drawText(
            text,
            x,
            y,
            paint
        )
    }

    private fun textSizeFor(currentSpeed: Int): Float = when (digitModeFor(currentSpeed)) {
        DigitMode.NORMAL -> normalTextSize
        DigitMode.THREE_DIGIT -> threeDigitTextSize
    }

    /**
     * Only the current speed picks the mode: 100 and above use the three-digit size.
     */
    private fun digitModeFor(currentSpeed: Int): DigitMode =
        if (currentSpeed >= 100) DigitMode.THREE_DIGIT else DigitMode.NORMAL

    fun getHeight(): Int = outputBitmap.height
    fun getWidth(): Int = outputBitmap.width

    /**
     * null clears both strings and zeroes the size, after which render returns null.
     */
    fun setInfo(info: SpeedLimitDigits?) {
        this.info = info

        if (info == null) {
            speedText = ""
            limitText = ""
            textSize = 0f
        } else {
            speedText = info.currentSpeed.toString()
            limitText = info.speedLimit.toString()
            textSize = textSizeFor(info.currentSpeed)
        }

    }

    private enum class DigitMode {
        NORMAL,
        THREE_DIGIT
    }

    companion object
}
