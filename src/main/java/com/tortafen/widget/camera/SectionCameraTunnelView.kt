/*
 * Draws a section-camera panel that switches between a countdown with a progress gauge and a
 * tunnel-passed state, with a blink that flips each second. Construction inflates the binding and
 * sizes the two text lines from the background drawables. After that, each update call rewrites
 * the bottom number, picks the mode, feeds the gauge in countdown mode and then re-evaluates the
 * blink. The blink changes only when update is called, so the caller's update rate sets how often
 * it flips.
 */
package com.tortafen.widget.camera

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.capture.TextSizeCalculator
import app.databinding.SpeedSectionTunnelBinding
import app.extensions.fitTextSize
import com.tortafen.naviking.telemetrics.R

class SectionCameraTunnelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScalableLinearLayout(context, attrs, defStyleAttr) {

    private var isBlink = false
    private lateinit var binding: SpeedSectionTunnelBinding
    /**
     * sizer and paint are declared above the init block so they already exist when initLayout
     * runs; moving them below it would leave them null there.
     */
    private val sizer = TextSizeCalculator(context)
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.BLACK
        isAntiAlias = true
    }

    init {
        initLayout()
    }

    protected fun initLayout() {
        binding = SpeedSectionTunnelBinding.inflate(LayoutInflater.from(context), this, true)

        val iconWidth = sizer.getBitmapWidth(context, bg01Res)
        val iconHeight = sizer.getBitmapHeight(context, bg01Res)
        val titleWidth = sizer.getBitmapWidth(context, bg02Res)

        // Index 0 sizes the label by fitting its string into 80% of the bg01 width and the full
        // bg01 height. Index 1 sizes the digits by fitting them into a square of 80% of the bg02
        // width. Both results are then cut to 80%. With a bg02 width of 100, the digits box is 80
        // by 80.
        val textTargetLines = listOf(
            paint.fitTextSize(
                "剩餘秒數",
                (iconWidth * 0.8f).toInt(),
                iconHeight
            ) * 0.8f,
            paint.fitTextSize(
                "999",
                (titleWidth * 0.8f).toInt(),
                (titleWidth * 0.8f).toInt()
            ) * 0.8f
        )

        binding.textSpeed.setTextSize(textTargetLines[0])
        binding.layoutBottom.layoutParams.height = titleWidth
        // Changing layoutParams in place does not trigger a relayout by itself.
        binding.layoutBottom.requestLayout()
        binding.textDistance.setTextSize(textTargetLines[1])
    }

    fun update(
        remainTime: String,
        progress: Int,
        period: Int,
        speed: Int,
        isTunnelMode: Boolean,
        isVideoBig: Boolean
    ) {
        // The speed value, not remainTime, fills the bottom number; remainTime only reaches the
        // gauge.
        setRemainTimeText(speed.toString(), isVideoBig)
        if (isTunnelMode) {
            showTunnelPassMode()
            // In tunnel mode the gauge keeps its last text and progress, and only the pass flag
            // changes.
            updateBlinkVisibility()
        } else {
            showCountdownMode()
            updateProgress(remainTime, progress, period)
            updateBlinkVisibility()
        }
    }

    private fun setRemainTimeText(text: String, isVideoBig: Boolean) {
        binding.textDistance.setText(text)
        val colorRes = if (isVideoBig) R.color.alp_red else R.color.black
        binding.textDistance.setTextColor(context.getColor(colorRes))
    }

    private fun showTunnelPassMode() {
        binding.textSpeed.setText("順利通過")
        binding.layoutRoot.setBackgroundResource(R.drawable.camera_interval_bg_01)
        binding.layoutBottom.setBackgroundColor(context.getColor(R.color.alp_blue))
        binding.layoutTop.setBackgroundResource(R.drawable.camera_interval_bg_02)
        binding.tunnelView.setIsTunnelPassMode(true)
    }

    private fun showCountdownMode() {
        binding.textSpeed.setText("剩餘秒數")
        binding.layoutRoot.setBackgroundResource(R.drawable.camera_bg_01)
        binding.layoutBottom.setBackgroundColor(context.getColor(R.color.alp_red))
        binding.layoutTop.setBackgroundResource(R.drawable.camera_bg_02)
        binding.tunnelView.setIsTunnelPassMode(false)
    }

    private fun updateProgress(remainTimeString: String, remainTime: Int, period: Int) {
        binding.tunnelView.setText(remainTimeString)
        binding.tunnelView.setProgress(remainTime.toFloat())
        binding.tunnelView.setMaxProgress(period.toFloat())
        binding.tunnelView.invalidate()
    }

    private fun updateBlinkVisibility() {
        updateBlink()
        binding.imageWarning.visibility = if (isBlink) View.VISIBLE else View.GONE
        binding.textDistance.visibility = if (isBlink) View.GONE else View.VISIBLE
    }

    private fun updateBlink() {
        // Even wall-clock seconds turn the blink on. At 12345678 ms the second is 12345, which is
        // odd, so the warning hides and the number shows.
        isBlink = ((System.currentTimeMillis() / 1000) % 2L) == 0L
    }

    companion object {
        private val bg02Res = R.drawable.camera_bg_02
        private val bg01Res = R.drawable.camera_bg_01
    }
}
