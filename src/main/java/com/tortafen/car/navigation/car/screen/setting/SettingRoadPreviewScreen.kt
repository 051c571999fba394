/*
 * Shows a list with two toggle rows, one for each road preview image setting. Each row's checked
 * state is read from AppSettings when the template is built. Flipping a toggle calls showMessage
 * with the analytics category, an action string id and a block. The block stores the new value in
 * AppSettings and passes the same value to the matching NaviSettings flag.
 */
package com.tortafen.car.navigation.car.screen.setting

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings

import app.extensions.createBackStrip
import app.car.ext.buildRow
import app.car.ext.getStringRes
import app.car.ext.showMessage
import app.car.ext.trackPage

/**
 * Road Preview Settings Screen [道路預度設定頁]
 * 1. Junction View [實景圖]
 * 2. Cross View [放大圖]
 */
class SettingRoadPreviewScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    /**
     * The rows are rebuilt from AppSettings each time the template is requested. The screen never
     * calls invalidate itself.
     */
    private fun buildItemList(): ItemList.Builder = ItemList.Builder().apply {
        listOf(
            buildToggleRow(
                title = "實景圖", // Junction View
                isSwitchOn = AppSettings.isShowComplexSimView(carContext),
                onToggle = ::onJunctionViewToggled
            ).build(),
            buildToggleRow(
                title = "放大圖", // Cross View
                isSwitchOn = AppSettings.isShowComplexRoadView(carContext),
                onToggle = ::onCrossViewToggled
            ).build(),
        ).forEach { addItem(it) }
    }

    /**
     * isChecked is the toggle's new state as reported by the host.
     */
    private fun onJunctionViewToggled(isChecked: Boolean) {
        showMessage(
            categoryTitle,
            R.string.auto_ga_event_action_junction_view
        ) {
            // The setting is persisted first and then applied to the native flag with the same
            // value, so the stored preference and the runtime flag receive the same state.
            AppSettings.setShowComplexSimView(carContext, isChecked)
            NaviSettings.SimViewSettings.applyNativeSimFlag(isChecked)
        }
    }

    private fun onCrossViewToggled(isChecked: Boolean) {
        showMessage(
            categoryTitle,
            R.string.auto_ga_event_action_cross_view
        ) {
            AppSettings.setShowComplexRoadView(carContext, isChecked)
            NaviSettings.ComplexRoadViewSettings.applyComplexRoadFlag(isChecked)
        }
    }

    /**
     * The function references passed in as onToggle are converted to
     * Toggle.OnCheckedChangeListener. The toggle starts in the isSwitchOn state.
     */
    private fun buildToggleRow(
        title: String,
        isSwitchOn: Boolean,
        onToggle: Toggle.OnCheckedChangeListener
    ): Row.Builder = buildRow(title).apply {
        setToggle(
            Toggle.Builder(onToggle)
                .setChecked(isSwitchOn)
                .build()
        )
    }

    override fun onCreate(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onCreate(owner)

    override fun onGetTemplate(): Template = ListTemplate.Builder().apply {
        setSingleList(buildItemList().build())
        setHeaderAction(Action.BACK)
        setTitle(getStringRes(R.string.auto_title_road_preview))
        // Besides the header back action, an action strip from createBackStrip is attached.
        setActionStrip(createBackStrip())
    }.build()

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        trackPage(getStringRes(R.string.auto_ga_screen_setting_road_preview))
    }

    override fun onStop(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onStop(owner)
    override fun onPause(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onPause(owner)
    override fun onDestroy(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onDestroy(owner)
    override fun onResume(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onResume(owner)

    companion object {
        // This is a string resource id, not text, and both toggles use it as their analytics
        // category.
        private val categoryTitle = R.string.auto_ga_category_setting_main
    }
}
