package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action

/* Action flags need car app API level 4 or higher */
fun Action.Builder.applyActionIcon(carContext: CarContext, flags: Int): Action.Builder {
    // Below level 4 the flags are dropped and the builder comes back unchanged.
    if (carContext.carAppApiLevel >= 4) {
        setFlags(flags)
    }
    return this
}

/* The default action is the primary one */
fun Action.Builder.applyDefaultActionIcon(carContext: CarContext): Action.Builder =
    applyActionIcon(carContext, Action.FLAG_PRIMARY)
