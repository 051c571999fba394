/*
 * Shows the available map themes as a column of selectable buttons, keeps at most one of them
 * checked and stores its index through ThemeViewModel, and shows a map preview. setLayout builds
 * the binding and the buttons. onCreate then registers the Back handler, restores the day/night
 * colorMode, shows the preview and checks the stored theme. An action bar item flips colorMode
 * between day and night and pushes it to the view model, and leaving by Up or Back calls
 * resetMapColorMode. Steps wrapped in runIfNotRestricted are skipped whenever hasPermissionState()
 * returns true.
 */
package com.tortafen.ui.settings

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.extensions.hasPermissionState
import app.mapdisplay.MapColorModeSettings
import app.mapdisplay.SettingsFlagAccessor
import app.mapdisplay.ThemeSettings
import app.databinding.MapLayoutBinding
import app.settings.viewmodel.ThemeViewModel
import com.tortafen.NaviKingApp
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.map.MapDisplayColorMode
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.widget.SettingsSelectButtonWidget

class UIPrefSettingMapTheme : ListenerActivity() {
    /**
     * Starts as day. onRetainCustomNonConfigurationInstance carries it across a configuration
     * change and restoreColorMode reads it back, so night survives a rotation.
     */
    private var colorMode = MapDisplayColorMode.MAP_COLOR_MODE_DAY
    /**
     * A single LayoutParams object, full width and wrapped height, set on every theme button.
     */
    private val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * The JvmName renames the generated property getter so that it does not clash on the JVM with
     * the explicit getViewModel() method below.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel by viewModels<ThemeViewModel> { createViewModelFactory(this) }

    private lateinit var binding: MapLayoutBinding
    private lateinit var selectableButtonList: List<SettingsSelectButtonWidget>

    override fun getLayoutResId(): Int = R.layout.activity_map_theme

    override fun getPageName(): String = "地圖配色設定頁"

    override fun initViews() {}

    override fun setupContent() {}

    override fun parseArgs(args: Bundle?) {}

    override fun onReady() {
        selectableButtonList.forEachIndexed { index, setButton ->
            setButton.setOnClickListener {
                onButtonClick(this, index, it)
            }
        }
    }

    /**
     * The buttons are created as soon as the binding exists. onReady and syncSelection read
     * the lateinit selectableButtonList and throw if this has not run.
     */
    override fun setLayout(resId: Int) {
        binding = DataBindingUtil.setContentView<MapLayoutBinding>(this, resId).apply {
            lifecycleOwner = this@UIPrefSettingMapTheme
        }
        addSelectableButtons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackHandler()
        // In the restricted state neither step runs, so colorMode keeps its day default and is
        // never sent to the view model.
        runIfNotRestricted { restoreColorMode(this) }
        runIfNotRestricted { showMapPreview(this) }
        syncSelection()
    }

    fun initData(savedInstanceState: Bundle?) {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        runIfNotRestricted { addMenuItem(menu) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishWithSave()
                return true
            }
            MENU_ITEM_ID -> {
                // This case has no return, so control falls through to super.onOptionsItemSelected
                // and its result is returned.
                toggleColorMode()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Suppress("DEPRECATION")
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return colorMode
    }

    override fun onPause() {
        super.onPause()
        runIfNotRestricted { pauseMap(this) }
    }

    override fun onResume() {
        super.onResume()
        runIfNotRestricted { resumeMap(this) }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {}

    // Runs the block only when the activity is not in the restricted state
    private fun runIfNotRestricted(block: () -> Unit) {
        val isRestricted = hasPermissionState()
        if (!isRestricted) {
            block()
        }
    }

    private fun addSelectableButtons() {
        val ctx = this
        // Buttons follow the order of getThemes, so a button's position in selectableButtonList
        // and in rootLayout equals the theme index later passed to setThemeIndex.
        val list = getViewModel().getThemes()
            .map { createSelectButton(it, ctx) }
        selectableButtonList = list
        list.forEach { binding.rootLayout.addView(it) }
    }

    private fun createSelectButton(
        buttonName: String,
        ctx: Context
    ): SettingsSelectButtonWidget {
        return SettingsSelectButtonWidget(ctx).apply {
            layoutParams = this@UIPrefSettingMapTheme.layoutParams
            setTitle(buttonName)
        }
    }

    private fun finishWithSave() {
        runIfNotRestricted { saveSettings(this) }
        finish()
    }

    private fun toggleColorMode() {
        // Day becomes night, and any other value, night or auto, becomes day.
        colorMode = if (colorMode == MapDisplayColorMode.MAP_COLOR_MODE_DAY) {
            MapDisplayColorMode.MAP_COLOR_MODE_NIGHT
        } else {
            MapDisplayColorMode.MAP_COLOR_MODE_DAY
        }
        getViewModel().setMapColorMode(colorMode)
    }

    private fun registerBackHandler() {
        // Enabled from the start and tied to this activity's lifecycle, so the dispatcher removes
        // it when the activity is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val backGuarded: () -> Unit = {
                    getViewModel().resetMapColorMode()
                }
                // In the restricted state the callback stays enabled and Back finishes without
                // resetting the mode.
                runIfNotRestricted(backGuarded)
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun updateSelection(selectedIndex: Int) {
        // Checks only the button whose position equals selectedIndex and sends that position to
        // setThemeIndex. For example, with three themes and selectedIndex 1, buttons 0 and 2 are
        // unchecked, button 1 is checked and setThemeIndex(1) is called. An index of -1 or 3
        // leaves every button unchecked and stores nothing.
        selectableButtonList.forEachIndexed { index, button ->
            button.setChecked(index == selectedIndex)
            val applyThemeIndex: () -> Unit = {
                getViewModel().setThemeIndex(index)
            }
            if (button.isChecked()) {
                applyThemeIndex()
            }
        }
    }

    private fun syncSelection() {
        val index = getViewModel().getThemeIndex()
        updateSelection(index)
    }

    private fun getViewModel(): ThemeViewModel {
        return viewModel
    }

    companion object {
        private val DEFAULT_POSITION = KwPosition(25.0270143, 121.5223725)

        /**
         * Item id of the color mode toggle, shared by addMenuItem and onOptionsItemSelected.
         */
        private const val MENU_ITEM_ID = 33333

        private fun createViewModelFactory(activity: Activity): ThemeViewModel.Factory {
            val flagAccessor = SettingsFlagAccessor()
            val themeSettings = ThemeSettings(flagAccessor)
            val mapColorModeSettings = MapColorModeSettings()
            return ThemeViewModel.Factory(
                application = activity.application,
                repository = themeSettings,
                mapColorModeRepository = mapColorModeSettings
            )
        }

        private fun restoreColorMode(screen: UIPrefSettingMapTheme) {
            // The nullable cast accepts the null of a first launch, which falls back to day. The
            // result is also pushed to the view model so that the two agree.
            val previousMode = screen.lastCustomNonConfigurationInstance as MapDisplayColorMode?
            screen.colorMode = previousMode ?: MapDisplayColorMode.MAP_COLOR_MODE_DAY
            screen.getViewModel().setMapColorMode(screen.colorMode)
        }

        private fun showMapPreview(screen: UIPrefSettingMapTheme) {
            val mapView = screen.binding.mapView
            // Returns without touching the map view when the application is not a NaviKingApp or
            // no engine is available, so mapView keeps its layout visibility.
            val app: NaviKingApp = (screen.applicationContext as? NaviKingApp) ?: return
            val engine = app.getEngineService()?.getEngine() ?: return

            mapView.visibility = View.VISIBLE
            mapView.initialize(engine)
            mapView.resetMapState()
            mapView.setCenter(DEFAULT_POSITION)
            mapView.shutdown()
        }

        private fun addMenuItem(menu: Menu) {
            // SHOW_AS_ACTION_IF_ROOM places the item in the action bar when there is space and in
            // the overflow menu otherwise.
            menu.add(
                Menu.NONE,
                MENU_ITEM_ID,
                Menu.NONE,
                R.string.acton_bar_item_map_theme_change_color_mode
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        /**
         * Up runs the same resetMapColorMode as Back, and it is likewise skipped in the restricted
         * state.
         */
        private fun saveSettings(screen: UIPrefSettingMapTheme) {
            screen.getViewModel().resetMapColorMode()
        }

        private fun pauseMap(screen: UIPrefSettingMapTheme) {
            screen.binding.mapView.startGuidance()
        }

        private fun resumeMap(screen: UIPrefSettingMapTheme) {
            screen.binding.mapView.stopGuidance()
        }

        private fun onButtonClick(
            screen: UIPrefSettingMapTheme,
            buttonIndex: Int,
            view: View
        ) {
            // Clicking a button selects it through updateSelection, which clears the others and
            // stores the clicked index.
            screen.updateSelection(buttonIndex)
        }
    }
}
