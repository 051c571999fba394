package com.tortafen.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.utility.AppSettings
import com.tortafen.widget.SettingsSwitchWidget

/**
 * One on/off navigation hint, picked by the "layout_id" extra that UIPrefSettingNaviHint sends.
 * The switch reads and writes the same preference as the AppSettings getter of that hint.
 */
class UIPrefSettingNaviCommonPage : ListenerActivity() {

    private class Hint(val titleRes: Int, val key: String, val defaultValue: Boolean = true)

    private val hints = mapOf(
        "TMCInfo" to Hint(R.string.navi_common_title_tmc, "showTMCView"),
        "CCTV" to Hint(R.string.navi_common_title_cctv, "showCCTVView"),
        "RouteTraffic" to Hint(R.string.navi_common_title_route_traffic, "showRouteTraffic"),
        "RoadKill" to Hint(R.string.navi_common_title_road_kill, "roadKill"),
        "ComplexRoadSim" to Hint(R.string.navi_common_title_complex_sim, "showComplexSimView"),
        "ComplexRoadZoomIn" to Hint(R.string.navi_common_title_complex_zoom_in, "showComplexRoadView"),
        "NationalFreeway" to Hint(R.string.navi_common_title_national_freeway, "showNationalBuildingView"),
        "DestinationDirection" to Hint(R.string.navi_common_title_destination_line, "destinationLineView"),
        "HsrInfo" to Hint(R.string.navi_common_title_hsr, "enableHSR"),
        "district" to Hint(R.string.pref_administrative_region, "showDistrict", false),
    )

    /** Null until parseArgs reads a known id; the page then shows nothing to switch. */
    private var hint: Hint? = null
    private lateinit var hintSwitch: SettingsSwitchWidget

    override fun getLayoutResId(): Int = R.layout.activity_navi_hint_common_page

    override fun getPageName(): String = hint?.let { getString(it.titleRes) } ?: ""

    override fun parseArgs(args: Bundle?) {
        hint = hints[args?.getString("layout_id")]
        hint?.let { setTitle(it.titleRes) }
    }

    override fun initViews() {
        hintSwitch = findViewById(R.id.switch_navi_common)
    }

    override fun onReady() {
        hintSwitch.setOnCheckedChangeListener { _, isChecked ->
            val current = hint ?: return@setOnCheckedChangeListener
            AppSettings.getPreferences(this).edit().putBoolean(current.key, isChecked).apply()
        }
    }

    override fun setupContent() {
        val current = hint ?: return
        hintSwitch.setTitle(getString(current.titleRes))
        hintSwitch.setCheckedButNotCallListener(
            AppSettings.getPreferences(this).getBoolean(current.key, current.defaultValue)
        )
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }
}
