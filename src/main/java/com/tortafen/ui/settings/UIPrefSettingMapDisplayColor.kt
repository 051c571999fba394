/*
 * Lets the user choose the map color mode (auto, day or night) from three radio widgets, and shows
 * the current theme name on a button that opens UIPrefSettingMapTheme. initViews builds the radios
 * into radioList, onCreate adds them to radioGroup, and onReady attaches their listeners. Each
 * listener goes through applyColorMode, which unchecks the other radios by index and stores the
 * mode in MapColorModeViewModel. onResume reads both the mode and the theme name from the view
 * model again, so changes made elsewhere show when the user returns.
 */
package com.tortafen.ui.settings

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import app.extensions.getNaviKingApp
import app.mapdisplay.MapColorModeSettings
import app.mapdisplay.SettingsFlagAccessor
import app.mapdisplay.ThemeSettings
import app.settings.viewmodel.MapColorModeViewModel
import com.tortafen.model.map.MapDisplayColorMode
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsRadioButtonWidget
import com.tortafen.widget.SettingsRadioGroupWidget

class UIPrefSettingMapDisplayColor : ListenerActivity() {
    /**
     * Created lazily on first access. When no view model exists yet for this activity,
     * createViewModelFactory supplies one built on new MapColorModeSettings and ThemeSettings
     * objects.
     */
    private val viewModel by viewModels<MapColorModeViewModel> { createViewModelFactory(this) }

    private lateinit var radioGroup: SettingsRadioGroupWidget
    private lateinit var btnMapTheme: SettingsButtonWidget

    private lateinit var radioColorAuto: SettingsRadioButtonWidget
    private lateinit var radioColorSun: SettingsRadioButtonWidget
    private lateinit var radioColorNight: SettingsRadioButtonWidget
    /**
     * Holds the radios in the order auto, sun, night. That order sets their positions in
     * radioGroup and must match the indices 0, 1 and 2 passed to applyColorMode.
     */
    private lateinit var radioList: List<SettingsRadioButtonWidget>


    override fun getLayoutResId(): Int = R.layout.activity_map_color
    override fun getPageName(): String = "地圖配色設定頁"

    override fun initViews() {
        radioGroup = findViewById(R.id.mapColor_radio_group_widget)
        btnMapTheme = findViewById(R.id.btn_map_theme)

        // Set here and set again in onResume by updateThemeSummary, so a theme changed on the
        // theme screen is shown on return.
        val themeSummary = viewModel.getThemeName()
        btnMapTheme.setSummary(themeSummary)

        radioColorAuto = SettingsRadioButtonWidget(this).apply {
            setTitle(getString(R.string.map_color_auto))
        }
        radioColorSun = SettingsRadioButtonWidget(this).apply {
            setTitle(getString(R.string.map_color_sun))
        }
        radioColorNight = SettingsRadioButtonWidget(this).apply {
            setTitle(getString(R.string.map_color_night))
        }
        radioList = listOf(radioColorAuto, radioColorSun, radioColorNight)
    }

    override fun setupContent() {}

    override fun parseArgs(args: Bundle?) {}

    override fun onReady() {
        radioColorAuto.setOnCheckedChangeListener {
                button, b -> onAutoModeChecked(this, button, b)
        }

        radioColorSun.setOnCheckedChangeListener {
                button, b -> onDayModeChecked(this, button, b)
        }

        radioColorNight.setOnCheckedChangeListener {
                button, b -> onNightModeChecked(this, button, b)
        }

        btnMapTheme.setOnClickListener {
            openMapThemeSettings(this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come after initViews has assigned radioList, because reading the lateinit list
        // earlier throws UninitializedPropertyAccessException.
        addRadioButtonsToGroup()
   }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // FLAG_ACTIVITY_CLEAR_TOP makes Up return to an existing
                // UIPrefSettingMapDisplaySetting in the task by closing the activities above it,
                // rather than stacking a new copy.
                val optDestination = Intent(this, UIPrefSettingMapDisplaySetting::class.java)
                optDestination.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(optDestination)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun initData(savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()

        updateRadioSelection()
        updateThemeSummary()
    }

    private fun addRadioButtonsToGroup() {
        radioList.forEach {
            radioGroup.addWidget(it)
        }
    }

    private fun updateThemeSummary() {
        val themeName = viewModel.getThemeName()
        btnMapTheme.setSummary(themeName)
    }

    private fun updateRadioSelection() {
        // Only the matching radio is checked here, and unchecking the others is left to
        // applyColorMode. A mode outside the three listed cases leaves the radios as they were.
        when(viewModel.getMapColorMode()) {
            MapDisplayColorMode.MAP_COLOR_MODE_AUTO -> radioColorAuto.setChecked(true)
            MapDisplayColorMode.MAP_COLOR_MODE_DAY -> radioColorSun.setChecked(true)
            MapDisplayColorMode.MAP_COLOR_MODE_NIGHT -> radioColorNight.setChecked(true)
            else -> {}
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A null key, as SharedPreferences may pass when preferences are cleared, fails this
        // comparison and nothing happens.
        if (key == "naviColorType") {
            viewModel.resetMapColorMode()
        }
    }

    companion object {
        private fun createViewModelFactory(activity: Activity): MapColorModeViewModel.Factory {
            val appContext = activity.getNaviKingApp()
            val mapColorModeSettings = MapColorModeSettings()
            val flagAccessor = SettingsFlagAccessor()
            val themeSettings = ThemeSettings(flagAccessor)

            return MapColorModeViewModel.Factory(
                application = appContext,
                repository = mapColorModeSettings,
                themeRepository = themeSettings
            )
        }

        /**
         * Opens the theme screen on top of this one; onResume refreshes the summary after it
         * closes.
         */
        private fun openMapThemeSettings(screen: UIPrefSettingMapDisplayColor, view: View) {
            screen.startActivity(Intent(screen, UIPrefSettingMapTheme::class.java))
        }

        private fun onAutoModeChecked(
            screen: UIPrefSettingMapDisplayColor,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            applyColorMode(
                screen = screen,
                isChecked = isChecked,
                selectedIndex = 0,
                mode = MapDisplayColorMode.MAP_COLOR_MODE_AUTO
            )
        }

        private fun onDayModeChecked(
            screen: UIPrefSettingMapDisplayColor,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            applyColorMode(
                screen = screen,
                isChecked = isChecked,
                selectedIndex = 1,
                mode = MapDisplayColorMode.MAP_COLOR_MODE_DAY
            )
        }

        private fun onNightModeChecked(
            screen: UIPrefSettingMapDisplayColor,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            applyColorMode(
                screen = screen,
                isChecked = isChecked,
                selectedIndex = 2,
                mode = MapDisplayColorMode.MAP_COLOR_MODE_NIGHT
            )
        }

        /**
         * Acts only when a radio becomes checked. For example, tapping night passes selectedIndex
         * 2, so radioGroup clears positions 0 and 1, and the view model stores
         * MAP_COLOR_MODE_NIGHT. Calls with isChecked false, such as those for the radios being
         * cleared, do nothing.
         */
        private fun applyColorMode(
            screen: UIPrefSettingMapDisplayColor,
            isChecked: Boolean,
            selectedIndex: Int,
            mode: MapDisplayColorMode
        ) {
            if (isChecked) {
                screen.radioGroup.setOtherRadioButtonUncheck(selectedIndex)
                screen.viewModel.setMapColorMode(mode)
            }
        }
    }
}
