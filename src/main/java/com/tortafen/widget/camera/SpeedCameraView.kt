/*
 * Shows a camera alert inside a ScalableLinearLayout. An inflated binding holds two text views and
 * a camera icon, and their text sizes are fitted once, at construction, from two background
 * bitmaps. Each new state arrives through updateCamera, which sets the texts and icon and then
 * picks which of distanceText and cameraIcon is visible. The blink phase is read only when
 * updateCamera runs, because nothing here schedules its own refresh.
 */
package com.tortafen.widget.camera

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import app.capture.TextSizeCalculator
import app.databinding.SpeedCameraViewBinding
import app.extensions.fitTextSize
import com.tortafen.engine.struct.CpfCameraType
import com.tortafen.naviking.telemetrics.R

internal class SpeedCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScalableLinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val CAMERA_BG_01_RES = R.drawable.camera_bg_01
        private val CAMERA_BG_02_RES = R.drawable.camera_bg_02
    }

    /**
     * Declared above the init block because Kotlin runs initializers in order, and initLayout
     * reads both this and paint.
     */
    private val dimensions = TextSizeCalculator(context)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        color = Color.BLACK
    }

    private var blinkOn: Boolean = false

    /**
     * Any type other than these three counts as a speed camera.
     */
    private fun isSpeedCameraType(type: CpfCameraType): Boolean =
        type != CpfCameraType.KWT_CPF_TYPE_DRV_DIST &&
                type != CpfCameraType.KWT_CPF_TYPE_RED_LIGHT &&
                type != CpfCameraType.KWT_CPF_TYPE_AI_CAMERA

    // Alternates on every other second of wall-clock time.
    private fun updateBlinkState() {
        // Example: 12345 ms gives second 12, which is even, so blinkOn is true; 13000 ms gives
        // second 13, so blinkOn is false.
        val now = System.currentTimeMillis()
        blinkOn = (now / 1000) % 2 == 0L
    }

    /**
     * Writes into distanceText, the view that updateBlinkVisibility shows during the on phase.
     */
    private fun setSpeedLimitText(limit: String) {
        binding.distanceText.text = limit
    }

    private fun setDistanceText(text: String) {
        binding.speedText.text = text
    }

    private fun setCameraTypeIcon(resId: Int) {
        binding.cameraIcon.setImageResource(resId)
    }

    private fun updateBlinkVisibility() {
        updateBlinkState()
        binding.distanceText.visibility = if (blinkOn) VISIBLE else GONE
        binding.cameraIcon.visibility = if (blinkOn) GONE else VISIBLE
    }

    private lateinit var binding: SpeedCameraViewBinding

    init {
        initLayout()
    }

    protected fun initLayout() {
        val layoutInflater = LayoutInflater.from(context)
        binding = SpeedCameraViewBinding.inflate(layoutInflater, this, true)

        val bg1Width = dimensions.getBitmapWidth(context, CAMERA_BG_01_RES)
        val bg1Height = dimensions.getBitmapHeight(context, CAMERA_BG_01_RES)
        val bg2Width = dimensions.getBitmapWidth(context, CAMERA_BG_02_RES)
        // The largest size at which "999m" fits in 80% of the first background's width and its
        // full height, then reduced by 10%; a background 200 wide gives a box 160 wide.
        val speedTextSize = paint.fitTextSize("999m", (bg1Width * 0.80f).toInt(), bg1Height) * 0.9f
        // Fits "999" into a square whose side is 80% of the second background's width, then scales
        // the result to 80%.
        val distanceTextSize = paint.fitTextSize("999", (bg2Width * 0.8f).toInt(), (bg2Width * 0.8f).toInt()) * .8f

        binding.distanceText.setTextSize(distanceTextSize)
        binding.speedText.setTextSize(speedTextSize)
    }

    fun updateCamera(type: CpfCameraType, distanceText: String, cameraIconRes: Int, speedLimitText: String) {
        setDistanceText(distanceText)
        setCameraTypeIcon(cameraIconRes)
        setSpeedLimitText(speedLimitText)

        // Non-speed types always show the icon and hide distanceText, whatever the blink phase.
        if (isSpeedCameraType(type)) {
            updateBlinkVisibility()
        } else {
            binding.distanceText.visibility = GONE
            binding.cameraIcon.visibility = VISIBLE
        }
    }
}
