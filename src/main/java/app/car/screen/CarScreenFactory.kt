/*
 * Builds a RouteConfig for a car screen by loading navigation data through NavigationHelper, with
 * a flag set only when the category is HOME.
 */
package app.car.screen

import androidx.car.app.CarContext
import app.auto.session.NavigationHelper
import app.car.screens.LayerType
import app.navigation2.RouteConfig
import app.places.PlaceCategory

class CarScreenFactory {

    private var layer: LayerType = LayerType.LAYER_MAIN

    fun createScreen(carContext: CarContext, type: PlaceCategory): RouteConfig {
        val screen = NavigationHelper.loadNavData(carContext, type == PlaceCategory.HOME)
        return screen
    }
}
