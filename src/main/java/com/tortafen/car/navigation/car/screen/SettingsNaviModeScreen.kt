/*
 * Lets the driver pick one of four map view modes from a list. The highlighted row comes from the
 * stored navigation mode, turned into a row position by getCurrentViewModeIndex. Picking a row
 * turns its position back into a ViewMode and calls the matching FavoritesController setter. The
 * read side swaps stored modes 0 and 1, so the two conversions are not simple mirrors of each
 * other.
 */
package com.tortafen.car.navigation.car.screen

import android.app.Application
import android.content.Context
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.navi.NaviModeSettings
import com.tortafen.naviking.telemetrics.R
import g8.buildActionStrip
import g8.createRowBuilder
import g8.screenString
import g8.setScreenName
import l8.FavoritesController

class SettingsNaviModeScreen(
    carContext: CarContext
) : Screen(carContext), DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Requires the car context's application context to be an Application, otherwise the cast
     * throws.
     */
    private val favorites = FavoritesController.Provider.get(carContext.applicationContext as Application)

    /**
     * Each value is a row position in buildViewModeList, not a stored navigation mode number, so
     * the item array must keep this same order.
     */
    private enum class ViewMode(val value: Int) {
        MODE_3D_DRIVE_VIEW(0),
        MODE_3D_STD_VIEW(1),
        MODE_2D_HEAD_UP(2),
        MODE_2D_NORTH_UP(3);

        companion object ViewModeFactory {
            /**
             * Searches the four entries in order and returns null for any other number, which
             * applyViewMode treats as a no-op.
             */
            fun fromValue(value: Int) = values().find { it.value == value }
        }
    }

    private fun buildViewModeList(): ItemList {
        val items = arrayOf(
            createRowBuilder("3D駕駛").build(),
            createRowBuilder("3D鳥瞰").build(),
            createRowBuilder("車頭朝上").build(),
            createRowBuilder("地圖朝北").build(),
        )
        return ItemList.Builder().apply {
            items.forEach(::addItem)
            // The listener receives the row position, which applyViewMode maps through ViewMode.
            setOnSelectedListener { applyViewMode(carContext, it) }
            setSelectedIndex(getCurrentViewModeIndex(carContext))
        }.build()
    }

    // Maps the stored navigation mode to the list index; unknown modes fall back to the drive view.
    private fun getCurrentViewModeIndex(context: Context): Int {
        // Stored mode 0 selects row 1 and stored mode 1 selects row 0, while 2 and 3 map to
        // themselves. For example, a stored 0 highlights the second row.
        return when (NaviModeSettings.getNaviMode(context)) {
            0 -> ViewMode.MODE_3D_STD_VIEW
            1 -> ViewMode.MODE_3D_DRIVE_VIEW
            2 -> ViewMode.MODE_2D_HEAD_UP
            3 -> ViewMode.MODE_2D_NORTH_UP
            else -> ViewMode.MODE_3D_DRIVE_VIEW
        }.value
    }

    private fun applyViewMode(context: Context, index: Int) {
        when (ViewMode.fromValue(index)) {
            ViewMode.MODE_3D_DRIVE_VIEW -> favorites.setDriveView(context)
            ViewMode.MODE_3D_STD_VIEW -> favorites.setStandardView(context)
            ViewMode.MODE_2D_HEAD_UP -> favorites.setHeadUpView(context)
            ViewMode.MODE_2D_NORTH_UP -> favorites.setNorthUpView(context)
            else -> {}
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setScreenName(screenString(R.string.auto_ga_screen_setting_view_mode))
    }

    override fun onGetTemplate(): ListTemplate {
        return ListTemplate.Builder().apply {
            setSingleList(buildViewModeList())
            setHeaderAction(Action.BACK)
            setTitle(screenString(R.string.auto_title_setting_view_mode))
            setActionStrip(buildActionStrip())
        }.build()
    }
}
