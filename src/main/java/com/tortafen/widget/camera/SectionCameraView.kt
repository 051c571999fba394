/*
 * Shows a section-speed camera panel with remaining distance, average speed and the limit,
 * coloured by mode. Construction inflates the binding and sizes the texts once from the camera
 * background drawables. Each update then writes the three values, chooses red or blue backgrounds,
 * and switches between the limit and an icon on alternate seconds.
 */
package com.tortafen.widget.camera

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.capture.TextSizeCalculator
import app.databinding.SpeedSectionViewBinding
import app.extensions.fitTextSize
import com.tortafen.naviking.telemetrics.R

class SectionCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScalableLinearLayout(context, attrs, defStyleAttr) {

    private var isBlink = false
    private lateinit var binding: SpeedSectionViewBinding
    /**
     * Initialised before the init block runs initLayout, which needs both this and paint.
     */
    private val sizer = TextSizeCalculator(context)
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.BLACK
        isAntiAlias = true
    }

    init {
        initLayout()
    }

    // A new rect does not resize anything
    private fun onRectChanged(rect: Rect) {}

    protected fun initLayout() {
        binding = SpeedSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

        val iconWidth = sizer.getBitmapWidth(context, bg01Res)
        val iconHeight = sizer.getBitmapHeight(context, bg01Res)
        val titleWidth = sizer.getBitmapWidth(context, bg02Res)

        // Index 0 fits the label string into 80% of the bg01 width and the bg01 height. Index 1
        // fits the digits into a square of 80% of the bg02 width. Each result is then scaled to
        // 80%. Index 0 serves both the section and limit labels.
        val textTargetLines = listOf(
            paint.fitTextSize(
                "剩餘公里",
                (iconWidth * 0.8f).toInt(),
                iconHeight
            ) * 0.8f,
            paint.fitTextSize(
                "999",
                (titleWidth * 0.8f).toInt(),
                (titleWidth * 0.8f).toInt()
            ) * 0.8f
        )

        binding.speedSectionTunnelLimit.setTextSize(textTargetLines[1])
        binding.sectionText.setTextSize(textTargetLines[0])
        binding.limitText.setTextSize(textTargetLines[0])
    }

    private fun setRemainDistance(text: String) {
        binding.distanceText.setText(text)
    }

    private fun setAverageSpeed(text: String) {
        binding.speedText.setText(text)
    }

    private fun setSpeedText(text: String, isVideoBig: Boolean) {
        binding.speedSectionTunnelLimit.setText(text)
        val colorRes = if (isVideoBig) R.color.alp_red else R.color.black
        // Only the limit number changes colour: red when the flag is true, black otherwise.
        binding.speedSectionTunnelLimit.setTextColor(context.getColor(colorRes))
    }

    private fun setIsSpeed(isSpeed: Boolean) {
        // True picks the camera backgrounds with a red bottom, false picks the interval ones with
        // a blue bottom. Sizing always uses the camera drawables.
        if (isSpeed) {
            binding.speedSectionTunnelTitleLay.setBackgroundResource(R.drawable.camera_bg_01)
            binding.speedSectionTunnelBottomLay.setBackgroundColor(context.getColor(R.color.alp_red))
            binding.speedSectionTunnelCenterLay.setBackgroundResource(R.drawable.camera_bg_02)
        } else {
            binding.speedSectionTunnelTitleLay.setBackgroundResource(R.drawable.camera_interval_bg_01)
            binding.speedSectionTunnelBottomLay.setBackgroundColor(context.getColor(R.color.alp_blue))
            binding.speedSectionTunnelCenterLay.setBackgroundResource(R.drawable.camera_interval_bg_02)
        }
    }

    fun update(
        remainDistanceText: String,
        averageSpeed: Int,
        limit: Int,
        isSpeed: Boolean,
        newRect: Rect? = null
    ) {
        newRect?.let(::onRectChanged)

        setRemainDistance(remainDistanceText)
        setAverageSpeed(averageSpeed.toString())
        // isSpeed drives both the limit colour and the backgrounds, so the two always change
        // together.
        setSpeedText(limit.toString(), isSpeed)
        setIsSpeed(isSpeed)
        updateVisibility()
    }

    private fun updateVisibility() {
        updateBlink()
        // On even seconds the icon replaces the limit number; this state is recomputed only when
        // update runs.
        binding.speedSectionTunnelIcon.visibility = if (isBlink) View.VISIBLE else View.GONE
        binding.speedSectionTunnelLimit.visibility = if (isBlink) View.GONE else View.VISIBLE
    }

    private fun updateBlink() {
        isBlink = ((System.currentTimeMillis() / 1000) % 2L) == 0L
    }

    companion object {
        private val bg02Res = R.drawable.camera_bg_02
        private val bg01Res = R.drawable.camera_bg_01
    }
}
