/*
 * Converts car model info to a Bundle and adds a conditional add helper for action strips.
 */
package app.car.screens

import android.os.Bundle

import androidx.car.app.hardware.info.Model
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip

/** Car model information as a [Bundle]. */
val Model.carModelBundle: Bundle
    get() = Bundle().apply {
        putString("name", name.value ?: "")
        putString("manufacturer", manufacturer.value ?: "")
        // Missing values are replaced, so a model with no year is stored as 1900 and a missing
        // name as an empty string.
        putInt("year", year.value ?: 1900)
    }

/**
 * The builder is returned in both cases so calls can be chained.
 */
fun ActionStrip.Builder.addActionIf(action: Action, condition: Boolean): ActionStrip.Builder {
    if (condition) {
        addAction(action)
    }
    return this
}
