/*
 * Hosts the car info screen as Compose content and takes its launch options as intent extras.
 * parseArgs saves the car-type flag to app settings. When the caller asked for a result, finish
 * reads the current car from CarInfoNewViewModel and hands back its plate.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.carinfo.CarInfoMainRoute
import app.extensions.hideActionBar
import app.theme2.naviKingTheme
import com.tortafen.feature.settings.carinfo.CarInfoNewViewModel
import com.tortafen.utility.AppSettings

class UICarInfoActivity : CarInfoInjectActivity() {

    companion object {
        fun newIntent(ctx: Context, needBackToResult: Boolean = false, isCarType: Boolean = true): Intent {
            // needBackToResult makes finish return the plate; isCarType defaults to true both here
            // and when it is read back.
            with(Intent(ctx, UICarInfoActivity::class.java)) {
                putExtra(CarInfoLauncher.CAR_INFO_NEED_RETURN, needBackToResult)
                putExtra(CarInfoLauncher.IS_CAR_TYPE, isCarType)
                return this
            }
        }

        /** The plate a returning car info screen hands back, or null. */
        fun parsePlate(data: Intent?): String? = data?.getStringExtra("plate")
    }

    override fun onReady() {
    }

    /** A caller that asked for a result gets back the car's plate under "plate" (see parsePlate). */
    override fun finish() {
        if (intent.getBooleanExtra(CarInfoLauncher.CAR_INFO_NEED_RETURN, false)) {
            // car may be null, in which case the caller still gets RESULT_OK, with a null plate.
            val car = ViewModelProvider(this)[CarInfoNewViewModel::class.java].uiState.value.car
            setResult(RESULT_OK, Intent().putExtra("plate", car?.vehicleNo))
        }
        super.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        hideActionBar()

        setComposeContent {
            naviKingTheme {
                CarInfoMainRoute()
            }
        }
    }

    private var isCarType: Boolean = true

    override fun parseArgs(bundle: Bundle?) {
        if (bundle == null) return
        // The flag is written to AppSettings.FavoriteCar each time arguments are parsed; a null
        // bundle writes nothing.
        isCarType = bundle.getBoolean(CarInfoLauncher.IS_CAR_TYPE, true)

        AppSettings.FavoriteCar.setCurrentIsCarType(this, isCarType)
    }

    private object CarInfoLauncher {

        const val CAR_INFO_NEED_RETURN = "NeedBackToResult"
        const val IS_CAR_TYPE = "isCarType"
    }
}
