/*
 * Shows one picked map point as a map template with a pane. The pane has a row carrying the given
 * texts, with the location attached as place metadata, and a navigate action; a separate back
 * action closes the screen. Tapping navigate builds a target point from the pick's map
 * coordinates, named with the primary text, and opens the route preview for it.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarLocation
import androidx.car.app.model.Metadata
import androidx.car.app.model.Pane
import androidx.car.app.model.Place
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.screens.applyDefaultActionIcon
import app.car.ext.showRoutePreview
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.model.TargetPoint

class PoiMapScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val location: CarLocation,
    private val pickInfo: MAP_PICK_INFO,
    private val primaryText: String,
    private val secondaryText: String
) : Screen(carContext), DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Forwards the create event so the surface renderer can set itself up with this screen's
        // lifecycle owner.
        surfaceRenderer.onCreate(owner)
    }

    override fun onGetTemplate(): Template {
        return MapTemplate.Builder()
            .setPane(buildPane())
            .setActionStrip(
                ActionStrip.Builder()
                    .addAction(
                        Action.Builder()
                            .setTitle("Back")
                            .setOnClickListener { onBackClicked() }
                            .build()
                    )
                    .build()
            ).build()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    private fun buildPane(): Pane {
        return Pane.Builder()
            .addRow(
                Row.Builder()
                    .setTitle(primaryText)
                    .addText(secondaryText)
                    .setMetadata(
                        Metadata.Builder()
                            .setPlace(
                                Place.Builder(location).build()
                            ).build()
                    ).build()
            )
            .addAction(
                Action.Builder()
                    .setTitle("導航")
                    .setBackgroundColor(CarColor.BLUE)
                    .applyDefaultActionIcon(carContext)
                    .setOnClickListener { onNavigateClicked() }
                    .build()
            )
            .build()
    }

    private fun onNavigateClicked() {
        startNavigation()
    }

    private fun startNavigation() {
        // Uses the pick's map_x and map_y as they are, with primaryText as the target name; the
        // CarLocation given to the constructor plays no part in the route.
        val targetPoint =
            TargetPoint(pickInfo.map_x, pickInfo.map_y, targetName = primaryText)
        showRoutePreview(surfaceRenderer, targetPoint)
    }

    private fun onBackClicked() {
        // finish removes this screen from the stack, returning to the screen beneath it.
        finish()
    }
}
