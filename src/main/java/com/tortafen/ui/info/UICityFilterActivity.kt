/*
 * Lets the user pick a city from a grid of admin1 names, and optionally a town within it, then
 * returns the choice to the caller. Tapping grid index 0 returns the default city at once with
 * city index -1. Any other index opens UiCityTownFilterActivity; when that reports RESULT_OK, its
 * name, index and city extras are passed back as this activity's own result.
 */
package com.tortafen.ui.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tortafen.utility.AdminInfoCache

class UICityFilterActivity : CityFilterActivity() {

    companion object {}

    override fun getCityNames(): Array<String> {
        return AdminInfoCache
            .getInstance(application)
            .admin1Names
    }

    override fun onGridItemClick(
        view: View?,
        idx: Int,
        id: Long
    ) {
        // Index 0 stands for the current city. For example, tapping index 3 sends
        // CityIndexForSelectedTown 3 and CityName cityNames[3] to the town picker.
        if (idx == 0) {
            returnCurrentCity()
        } else {
            pickTown(idx)
        }
    }

    private fun returnCurrentCity() {
        val myCityName = AdminInfoCache
            .getInstance(application)
            .defaultAdmin1Name

        // The default city name fills both the result name and the city name, and -1 marks that no
        // grid index was chosen.
        returnResult(myCityName, -1, myCityName)
    }

    private fun returnResult(resultName: String?, resultCityIdx: Int?, cityName: String?) {
        // Sets the result and finishes in one step, so the caller always receives all three
        // extras, any of which may be null.
        with(Intent()) {
            putExtra(CityFilterLauncher.CITY_FILTER_RESULT_NAME, resultName)
            putExtra(CityFilterLauncher.CITY_FILTER_RESULT_CITY_IDX, resultCityIdx)
            putExtra(CityFilterLauncher.CITY_FILTER_CITY_NAME, cityName)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    private fun pickTown(cityIdx: Int) {
        val goTownFilter = Intent(
            this,
            UiCityTownFilterActivity::class.java
        )
        goTownFilter.putExtra(
            CityFilterLauncher.CITY_FILTER_CITY_INDEX_FOR_SELECTED_TOWN,
            cityIdx
        )
        val cityNames = getCityNames() ?: return
        goTownFilter.putExtra(
            CityFilterLauncher.CITY_FILTER_CITY_NAME,
            cityNames[cityIdx]
        )
        startActivityForResult(
            goTownFilter,
            CityFilterLauncher.CITY_FILTER_ACTIVITY_ID
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Other request codes and cancelled town picks are ignored, which leaves this screen open.
        if (requestCode == CityFilterLauncher.CITY_FILTER_ACTIVITY_ID &&
            resultCode == RESULT_OK
        ) {
            with(intent?.extras) {
                val resultName = this?.getString(CityFilterLauncher.CITY_FILTER_RESULT_NAME)
                val cityName = this?.getString(CityFilterLauncher.CITY_FILTER_CITY_NAME)

                // With no extras all three values are null; with extras that lack the index,
                // getInt yields 0.
                returnResult(
                    resultName,
                    this?.getInt(CityFilterLauncher.CITY_FILTER_RESULT_CITY_IDX),
                    cityName
                )
            }
        }
    }

    override fun isMultiSelect(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The grid is filled only after the base onCreate has run.
        populateGrid()
    }

    private object CityFilterLauncher {

        const val CITY_FILTER_RESULT_NAME = "ResultName"
        const val CITY_FILTER_RESULT_CITY_IDX = "ResultCityIdx"
        const val CITY_FILTER_CITY_NAME = "CityName"
        const val CITY_FILTER_CITY_INDEX_FOR_SELECTED_TOWN = "CityIndexForSelectedTown"
        const val CITY_FILTER_ACTIVITY_ID = 998
    }
}
