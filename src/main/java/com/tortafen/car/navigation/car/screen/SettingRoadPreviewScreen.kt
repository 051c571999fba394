/*
 * Shows a settings list with two switches, one for junction view and one for cross view. Each
 * switch starts from the value stored in RoadPreviewSettings. A change writes the stored setting
 * and the live NavigationSettings flag inside showMessage, which also receives an analytics
 * category and an action resource. The init block registers the observer so onResume can set the
 * analytics title.
 */
package com.tortafen.car.navigation.car.screen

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
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NavigationSettings
import app.car.ext.getText
import app.car.ext.showMessage
import app.car.ext.rowBuilder
import app.car.ext.setTitle
import app.car.ext.settingsAction
import appcore.RoadPreviewSettings

class SettingRoadPreviewScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    /**
     * The analytics title is set each time the screen resumes.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        setTitle(getText(R.string.auto_ga_screen_setting_road_preview))
    }

    /**
     * The list is built again on each call, so the switches always show the values saved most
     * recently.
     */
    override fun onGetTemplate(): Template {
        val builder = ListTemplate.Builder()
        builder.setSingleList(buildToggleList().build())
        builder.setHeaderAction(Action.BACK)
        builder.setTitle(getText(R.string.auto_title_road_preview))
        builder.setActionStrip(settingsAction)
        return builder.build()
    }

    private fun buildToggleList(): ItemList.Builder {
        val itemListBuilder = ItemList.Builder()
        // The switch's starting state is read when the list is built, and its listener receives
        // the new checked value.
        itemListBuilder.addItem(toggleRowBuilder("實景圖", RoadPreviewSettings.isJunctionOn(carContext)) { isChecked: Boolean ->
            showMessage(R.string.auto_ga_category_setting_main, R.string.auto_ga_event_action_junction_view) {
                // The stored preference is written first, then the live navigation flag, so the
                // two stay in step.
                RoadPreviewSettings.setJunctionView(carContext, isChecked)
                NavigationSettings.JunctionView.setEnabled(isChecked)
            }
        }.build())
        // Follows the same pattern as the junction switch but uses the cross-view storage, flag
        // and analytics action.
        itemListBuilder.addItem(toggleRowBuilder("放大圖", RoadPreviewSettings.isCrossOn(carContext)) { isChecked: Boolean ->
            showMessage(R.string.auto_ga_category_setting_main, R.string.auto_ga_event_action_cross_view) {
                RoadPreviewSettings.setCrossView(carContext, isChecked)
                NavigationSettings.CrossView.setEnabled(isChecked)
            }
        }.build())
        return itemListBuilder
    }

    /**
     * Wraps the listener in a Toggle set to the given state and attaches it to a row made by the
     * shared rowBuilder.
     */
    private fun toggleRowBuilder(title: String, isChecked: Boolean, onCheckedChangeListener: Toggle.OnCheckedChangeListener): Row.Builder {
        val builder = rowBuilder(title)
        val toggle: Toggle = Toggle.Builder(onCheckedChangeListener)
            .setChecked(isChecked)
            .build()
        builder.setToggle(toggle)
        return builder
    }

    companion object
}
