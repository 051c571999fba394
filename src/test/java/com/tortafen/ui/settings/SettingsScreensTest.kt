package com.tortafen.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.tortafen.ReadableTextTest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.utility.AppSettings
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsSwitchWidget
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.navi.NaviSettings
import com.tortafen.widget.SettingsRadioButtonWidget
import com.tortafen.widget.SettingsSelectButtonWidget
import util.NaviPreferences
import app.navi.route.VehicleTypeManager
import app.navi.route.VehicleType
import com.tortafen.utility.MapStorageManager
import java.io.File
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** SET-*: the settings hub opens each settings screen, and each screen stores what the user picks. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Taps the row (a settings row answers the lifted finger) and hands back the intent of the screen it starts. */
    private fun Activity.click(id: Int): Intent? {
        val row = findViewById<View>(id)
        if (row is SettingsButtonWidget || row is SettingsSelectButtonWidget) row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        else row.performClick()
        return shadowOf(this).nextStartedActivity
    }

    /** Each row shows its title and lies below the row before it, so none covers another. */
    private fun Activity.assertRowsLaidOut(vararg ids: Int) = ids.fold(0) { bottom, id ->
        val row = findViewById<View>(id)
        val top = IntArray(2).also(row::getLocationInWindow)[1]
        val title = row.findViewById<TextView>(R.id.textView_title).text
        assertTrue("${resources.getResourceEntryName(id)} '$title' at $top", title.isNotEmpty() && row.height > 0 && top >= bottom)
        top + row.height
    }

    /** A tap on a switch row toggles its switch. */
    private fun Activity.tap(id: Int) = findViewById<SettingsSwitchWidget>(id).getChildAt(0).performClick()

    @Test
    fun hubOpensEachSettingsScreen() {
        val hub = open(UISettingsTotalActivity::class.java)
        shadowOf(app).checkActivities(true)  // as on a phone: each screen the hub starts is declared
        val rows = mapOf(
            R.id.btn_openUIPrefSettingNaviHint to UIPrefSettingNaviHint::class.java,
            R.id.btn_openUIPrefSettingMapDisplaySetting to UIPrefSettingMapDisplaySetting::class.java,
            R.id.btn_openUIPrefSettingDefaultRoutingMode to UIPrefSettingDefaultRoutingMode::class.java,
            R.id.btn_userSelectedGpsLocationMethod to UIPrefSettingGps::class.java,
            R.id.btn_setting_voice to UIPrefSettingVoiceSetting::class.java,
            R.id.btn_setting_for_keyboard to UIPrefSettingKeyboard::class.java,
            R.id.btn_parking to UIPrefSettingParking::class.java,
            R.id.btn_group to UIPrefSettingGroup::class.java,
            R.id.btn_about_naviking_version_info to UIAboutNaviKingVersionInfo::class.java,
            R.id.btn_about_naviking to UIAboutNaviKing::class.java,
        )
        hub.assertRowsLaidOut(*rows.keys.toIntArray())
        for ((row, screen) in rows) {
            val intent = hub.click(row)!!
            assertEquals(screen.name, intent.component?.className)
            // Each screen's bar names it, not the app.
            assertNotEquals(hub.getString(R.string.app_name), open(screen, intent).title)
        }
    }

    @Test
    fun aDisabledRowOpensNothing() {
        val hub = open(UISettingsTotalActivity::class.java)
        hub.findViewById<SettingsButtonWidget>(R.id.btn_setting_for_keyboard).setDisable(false)
        assertEquals(null, hub.click(R.id.btn_setting_for_keyboard))
    }

    @Test
    fun accountAndSearchScreensNameThemselves() {
        // Screens that start with no extras and no web call; each bar names the screen, not the app.
        val screens = listOf(com.tortafen.ui.login.UILoginForgetPassword::class.java, com.tortafen.ui.login.UIResetPassword::class.java,
            com.tortafen.ui.info.account.AccountDeleteDeclareActivity::class.java, com.tortafen.ui.info.UIInfoSearchSetting::class.java,
            com.tortafen.ui.info.UIInfoContact::class.java, com.tortafen.ui.info.UIReportProblem::class.java,
            com.tortafen.ui.login.UILoginMain::class.java, com.tortafen.ui.auto.UiAutoSubscriptionHandleActivity::class.java)
        for (screen in screens) assertNotEquals(screen.name, app.getString(R.string.app_name), open(screen).actionBar?.title)
    }

    @Test
    fun naviHintSwitchIsStoredAndSummarised() {
        val hint = open(UIPrefSettingNaviHint::class.java)
        shadowOf(app).checkActivities(true)  // as on a phone: the hint pages it starts are declared
        hint.assertRowsLaidOut(R.id.btn_tmc, R.id.btn_cctv, R.id.btn_camera_alert, R.id.btn_speed_limit)
        val page = open(UIPrefSettingNaviCommonPage::class.java, hint.click(R.id.btn_tmc)!!)
        assertTrue(AppSettings.isShowTmcView(app))
        page.tap(R.id.switch_navi_common)
        assertFalse(AppSettings.isShowTmcView(app))
        val closed = open(UIPrefSettingNaviHint::class.java).findViewById<SettingsButtonWidget>(R.id.btn_tmc).summary
        assertEquals(hint.getString(R.string.status_close), closed)

        // Speed cameras: mobile cameras (off at first) switched on make all camera alerts open.
        open(UIPrefSettingNaviForCamera::class.java, hint.click(R.id.btn_camera_alert)!!).tap(R.id.switch_camera_mobile)
        val again = open(UIPrefSettingNaviHint::class.java)
        assertEquals(hint.getString(R.string.status_all_open), again.findViewById<SettingsButtonWidget>(R.id.btn_camera_alert).summary)
        // Section-speed: with no settings from the map data the page says so.
        val tech = open(UIPrefSettingNaviForTechEnforcement::class.java, hint.click(R.id.btn_tech_enforcement)!!)
        assertTrue(tech.findViewById<TextView>(R.id.navi_hint_warning).run { isShown && text.isNotEmpty() })
        // Only then: the layout starts it hidden, so rows from the map data stand under no "no data" line.
        assertEquals(View.GONE, tech.layoutInflater.inflate(R.layout.activity_navi_pref_tech_enforcement, null).findViewById<View>(R.id.navi_hint_warning).visibility)
    }

    @Test
    fun cameraScreenOpensOnADottedMapVersion() {
        // The map data's Release Note may name a version such as "99.0.0": the screen opens and takes it as older than both thresholds.
        MapStorageManager.resetPaths(app)
        File(MapStorageManager.getMapRoot(app), "MAP").mkdirs()
        File(MapStorageManager.getMapRoot(app), "MAP/Release Note.txt").writeText("99.0.0\n")
        val camera = open(UIPrefSettingNaviForCamera::class.java)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.switch_camera_section).visibility)
    }

    @Test
    fun remainInfoTypeStoresTheChosenRow() {
        val screen = open(UIPrefSettingNaviRemainInfoType::class.java,
            Intent(app, UIPrefSettingNaviRemainInfoType::class.java).putExtra("layout_id", "arriveInfoType"))
        screen.assertRowsLaidOut(R.id.radio_button_1, R.id.radio_button_2, R.id.radio_button_3, R.id.radio_button_4, R.id.radio_button_5)
        screen.findViewById<SettingsRadioButtonWidget>(R.id.radio_button_3).findViewById<View>(R.id.linearLayout_parent).performClick()
        assertEquals(2, NaviPreferences.getRemainInfoType(app))
        screen.findViewById<SettingsRadioButtonWidget>(R.id.radio_button_5).findViewById<View>(R.id.linearLayout_parent).performClick()
        assertEquals(0, NaviPreferences.getRemainInfoType(app))
    }

    /** Native graphics: the bar measures its title and menu word as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mapThemeChosenFromTheDisplaySettings() {
        val display = open(UIPrefSettingMapDisplaySetting::class.java)
        val colour = open(UIPrefSettingMapDisplayColor::class.java, display.click(R.id.btn_map_display_color)!!)
        val theme = open(UIPrefSettingMapTheme::class.java, colour.click(R.id.btn_map_theme)!!)
        val buttons = (0 until (theme.findViewById<ViewGroup>(R.id.groupMapTheme)).childCount)
            .map { theme.findViewById<ViewGroup>(R.id.groupMapTheme).getChildAt(it) }.filterIsInstance<SettingsSelectButtonWidget>()
        assertEquals(2, buttons.size)
        assertTrue(buttons.all { it.height > 0 && it.findViewById<TextView>(R.id.textView_title).text.isNotEmpty() })
        // The bar's menu word leaves room for the page's title, which shows whole.
        ReadableTextTest.assertTitleWhole(theme)
        buttons[1].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(1, NaviSettings.MapThemeSettings.getThemeIndex(app))
    }

    @Test
    fun gpsSettingsStoreBackgroundGpsAndOpenTheModes() {
        val gps = open(UIPrefSettingGps::class.java)
        gps.assertRowsLaidOut(R.id.btn_openUIPrefSettingGpsMode, R.id.btn_recored_gps_log, R.id.btn_userBackgroundCloseGps)
        assertTrue(AppSettings.isBackgroundReceiveGpsSignal(app))
        gps.tap(R.id.btn_userBackgroundCloseGps)
        assertFalse(AppSettings.isBackgroundReceiveGpsSignal(app))
        val modes = open(UIPrefModeGps::class.java, gps.click(R.id.btn_openUIPrefSettingGpsMode)!!)
        modes.assertRowsLaidOut(R.id.radio_btn_gps_system, R.id.radio_btn_gps_advance_nmea)
        // Without a running location tracker the NMEA choice leaves the screen up, not crashed.
        modes.findViewById<SettingsRadioButtonWidget>(R.id.radio_btn_gps_advance_nmea).findViewById<View>(R.id.linearLayout_parent).performClick()
    }

    @Test
    fun cameraSwitchKeepsItsValueWhenThePageResumes() {
        val page = Robolectric.buildActivity(UIPrefSettingNaviForCamera::class.java).setup()
        val before = AppSettings.isShowCameraMobileView(app)
        page.get().tap(R.id.switch_camera_mobile)
        page.pause().resume()
        assertEquals(!before, AppSettings.isShowCameraMobileView(app))
        page.get().tap(R.id.switch_camera_mobile)  // back as it was: the settings outlive the test
    }

    @Test
    fun keyboardChoiceIsStored() {
        val screen = open(UIPrefSettingKeyboard::class.java)
        screen.assertRowsLaidOut(R.id.button_localking_keyboard, R.id.button_system_keyboard)
        screen.click(R.id.button_system_keyboard)
        assertTrue(NaviSettings.ViewModeSettings.isDefaultViewMode(app))
        screen.click(R.id.button_localking_keyboard)
        assertFalse(NaviSettings.ViewModeSettings.isDefaultViewMode(app))
    }

    @Test
    fun groupMarkerSwitchIsStored() {
        val before = AppSettings.isShowMapMarker(app)
        open(UIPrefSettingGroup::class.java).tap(R.id.switch_icon_group)
        assertEquals(!before, AppSettings.isShowMapMarker(app))
    }

    @Test
    fun parkingPreferenceIsStored() {
        val screen = open(UIPrefSettingParking::class.java)
        screen.assertRowsLaidOut(R.id.btnParkingNormal, R.id.btnParkingAccessibility)
        screen.findViewById<View>(R.id.btnParkingAccessibility).findViewById<View>(R.id.linearLayout_parent).performClick()
        assertEquals(1, AppSettings.ParkingNormal.getSettingParkingNormal(app))
        screen.findViewById<View>(R.id.btnParkingNormal).findViewById<View>(R.id.linearLayout_parent).performClick()
        assertEquals(0, AppSettings.ParkingNormal.getSettingParkingNormal(app))
    }

    @Test
    fun voiceSettingsStoreReroutingVoiceAndOpenTheBeepScreen() {
        val voice = open(UIPrefSettingVoiceSetting::class.java)
        voice.assertRowsLaidOut(R.id.switch_widget_voice_mute, R.id.switch_widget_rerouting_voice, R.id.btn_setting_for_n5_vr)
        voice.tap(R.id.switch_widget_rerouting_voice)
        assertTrue(NaviSettings.ReroutingVoiceSettings.isReroutingVoiceEnabled(app))
        val beep = open(UiPrefSettingVoiceN5::class.java, voice.click(R.id.btn_setting_for_n5_vr)!!)
        beep.click(R.id.button_vr_off)
        assertEquals(1, AppSettings.VrBeepSoundSettings.getVrBeepSoundType(app))
    }

    /** Native graphics: the bar's title is measured as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun carMarkIsBrowsedAndApplied() {
        val car = VehicleTypeManager.carType
        val marks = File(MapStorageManager.getMapRoot(app) + car.uploadKey.modelPath).apply { mkdirs() }
        (1..5).forEach { File(marks, "mark$it").writeText("") }
        val screen = open(UIPrefSettingMapChangeCarMark::class.java, UIPrefSettingMapChangeCarMark.createIntent(app, car))
        ReadableTextTest.assertTitleWhole(screen)
        assertEquals(3, AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(app, car.appIndex))
        screen.findViewById<View>(R.id.ImageButton_left).performClick()
        screen.findViewById<View>(R.id.button_apply).performClick()
        assertEquals(2, AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(app, car.appIndex))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** SET-05: the hub's default routing mode row opens the list of modes; the one chosen is stored as the default vehicle type. */
    @Test
    fun defaultRoutingModeIsChosenAndStored() {
        val intent = open(UISettingsTotalActivity::class.java).click(R.id.btn_openUIPrefSettingDefaultRoutingMode)!!
        val screen = open(UIPrefSettingDefaultRoutingMode::class.java, intent)
        val truck = VehicleTypeManager.getDisplayNames(app)[3]
        assertEquals(VehicleTypeManager.getDisplayNames(app).toList(), com.tortafen.ComposeScreen.texts(screen))
        // A new user's picker has the car ticked, as routing treats it.
        val ticked = com.tortafen.ComposeScreen.nodes(screen).single { it.config.getOrNull(SemanticsProperties.Selected) == true }
        assertEquals(listOf(app.getString(R.string.vehicle_name_car)), ticked.children.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text })
        com.tortafen.ComposeScreen.click(screen, truck)
        assertEquals(truck, AppSettings.getRoutingModeVehicleType(app, "vehicleType"))
        assertEquals(VehicleType.TRUCK, VehicleTypeManager.getSavedVehicleType(app))
    }
}
