/*
 * Shows a settings screen of navigation-hint options, where each row summarises whether its
 * feature is on and opens a detail screen when tapped. Buttons are bound in initViews and given
 * click handlers in onReady, and setupContent fills their summaries from AppSettings. onResume
 * calls setupContent again, so a change made on a detail screen shows once the user comes back.
 * Every tap goes through openPage, which starts one of three detail activities and passes a
 * "layout_id" string that tells the shared common page which option set to show.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.ListenerActivity
import com.tortafen.utility.AppSettings
import com.tortafen.widget.SettingsButtonWidget
import app.extensions.getNaviKingApp
import app.extensions.hasPermissionState
import settings.autozoom.ListViewModel

class UIPrefSettingNaviHint : ListenerActivity() {

    /**
     * Created lazily on first access through the factory built from the app object. Only the
     * tech-enforcement summary reads it.
     */
    private val viewModel: ListViewModel by viewModels { ListViewModel.ListViewModelFactory(getNaviKingApp()) }

    private lateinit var mButtonTmc: SettingsButtonWidget
    private lateinit var mButtonCCTV: SettingsButtonWidget
    private lateinit var mButtonRouteTraffic: SettingsButtonWidget
    private lateinit var mButtonRoadKill: SettingsButtonWidget
    private lateinit var mButtonComplex: SettingsButtonWidget
    private lateinit var mButtonZoomIn: SettingsButtonWidget
    private lateinit var mButtonCameraAlert: SettingsButtonWidget
    private lateinit var mButtonTechEnforcement: SettingsButtonWidget
    private lateinit var mButtonSpeedLimit: SettingsButtonWidget
    private lateinit var mButtonNationalBuild: SettingsButtonWidget
    private lateinit var mButtonDestination: SettingsButtonWidget
    private lateinit var mButtonHsr: SettingsButtonWidget
    private lateinit var mButtonAdministrativeRegion: SettingsButtonWidget

    override fun getLayoutResId(): Int {
        return R.layout.activity_navi_hint
    }

    override fun parseArgs(args: Bundle?) {

    }

    /**
     * Every button field is lateinit, so it must be assigned here before onReady, setupContent or
     * onCreate touch it, or Kotlin throws on the read.
     */
    override fun initViews() {
        mButtonTmc = findViewById(R.id.btn_tmc)
        mButtonCCTV = findViewById(R.id.btn_cctv)
        mButtonRouteTraffic = findViewById(R.id.btn_route_traffic)
        mButtonRoadKill = findViewById(R.id.btn_roadkill)
        mButtonComplex = findViewById(R.id.btn_complex)
        mButtonZoomIn = findViewById(R.id.btn_zoomin)

        mButtonCameraAlert = findViewById(R.id.btn_camera_alert)
        mButtonSpeedLimit = findViewById(R.id.btn_speed_limit)
        mButtonNationalBuild = findViewById(R.id.btn_national_build)
        mButtonDestination = findViewById(R.id.btn_destination)
        mButtonTechEnforcement = findViewById(R.id.btn_tech_enforcement)
        mButtonHsr = findViewById(R.id.btn_hsr)
        mButtonAdministrativeRegion = findViewById(R.id.btn_administrative_region)
    }

    /**
     * The lambda's `it` is the tapped view. Each open* method takes it but does not use it.
     */
    override fun onReady() {
        mButtonTmc.setOnClickListener { openTmcPage(it) }
        mButtonCCTV.setOnClickListener { openCctvPage(it) }
        mButtonRouteTraffic.setOnClickListener { openRouteTrafficPage(it) }
        mButtonRoadKill.setOnClickListener { openRoadKillPage(it) }
        mButtonComplex.setOnClickListener { openComplexRoadSimPage(it) }
        mButtonZoomIn.setOnClickListener { openZoomInPage(it) }
        mButtonCameraAlert.setOnClickListener { openCameraSpeedLimitPage(it) }
        mButtonSpeedLimit.setOnClickListener { openSpeedLimitPage(it) }
        mButtonNationalBuild.setOnClickListener { openHighwayPage(it) }
        mButtonDestination.setOnClickListener { openDestinationLinePage(it) }
        mButtonTechEnforcement.setOnClickListener { openTechEnforcementPage(it) }
        mButtonHsr.setOnClickListener { openHsrPage(it) }
        mButtonAdministrativeRegion.setOnClickListener { openAdministrativeRegionPage(it) }
    }

    /**
     * Each summary is read fresh from AppSettings on every call, with no caching, so calling it
     * again is enough to pick up changes.
     */
    override fun setupContent() {
        mButtonTmc.summary = getOpenCloseText(AppSettings.isShowTmcView(this))
        mButtonCCTV.summary = getOpenCloseText(AppSettings.isShowCctvView(this))
        mButtonRouteTraffic.summary = getOpenCloseText(AppSettings.isShowRouteTraffic(this))
        mButtonRoadKill.summary = getOpenCloseText(AppSettings.isRoadKill(this))
        mButtonComplex.summary = getOpenCloseText(AppSettings.isShowComplexSimView(this))
        mButtonZoomIn.summary = getOpenCloseText(AppSettings.isShowComplexRoadView(this))

        mButtonCameraAlert.summary = getCameraAlertStatusText()
        mButtonTechEnforcement.summary = getTechEnforcementStatusText()
        // Speed limit counts as on for any ring type other than 0. For example, 0 shows the close
        // text and 2 shows the open text.
        mButtonSpeedLimit.summary = getOpenCloseText(AppSettings.getRoadLimitRingType(this) != 0)
        mButtonNationalBuild.summary = getOpenCloseText(AppSettings.isShowNationalBuildingView(this))
        mButtonDestination.summary = getOpenCloseText(AppSettings.isDestinationLineView(this))
        mButtonHsr.summary = getOpenCloseText(AppSettings.isHsrEnabled(this))
        mButtonAdministrativeRegion.summary = getOpenCloseText(AppSettings.isShowDistrict(this))
    }

    override fun getPageName(): String {
        return getString(R.string.ga_page_view_pref_navi_hint_setting)
    }

    /**
     * showRouteTrafficButton writes a lateinit field. It therefore works only if initViews has run
     * by the time super.onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRouteTrafficButton()
    }

    /**
     * Keeps the first menu it is given and ignores later ones. The back-to-map action is added
     * only when hasPermissionState() is false. Returning true lets the menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (this.menu == null) this.menu = menu

        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }

        return true
    }

    /**
     * The action-bar home arrow closes this screen. Any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Summaries are refreshed on every resume, not only at creation, so a value changed on a
     * detail screen shows up after pressing back.
     */
    override fun onResume() {
        super.onResume()
        setupContent()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {

    }

    private fun showRouteTrafficButton() {
        mButtonRouteTraffic.visibility = View.VISIBLE
    }

    /**
     * The open* handlers below share one pattern: call showMessage with the navi-hint category
     * string and an event string, then call openPage. The road-kill handler is the only one that
     * skips showMessage.
     */
    private fun openTmcPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_tmc)
        openPage(UIPrefSettingNaviCommonPage::class.java, "TMCInfo")
    }

    private fun openCctvPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_cctv)
        openPage(UIPrefSettingNaviCommonPage::class.java, "CCTV")
    }

    private fun openRouteTrafficPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_location_table)
        openPage(UIPrefSettingNaviCommonPage::class.java, "RouteTraffic")
    }

    private fun openRoadKillPage(view: View) {
        openPage(UIPrefSettingNaviCommonPage::class.java, "RoadKill")
    }

    private fun openComplexRoadSimPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_junction_view)
        openPage(UIPrefSettingNaviCommonPage::class.java, "ComplexRoadSim")
    }

    private fun openZoomInPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_2d_cross_zoom)
        openPage(UIPrefSettingNaviCommonPage::class.java, "ComplexRoadZoomIn")
    }

    /**
     * Camera alerts use their own activity, not the common page, and so do speed limit and tech
     * enforcement.
     */
    private fun openCameraSpeedLimitPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_speed_cam)
        openPage(UIPrefSettingNaviForCamera::class.java, "CameraSpeedLimit")
    }

    private fun openSpeedLimitPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_speed_limit)
        openPage(UIPrefSettingNaviForSpeedLimit::class.java, "RoadSpeedInfo")
    }

    private fun openHighwayPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_highway)
        openPage(UIPrefSettingNaviCommonPage::class.java, "NationalFreeway")
    }

    private fun openDestinationLinePage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_dest_line)
        openPage(UIPrefSettingNaviCommonPage::class.java, "DestinationDirection")
    }

    private fun openTechEnforcementPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_tech)
        openPage(UIPrefSettingNaviForTechEnforcement::class.java, "TechEnforcement")
    }

    private fun openHsrPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.event_setting_in_navi_hsr)
        openPage(UIPrefSettingNaviCommonPage::class.java, "HsrInfo")
    }

    private fun openAdministrativeRegionPage(view: View) {
        showMessage(getString(R.string.category_setting_in_navi_hint), R.string.pref_administrative_region)
        openPage(UIPrefSettingNaviCommonPage::class.java, "district")
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the task, the
     * activities above it are cleared rather than stacking a second copy. The target reads
     * "layout_id" to choose its content.
     */
    private fun openPage(aClass: Class<*>, id: String) {
        val intent = Intent(this, aClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("layout_id", id)
        startActivity(intent)
    }

    /**
     * Combines five camera flags into one of three labels. All five true gives all-open. All five
     * false gives the close text. Any mix gives part-open, for example fixed cameras on and the
     * rest off. Because of short-circuiting, the second check can run only after the first has
     * failed, so a flag may be read twice.
     */
    private fun getCameraAlertStatusText(): String {
        if (AppSettings.isShowCameraFixedView2(this)
            && AppSettings.isShowCameraMobileView(this)
            && AppSettings.isShowCameraDistanceView(this)
            && AppSettings.isShowCameraRedLightFailingView(this)
            && AppSettings.isShowCameraSectionView(this)) {
            return getString(R.string.status_all_open)
        } else if (!AppSettings.isShowCameraFixedView2(this)
            && !AppSettings.isShowCameraMobileView(this)
            && !AppSettings.isShowCameraDistanceView(this)
            && !AppSettings.isShowCameraRedLightFailingView(this)
            && !AppSettings.isShowCameraSectionView(this)) {
            return getOpenCloseText(false)
        } else {
            return getString(R.string.status_part_open)
        }
    }

    /**
     * Maps a single boolean to the open or close text. The other summaries use it, and the camera
     * helper uses it for its all-off case.
     */
    private fun getOpenCloseText(isOn: Boolean): String {
        return if (isOn) getString(R.string.status_open)
        else getString(R.string.status_close)
    }

    /**
     * Counts the enabled items from the view model. Zero is checked first, so an empty list shows
     * close instead of all-open, even though 0 also equals its size. With 3 items and 2 enabled,
     * the result is part-open.
     */
    private fun getTechEnforcementStatusText(): String {
        val list = viewModel.loadItems(this)
        val count = (0 until list.size).count { list[it].enable }
        return if (count == 0) getString(R.string.status_close)
        else if (count == list.size) getString(R.string.status_all_open)
        else getString(R.string.status_part_open)
    }
}
