package app.extensions

import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip

// An action strip holding only the back action, for car screens that offer back beside the header.
fun createBackStrip(): ActionStrip = ActionStrip.Builder().addAction(Action.BACK).build()
