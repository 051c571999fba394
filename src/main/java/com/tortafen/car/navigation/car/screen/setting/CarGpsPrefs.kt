package com.tortafen.car.navigation.car.screen.setting

import androidx.car.app.CarContext
import com.tortafen.utility.AppSettings

/**
 * Small abstraction to read/write the preference that decides whether
 * we should use the car's GPS (Android Auto) or the phone's GPS.
 */
internal class CarGpsPrefs {

    /**
     * isEnabled and setEnabled read and write the same AppSettings.RouteSettings flag.
     */
    fun isEnabled(context: CarContext): Boolean = AppSettings.RouteSettings.isUseCarLocationGps(context)

    fun setEnabled(context: CarContext, enabled: Boolean) {
        AppSettings.RouteSettings.setUseCarLocationGps(context, enabled)
    }
}
