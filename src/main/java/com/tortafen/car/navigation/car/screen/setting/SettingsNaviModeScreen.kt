/*
 * Shows a four-cell grid for choosing the map view mode and applies the choice. onGetTemplate
 * reads the stored mode through NaviSettings and ViewModeEnum. It builds one grid cell per mode,
 * giving a cell its on icon only when that mode is the stored one, and wires each click to a
 * select* method. Each select* method passes a fixed ViewMode to applyViewMode. That method calls
 * one viewModeStore method chosen by the mode, then goToNavigationScreen.
 */
package com.tortafen.car.navigation.car.screen.setting

import android.app.Application
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.OnClickListener
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.getStringRes
import app.car.ext.goToNavigationScreen
import app.car.ext.trackPage
import app.car.screen.ParkingScreenController
import app.car.screens.ViewMode
import app.extensions.toViewMode
import com.tortafen.model.navi.ViewModeEnum
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R

class SettingsNaviModeScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Created once per screen from the application context; applyViewMode is the only place that
     * uses it.
     */
    private val viewModeStore = ParkingScreenController.Factory.create(carContext.applicationContext as Application)

    init {
        // Registering itself makes the lifecycle overrides below, including onStart's page
        // tracking, run as this Screen's lifecycle changes.
        lifecycle.addObserver(this)
    }

    /**
     * Written as an extension so buildModeItems can add cells inside ItemList.Builder.apply; the
     * drawable is resolved against this screen's carContext before being wrapped.
     */
    private fun ItemList.Builder.addGridItem(
        title: String,
        @DrawableRes iconResId: Int,
        onClick: OnClickListener
    ) {
        val icon = IconCompat.createWithResource(carContext, iconResId)
        addItem(createGridItem(title, icon, onClick))
    }

    private fun createGridItem(title: String, icon: IconCompat, onClick: OnClickListener): GridItem {
        return GridItem.Builder()
            .setImage(CarIcon.Builder(icon).build())
            .setTitle(title)
            .setOnClickListener(onClick)
            .build()
    }

    /**
     * Each of the four icon getters returns its on drawable only when currentMode equals its own
     * mode, so at most one cell looks selected; e.g. MODE_2D_HEAD_UP gives the 2D on icon and the
     * off icons for the other three cells.
     */
    @DrawableRes
    private fun getDriveViewIcon(currentMode: ViewMode): Int {
        return if (currentMode == ViewMode.MODE_3D_DRIVE_VIEW)
            R.drawable.carplay_icon_view_drive_on
        else
            R.drawable.carplay_icon_view_drive_off
    }

    @DrawableRes
    private fun get3dStdIcon(currentMode: ViewMode): Int {
        return if (currentMode == ViewMode.MODE_3D_STD_VIEW)
            R.drawable.carplay_icon_view_3_d_on
        else
            R.drawable.carplay_icon_view_3_d_off
    }

    @DrawableRes
    private fun getHeadUpIcon(currentMode: ViewMode): Int {
        return if (currentMode == ViewMode.MODE_2D_HEAD_UP)
            R.drawable.carplay_icon_view_2_d_on
        else
            R.drawable.carplay_icon_view_2_d_off
    }

    @DrawableRes
    private fun getNorthUpIcon(currentMode: ViewMode): Int {
        return if (currentMode == ViewMode.MODE_2D_NORTH_UP)
            R.drawable.carplay_icon_view_north_on
        else
            R.drawable.carplay_icon_view_north_off
    }

    /**
     * The raw stored value goes through ViewModeEnum.fromValue and then toViewMode; it is read
     * again on every onGetTemplate call and not cached.
     */
    private fun getCurrentViewMode(context: Context): ViewMode {
        return ViewModeEnum.fromValue(NaviSettings.getNaviViewMode(context)).toViewMode()
    }

    /**
     * The order of the addGridItem calls sets the cell order in the grid, and each click lambda
     * hands the same screen on to its select* method.
     */
    private fun buildModeItems(screen: SettingsNaviModeScreen, modeSelected: ViewMode): ItemList.Builder {
        return ItemList.Builder().apply {
            addGridItem("3D駕駛", screen.getDriveViewIcon(modeSelected)) {
                selectDriveViewMode(screen)
            }

            addGridItem("3D鳥瞰", screen.get3dStdIcon(modeSelected)) {
                select3dStdMode(screen)
            }

            addGridItem("車頭朝上", screen.getHeadUpIcon(modeSelected)) {
                selectHeadUpMode(screen)
            }

            addGridItem("地圖朝北", screen.getNorthUpIcon(modeSelected)) {
                selectNorthUpMode(screen)
            }
        }
    }

    private fun selectDriveViewMode(screen: SettingsNaviModeScreen) {
        screen.applyViewMode(screen.carContext, ViewMode.MODE_3D_DRIVE_VIEW)
    }

    private fun select3dStdMode(screen: SettingsNaviModeScreen) {
        screen.applyViewMode(screen.carContext, ViewMode.MODE_3D_STD_VIEW)
    }

    private fun selectHeadUpMode(screen: SettingsNaviModeScreen) {
        screen.applyViewMode(screen.carContext, ViewMode.MODE_2D_HEAD_UP)
    }

    private fun selectNorthUpMode(screen: SettingsNaviModeScreen) {
        screen.applyViewMode(screen.carContext, ViewMode.MODE_2D_NORTH_UP)
    }

    /**
     * Each mode maps to a different store call: drive view to showView, 3D standard to resumeView,
     * head-up to hideView, north-up to pauseView.
     */
    private fun applyViewMode(context: Context, mode: ViewMode) {
        when (mode) {
            ViewMode.MODE_3D_DRIVE_VIEW -> viewModeStore.showView(context)
            ViewMode.MODE_3D_STD_VIEW -> viewModeStore.resumeView(context)
            ViewMode.MODE_2D_HEAD_UP -> viewModeStore.hideView(context)
            ViewMode.MODE_2D_NORTH_UP -> viewModeStore.pauseView(context)
        }
        // Runs after whichever store call matched, so a click on any cell ends by leaving this
        // screen for navigation.
        goToNavigationScreen()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * The host calls this whenever it needs the screen; the on/off icons reflect the stored mode
     * at the moment of the call.
     */
    override fun onGetTemplate(): Template {
        val modeSelected = getCurrentViewMode(carContext)
        val listBuilder = GridTemplate.Builder()
            .setSingleList(buildModeItems(this, modeSelected).build())
            .setHeaderAction(Action.BACK)
            .setTitle(getStringRes(R.string.auto_title_setting_view_mode))

        return listBuilder.build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // onStart runs each time the screen starts, so returning to it from another screen tracks
        // the page again.
        trackPage(getStringRes(R.string.auto_ga_screen_setting_view_mode))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
