/*
 * Lets the user turn six camera-alert options on or off, each backed by an AppSettings flag.
 * initViews binds the switches, onReady attaches listeners that write each toggle straight to
 * AppSettings, and onResume reloads the flags into fields and pushes them onto the switches.
 * onCreate fills in the hint image, text and titles and hides switches that the installed map
 * version is too old for. When a shared preference change arrives, all six flags are read back
 * from AppSettings and forwarded to NaviSettings together.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.extensions.isGoogleServicesReady
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.jni.engine.camera.NetCameraType
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MapVersion
import com.tortafen.widget.SettingsSwitchWidget

/**
 * 測速照相提示設定頁面
 */
class UIPrefSettingNaviForCamera : ListenerActivity() {

    /**
     * Cached copies of the six stored flags, filled by setupContent; each stays false until the
     * first load.
     */
    private var fixedAlertEnabled = false
    private var mobileAlertEnabled = false
    private var distanceAlertEnabled = false
    private var redLightAlertEnabled = false
    private var sectionAlertEnabled = false
    private var overSpeedBeepEnabled = false

    private lateinit var imageView: ImageView
    private lateinit var textViewDescribe: TextView
    private lateinit var mSwitchForCameraAlertFixed: SettingsSwitchWidget
    private lateinit var mSwitchForCameraAlertMobile: SettingsSwitchWidget
    private lateinit var mSwitchForCameraAlertDistance: SettingsSwitchWidget
    private lateinit var mSwitchForCameraAlertRedLight: SettingsSwitchWidget
    private lateinit var mSwitchForCameraAlertSection: SettingsSwitchWidget
    private lateinit var mSwitchForOverSpeedBeepSound: SettingsSwitchWidget

    override fun getLayoutResId(): Int = R.layout.activity_navi_hint_camera

    override fun getPageName(): String = "測速照相提示"

    override fun initViews() {
        imageView = findViewById(R.id.navi_hint_icon)
        textViewDescribe = findViewById(R.id.navi_hint_desc)
        mSwitchForCameraAlertFixed = findViewById(R.id.switch_camera_fixed)
        mSwitchForCameraAlertMobile = findViewById(R.id.switch_camera_mobile)
        mSwitchForCameraAlertDistance = findViewById(R.id.switch_camera_distance)
        mSwitchForCameraAlertRedLight = findViewById(R.id.switch_camera_redlight)
        mSwitchForCameraAlertSection = findViewById(R.id.switch_camera_section)
        mSwitchForOverSpeedBeepSound = findViewById(R.id.switch_over_speed_beep_sound)
    }

    override fun parseArgs(bundle: Bundle?) {
    }

    /**
     * Each switch forwards its new state to one handler that persists it, and none of the handlers
     * touch the cached fields or NaviSettings.
     */
    override fun onReady() {
        mSwitchForCameraAlertFixed.setOnCheckedChangeListener { _, isChecked ->
            onFixedCameraToggled(isChecked)
        }
        mSwitchForCameraAlertMobile.setOnCheckedChangeListener { _, isChecked ->
            onMobileCameraToggled(isChecked)
        }
        mSwitchForCameraAlertDistance.setOnCheckedChangeListener { _, isChecked ->
            onDistanceCameraToggled(isChecked)
        }
        mSwitchForCameraAlertRedLight.setOnCheckedChangeListener { _, isChecked ->
            onRedLightCameraToggled(isChecked)
        }
        mSwitchForCameraAlertSection.setOnCheckedChangeListener { _, isChecked ->
            onSectionCameraToggled(isChecked)
        }
        mSwitchForOverSpeedBeepSound.setOnCheckedChangeListener { _, isChecked ->
            onOverSpeedBeepToggled(isChecked)
        }
    }

    override fun setupContent() {
        // Values are loaded into fields. refreshSwitches reads these fields, not AppSettings,
        // and the toggle handlers never update them.
        fixedAlertEnabled = AppSettings.isShowCameraFixedView2(this)
        mobileAlertEnabled = AppSettings.isShowCameraMobileView(this)
        distanceAlertEnabled = AppSettings.isShowCameraDistanceView(this)
        redLightAlertEnabled = AppSettings.isShowCameraRedLightFailingView(this)
        sectionAlertEnabled = AppSettings.isShowCameraSectionView(this)
        overSpeedBeepEnabled = AppSettings.isShowCameraOverSpeedBeepSound(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These helpers use the lateinit views, so they depend on initViews having already run
        // inside super.onCreate, or the first access throws.
        setHintContent()
        setSwitchTitles()
        // Visibility is settled once here, and nothing later in this class makes a hidden switch
        // visible again.
        updateSwitchVisibility()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing hint-settings page on the back
                // stack and finishes the activities above it, this page included; if none exists,
                // a new one is started.
                val backIntent = Intent(this, UIPrefSettingNaviHint::class.java)
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(backIntent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, reloads the values through setupContent and applies them.
        setupContent()
        refreshSwitches()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Read once so that all six calls below use the same availability value.
        val isGmsAvailable = isGoogleServicesReady()
        // The key is ignored: any delivered change resends every flag, read fresh from AppSettings
        // rather than from the cached fields. For example, turning off the mobile switch writes
        // false, and the next change callback passes that false for MOBILE along with the
        // unchanged values of the other five.
        NaviSettings.setNetCamera(NetCameraType.FIXED, AppSettings.isShowCameraFixedView2(this), isGmsAvailable)
        NaviSettings.setNetCamera(NetCameraType.MOBILE, AppSettings.isShowCameraMobileView(this), isGmsAvailable)
        NaviSettings.setNetCamera(NetCameraType.DISTANCE, AppSettings.isShowCameraDistanceView(this), isGmsAvailable)
        NaviSettings.setNetCamera(NetCameraType.RED_LIGHT, AppSettings.isShowCameraRedLightFailingView(this), isGmsAvailable)
        NaviSettings.setNetCamera(NetCameraType.SECTION, AppSettings.isShowCameraSectionView(this), isGmsAvailable)
        // The over-speed beep flag is sent through applyAlertMode, separately from the five
        // per-type camera calls.
        NaviSettings.applyAlertMode(AppSettings.isShowCameraOverSpeedBeepSound(this), isGmsAvailable)
    }

    private fun setHintContent() {
        imageView.setImageResource(R.drawable.demo_camera)
        textViewDescribe.setText(getString(R.string.tv_camera_explain))
    }

    /**
     * Called from onResume right after setupContent, so the fields it reads have just been loaded
     * at that point.
     */
    private fun refreshSwitches() {
        mSwitchForCameraAlertFixed.setChecked(fixedAlertEnabled)
        mSwitchForCameraAlertMobile.setChecked(mobileAlertEnabled)
        mSwitchForCameraAlertDistance.setChecked(distanceAlertEnabled)
        mSwitchForCameraAlertRedLight.setChecked(redLightAlertEnabled)
        mSwitchForCameraAlertSection.setChecked(sectionAlertEnabled)
        mSwitchForOverSpeedBeepSound.setChecked(overSpeedBeepEnabled)
    }

    private fun updateSwitchVisibility() {
        hideIfBelowVersion(mSwitchForCameraAlertSection, 20180720L)
        hideIfBelowVersion(mSwitchForOverSpeedBeepSound, 20221120L)
    }

    /**
     * Compares the map version code numerically against a threshold; for example, a code of
     * 20200000 keeps the section switch (threshold 20180720) but hides the beep switch (threshold
     * 20221120). A code equal to the threshold keeps the switch visible.
     */
    private fun hideIfBelowVersion(view: View, minimumVersion: Long) {
        // A missing or non-numeric map version counts as 0, so it falls below every threshold and
        // hides both switches.
        val currentVersion = MapVersion.getMapVersionCode(this)
        if (currentVersion < minimumVersion) {
            view.visibility = View.GONE
        }
    }

    private fun setSwitchTitles() {
        mSwitchForCameraAlertFixed.setTitle("固定式測速照相")
        mSwitchForCameraAlertMobile.setTitle("移動式測速照相")
        mSwitchForCameraAlertDistance.setTitle("行車距離照相")
        mSwitchForCameraAlertRedLight.setTitle("闖紅燈測速照相")
        mSwitchForCameraAlertSection.setTitle("區間測速照相")
        mSwitchForOverSpeedBeepSound.setTitle("接近相機前超速提示音")
    }

    /**
     * Like the other five handlers, this only persists the value; forwarding it to NaviSettings
     * happens in onSharedPreferenceChanged, and the cached field is refreshed on the next resume.
     */
    private fun onFixedCameraToggled(isChecked: Boolean) {
        AppSettings.setShowCameraFixedView2(this, isChecked)
    }

    private fun onMobileCameraToggled(isChecked: Boolean) {
        AppSettings.setShowCameraMobileView(this, isChecked)
    }

    private fun onDistanceCameraToggled(isChecked: Boolean) {
        AppSettings.setShowCameraDistanceView(this, isChecked)
    }

    private fun onRedLightCameraToggled(isChecked: Boolean) {
        AppSettings.setShowCameraRedLightFailingView(this, isChecked)
    }

    private fun onSectionCameraToggled(isChecked: Boolean) {
        AppSettings.setShowCameraSectionView(this, isChecked)
    }

    private fun onOverSpeedBeepToggled(isChecked: Boolean) {
        AppSettings.setShowCameraOverSpeedBeepSound(this, isChecked)
    }
}
