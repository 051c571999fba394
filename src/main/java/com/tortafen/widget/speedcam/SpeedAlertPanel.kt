/*
 * Renders a speed-camera alert panel that switches between a plain camera alert, an average-speed
 * section view and a tunnel section view according to a SpeedAlertViewModel. The layout is
 * inflated once and its child views cached; each bindViewModel call then rewrites texts,
 * visibilities, colors and icons according to displayType. SectionViewController groups the
 * section-specific switching. DisplaySection turns engine section timing into a pass flag and a
 * remaining delay for the tunnel view. A red background with the normal camera icon is the default
 * look that resetViews restores, while blue with the interval icon marks tunnel mode.
 */
package com.tortafen.widget.speedcam

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.naviking.telemetrics.R
import com.tortafen.widget.speedcam.SpeedAlertState.SectionDisplayType

class SpeedAlertPanel : LinearLayout {

    private var camAlarmTitleText: AppCompatTextView? = null
    private lateinit var sectionViewGroup: FrameLayout
    private var camAlarmTitleLayout: RelativeLayout? = null
    private var speedCamView: SpeedCamView? = null
    private var speedDistView: SpeedCamDistView? = null
    private lateinit var sectionTypeNormalLayout: LinearLayout
    private var remainDistText: TextView? = null
    private var avgSpeedText: TextView? = null
    private lateinit var mSpeedSectionTunnelView: SpeedSectionTunnelView
    private var avgSpeedTitleText: AppCompatTextView? = null
    private val sectionViewController = SectionViewController()

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    private fun bindViews() {
        sectionViewGroup = findViewById(R.id.section_view_group)
        camAlarmTitleLayout = findViewById(R.id.cam_alarm_title_lay)
        avgSpeedText = findViewById(R.id.section_avg_speed_text)
        avgSpeedTitleText = findViewById(R.id.section_avg_speed_title_text)
        remainDistText = findViewById(R.id.section_remain_dist_tv)
        mSpeedSectionTunnelView = findViewById(R.id.section_tunnel_view)
        speedCamView = findViewById(R.id.speed_cam)
        speedDistView = findViewById(R.id.speed_dist)
        camAlarmTitleText = findViewById(R.id.cam_alarm_title_tv)
        sectionTypeNormalLayout = findViewById(R.id.section_info_lay)
    }

    private fun initView() {
        inflateLayout()
        bindViews()
    }

    /**
     * In the layout editor nothing is inflated. The layout is inflated without a parent, so
     * WRAP_CONTENT params are set explicitly before addView.
     */
    private fun inflateLayout() {
        if (isInEditMode) return

        val view = LayoutInflater.from(context).inflate(R.layout.speed_alert_panel, null).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        addView(view)
    }

    private fun resetViews() {
        speedDistView?.setBackgroundResource(R.drawable.camera_bg_01)
        speedCamView?.showNormalIcon()
        sectionViewGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.alp_red))
    }

    /**
     * Also clears the alarm title, so a caller that runs this after setting the title ends with an
     * empty one.
     */
    private fun hideSectionView() {
        resetViews()
        camAlarmTitleText?.text = ""
        sectionViewGroup.visibility = View.GONE
    }

    private fun updateSpeedDistance(text: String) {
        speedDistView?.setDistanceText(text)
        speedDistView?.invalidate()
    }

    private fun showSection(text: String, speed: Int) {
        sectionViewGroup.visibility = View.VISIBLE
        remainDistText?.text = text
        avgSpeedText?.text = speed.toString()
    }

    /**
     * The three texts at the top are written for every display type, including NONE, before the
     * branch chooses what is visible.
     */
    fun bindViewModel(viewModel: SpeedAlertViewModel) {
        speedCamView?.visibility = viewModel.speedCamVisibility
        camAlarmTitleText?.text = viewModel.alarmTitle
        avgSpeedTitleText?.text = viewModel.avgSpeedTitle

        when (viewModel.displayType) {
            SectionDisplayType.SECTION_NORMAL -> {
                visibility = View.VISIBLE

                sectionViewController.applyViewType(SectionViewType.NORMAL)

                resetViews()
                // Remaining distance and average speed are shown only when section info exists,
                // and in that case the camera distance text is blanked.
                viewModel.sectionInfo?.let {
                    showSection(viewModel.remainDistanceText, viewModel.avgSpeed)
                    updateSpeedDistance("")
                }

                speedCamView?.setViewModel(viewModel.camViewModel)
            }
            SectionDisplayType.SECTION_TUNNEL -> {
                visibility = View.VISIBLE

                sectionViewController.applyViewType(SectionViewType.TUNNEL)

                // Order matters: showTunnelLayout turns the panel blue, then bindSection keeps
                // that look only in pass mode and otherwise calls resetViews to return it to red.
                // With a null section, the tunnel view stays hidden from applyViewType.
                sectionViewController.showTunnelLayout()
                updateSpeedDistance(viewModel.distanceText)
                sectionViewController.bindSection(viewModel.displaySection)

                speedCamView?.setViewModel(viewModel.camViewModel)
            }
            SectionDisplayType.NONE -> visibility = View.GONE
            SectionDisplayType.NORMAL -> {
                visibility = View.VISIBLE

                resetViews()
                updateSpeedDistance(viewModel.distanceText)

                speedCamView?.setViewModel(viewModel.camViewModel)
                // Runs after the earlier reset and texts, so this mode ends with the section group
                // hidden and the view model's alarm title cleared. bringToFront then raises the
                // panel above its siblings.
                hideSectionView()

                bringToFront()
            }
        }
    }

    private enum class SectionViewType {
        NORMAL, TUNNEL
    }

    private inner class SectionViewController {

        /**
         * Always shows the section group. TUNNEL hides the tunnel view as well, leaving
         * bindSection to reveal it once a section is present.
         */
        fun applyViewType(type: SectionViewType) {
            sectionViewGroup.visibility = View.VISIBLE
            when (type) {
                SectionViewType.NORMAL -> {
                    sectionTypeNormalLayout.visibility = View.VISIBLE
                    mSpeedSectionTunnelView.visibility = View.GONE
                }
                SectionViewType.TUNNEL -> {
                    sectionTypeNormalLayout.visibility = View.GONE
                    mSpeedSectionTunnelView.visibility = View.GONE
                }
            }
        }

        fun showTunnelLayout() {
            sectionViewGroup.visibility = View.VISIBLE

            speedDistView?.setBackgroundResource(R.drawable.camera_interval_bg_01)
            speedCamView?.showIntervalIcon()
            sectionViewGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.alp_blue))
        }

        /**
         * In pass mode the fixed message replaces the alarm title. The tunnel view gets travelTime
         * as progress against minTravelTime as maximum: 80 of 100, for example, with delay text
         * 20.
         */
        fun bindSection(section: DisplaySection?) {
            section ?: return

            if (section.tunnelPassMode) {
                camAlarmTitleText?.text = "順利通過"
                showTunnelLayout()
            } else {
                resetViews()
            }

            mSpeedSectionTunnelView.apply {
                visibility = View.VISIBLE
                setIsTunnelPassMode(section.tunnelPassMode)
                setText(section.delaySeconds.toString())
                setProgress(section.travelTime.toFloat())
                setMaxProgress(section.minTravelTime.toFloat())
                invalidate()
            }
        }
    }

    data class DisplaySection(val travelTime: Int, val minTravelTime: Int, val legalTravelTime: Int) {

        companion object {
            fun create(section: SECTION_CAMERA_GUIDEINFO): DisplaySection {
                return DisplaySection(
                    section.travelTime,
                    section.minTravelTime,
                    section.legalTravelTime
                )
            }
        }

        /**
         * Pass mode holds once travelTime reaches minTravelTime, and delaySeconds is the shortfall
         * clamped at zero. travelTime 80 with minTravelTime 100 gives false and 20, while 120 with
         * 100 gives true and 0.
         */
        val tunnelPassMode = travelTime >= minTravelTime
        val delaySeconds = if (minTravelTime - travelTime > 0) {
            minTravelTime - travelTime
        } else {
            0
        }
    }
}
