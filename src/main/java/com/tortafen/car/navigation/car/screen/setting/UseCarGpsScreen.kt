/*
 * Lets the user choose between the car's GPS and the phone's GPS in a two-row single-choice list.
 * The preselected row comes from CarGpsPrefs. Choosing a row shows a toast, saves the choice, then
 * attaches the navigation manager to the car or detaches it. Row position is the only link between
 * the list and the preference, through toIndex and fromIndex.
 */
package com.tortafen.car.navigation.car.screen.setting

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.createApplyStrip
import app.car.ext.getNaviManager
import app.car.ext.getStringRes
import app.car.ext.showToast
import app.car.ext.trackPage
import com.tortafen.naviking.telemetrics.R

class UseCarGpsScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    private val gpsPrefs = CarGpsPrefs()
    /**
     * The Android Auto row must stay first and the phone row second, because index 0 means car
     * GPS.
     */
    private val rowAndroidAuto: Row = Row.Builder().setTitle("優先使用Android Auto的GPS定位").build()
    private val rowPhoneGps: Row = Row.Builder().setTitle("僅使用手機GPS定位").build()

    init {
        lifecycle.addObserver(this)
    }

    private fun buildGpsList(): ItemList {
        val selectedIndex = toIndex(isUseCarGps(carContext))

        return ItemList.Builder()
            .addItem(rowAndroidAuto)
            .addItem(rowPhoneGps)
            .setOnSelectedListener { index -> onSelectIndex(index) }
            .setSelectedIndex(selectedIndex)
            .build()
    }

    /**
     * Example: selecting the second row gives index 1, and fromIndex returns false. The phone
     * toast shows, the preference becomes false, and detachFromCar runs.
     */
    private fun onSelectIndex(index: Int) {
        val useCarGps = fromIndex(index)

        showSwitchedToast(useCarGps)
        setUseCarGps(carContext, useCarGps)
        with(getNaviManager()) {
            if (useCarGps) attachToCar(carContext) else detachFromCar(carContext)
        }
    }

    override fun onGetTemplate(): Template {
        return ListTemplate.Builder()
            .setSingleList(buildGpsList())
            .setHeaderAction(Action.BACK)
            .setTitle(getStringRes(R.string.auto_title_setting_select_use_gps_provider))
            .setActionStrip(createApplyStrip())
            .build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        trackPage(getStringRes(R.string.auto_ga_screen_setting_use_car_gps))
    }

    private fun showSwitchedToast(useCarGps: Boolean) {
        showToast(if (useCarGps) "已經切換至Android Auto的GPS" else "已經切換至手機的GPS")
    }

    /**
     * Public wrappers around CarGpsPrefs, which stores the value in AppSettings.RouteSettings.
     */
    fun setUseCarGps(carContext: CarContext, enabled: Boolean) {
        gpsPrefs.setEnabled(carContext, enabled)
    }

    fun isUseCarGps(carContext: CarContext): Boolean {
        return gpsPrefs.isEnabled(carContext)
    }

    companion object {
        private fun toIndex(useCarGps: Boolean) = if (useCarGps) 0 else 1
        /**
         * Only index 0 maps to car GPS; any other index, such as 1, selects the phone.
         */
        private fun fromIndex(index: Int) = index == 0
    }
}
