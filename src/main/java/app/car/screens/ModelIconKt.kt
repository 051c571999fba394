/*
 * Gets the route icon for a possibly null place from CarUiHelper.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon

import app.dortatec.CarUiHelper

import com.tortafen.model.PlaceInfo2

fun PlaceInfo2?.carIcon(carContext: CarContext): CarIcon =
    CarUiHelper.routeIcon(carContext, this)
