/*
 * Shows a selectable list of car type names and saves the one picked. onGetTemplate builds the
 * list from CarTypeRepository names, with the stored car type highlighted. Picking a row stores
 * its index through CarTypeSettings and then passes it to CarTypeUpdater. The row index doubles as
 * the stored car type value, so the order of names has to match the numbering the settings use.
 */
package com.tortafen.car.navigation.car.screen

import ac.CarTypeRepository
import android.content.Context
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.naviking.telemetrics.R
import g8.buildActionStrip
import g8.screenString
import g8.setScreenName
import l8.CarTypeSettings
import qd.CarTypeUpdater

class SettingsCarTypeScreen(
    carContext: CarContext
) : Screen(carContext), DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    private val carTypeSettings = CarTypeSettings()
    private val carTypeUpdater = CarTypeUpdater()

    /**
     * Runs on every onGetTemplate call, so the highlighted row reflects what is currently stored.
     * The stored value is used directly as a row index, and the car app library rejects a
     * selectable list whose selected index falls outside its rows.
     */
    private fun buildCarTypeList(): ItemList {
        val selected = readCarType(carContext)
        val names = CarTypeRepository.getNames(carContext)

        return ItemList.Builder().apply {
            setOnSelectedListener(::applyCarType)
            setSelectedIndex(selected)
            names.map { Row.Builder().setTitle(it).build() }.forEach(::addItem)
        }.build()
    }

    /**
     * Saves the value before notifying the updater, so update and refresh run with the new car
     * type already stored.
     */
    private fun applyCarType(value: Int) {
        writeCarType(carContext, value)
        carTypeUpdater.apply {
            update(carContext, 0, value)
            refresh(carContext, 0)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setScreenName(screenString(R.string.auto_ga_screen_setting_vehicle))
    }

    override fun onGetTemplate(): Template {
        return ListTemplate.Builder().apply {
            setSingleList(buildCarTypeList())
            setHeaderAction(Action.BACK)
            setTitle(screenString(R.string.auto_title_setting_vehicle))
            setActionStrip(buildActionStrip())
        }.build()
    }


    fun readCarType(carContext: Context): Int {
        return carTypeSettings.getCarType(carContext)
    }

    fun writeCarType(context: Context, value: Int) {
        carTypeSettings.setCarType(context, value)
    }
}
