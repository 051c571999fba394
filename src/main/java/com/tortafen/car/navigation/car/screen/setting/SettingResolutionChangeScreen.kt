/*
 * Shows a three-cell grid for choosing the map distance level (auto, far or near) and saves the
 * choice through AppSettingsNavModeStore. Each call to onGetTemplate reads the stored
 * DistanceLevel. The matching cell gets its "on" icon and the other two get "off" icons. Tapping a
 * cell writes the new level and immediately goes to the navigation screen. Because of that, this
 * screen is never invalidated to redraw its own highlight.
 */
package com.tortafen.car.navigation.car.screen.setting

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

import com.tortafen.naviking.telemetrics.R

import com.tortafen.car.navigation.car.DistanceLevel

import car.ui.AppSettingsNavModeStore

import app.car.ext.goToNavigationScreen
import app.car.ext.getStringRes
import app.car.ext.trackPage

class SettingResolutionChangeScreen(carContext: CarContext) : Screen(carContext),
    DefaultLifecycleObserver {
    /**
     * The same store instance serves both the read in onGetTemplate and the write in saveZoomMode.
     */
    private val zoomStore = AppSettingsNavModeStore()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Resolves the drawable resource id against carContext and appends one clickable grid cell to
     * the shared builder.
     */
    private fun addZoomItem(
        builder: ItemList.Builder,
        title: String,
        iconRes: Int,
        onClick: OnClickListener
    ) {
        val icon = IconCompat.createWithResource(carContext, iconRes)
        builder.addItem(buildZoomGridItem(title, icon, onClick))
    }

    private fun buildZoomGridItem(
        title: String,
        icon: IconCompat,
        onClick: OnClickListener
    ): GridItem {
        return GridItem.Builder()
            .setImage(CarIcon.Builder(icon).build())
            .setTitle(title)
            .setOnClickListener(onClick)
            .build()
    }

    /**
     * Only DEFAULT selects the "on" auto icon. For example, a stored FAR gives auto off, far on
     * and near off, so exactly one cell is highlighted for each of the three levels.
     */
    @DrawableRes
    private fun autoZoomIcon(level: DistanceLevel): Int =
        if (level == DistanceLevel.DEFAULT) {
            R.drawable.carplay_icon_zoomauto_on
        } else {
            R.drawable.carplay_icon_zoomauto_off
        }

    @DrawableRes
    private fun farZoomIcon(level: DistanceLevel): Int =
        if (level == DistanceLevel.FAR) {
            R.drawable.carplay_icon_zoomout_on
        } else {
            R.drawable.carplay_icon_zoomout_off
        }

    @DrawableRes
    private fun nearZoomIcon(level: DistanceLevel): Int =
        if (level == DistanceLevel.NEAR) {
            R.drawable.carplay_icon_zoomin_on
        } else {
            R.drawable.carplay_icon_zoomin_off
        }

    /**
     * The cells are always added in the order auto, far, near. Their titles are literal strings
     * rather than string resources.
     */
    private fun buildZoomList(level: DistanceLevel): ItemList.Builder {
        val itemListBuilder = ItemList.Builder()

        // The trailing lambda is converted to the OnClickListener parameter, and its this is the
        // screen, not the listener.
        addZoomItem(itemListBuilder, "自動", autoZoomIcon(level)) {
            selectAutoZoom(this)
        }
        addZoomItem(itemListBuilder, "遠", farZoomIcon(level)) {
            selectFarZoom(this)
        }
        addZoomItem(itemListBuilder, "近", nearZoomIcon(level)) {
            selectNearZoom(this)
        }

        return itemListBuilder
    }

    /**
     * Each select function maps one cell to one DistanceLevel: auto to DEFAULT, far to FAR and
     * near to NEAR.
     */
    private fun selectAutoZoom(screen: SettingResolutionChangeScreen) {
        screen.saveZoomMode(
            screen.carContext,
            DistanceLevel.DEFAULT
        )
    }

    private fun selectFarZoom(screen: SettingResolutionChangeScreen) {
        screen.saveZoomMode(
            screen.carContext,
            DistanceLevel.FAR
        )
    }

    private fun selectNearZoom(screen: SettingResolutionChangeScreen) {
        screen.saveZoomMode(
            screen.carContext,
            DistanceLevel.NEAR
        )
    }

    private fun loadZoomMode(context: Context): DistanceLevel =
        zoomStore.getMode(context)

    /**
     * The level is written before navigating away, so the choice is saved even though this screen
     * never rebuilds to show it.
     */
    private fun saveZoomMode(context: Context, level: DistanceLevel) {
        zoomStore.setMode(context, level)
        goToNavigationScreen()
    }

    override fun onCreate(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onCreate(owner)

    /**
     * The level is reloaded on every template build, so returning to this screen shows whatever
     * the store holds at that moment.
     */
    override fun onGetTemplate(): Template {
        val itemList = buildZoomList(
            loadZoomMode(carContext)
        )
            .build()

        return GridTemplate.Builder().apply {
            setSingleList(itemList)
            setHeaderAction(Action.BACK)
            setTitle(
                getStringRes(R.string.auto_title_setting_resolution_mode)
            )
        }.build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        trackPage(getStringRes(R.string.auto_ga_screen_setting_resolution_mode))
    }

    override fun onStop(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onStop(owner)
    override fun onPause(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onPause(owner)
    override fun onDestroy(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onDestroy(owner)
    override fun onResume(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onResume(owner)
}
