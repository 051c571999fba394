/*
 * Builds the car screen for the route overview: a pane with a destination row, an arrival-time row
 * and a continue action. Below car API level 7 the pane is returned alone; from level 7 up it is
 * wrapped in a map template with pan and zoom buttons. Remaining time and distance are read from
 * the route guide engine only while a route is active. The screen observes its own lifecycle: on
 * start it sets the renderer's screen type, has mapNavigator capture its pending count and starts
 * the route preview. Each invalidate makes the host call onGetTemplate again, which rebuilds every
 * row from current data.
 */
package com.tortafen.car.navigation.car.screen

import android.app.Application
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapController
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.navi2.NaviBridge
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.navi.NaviController
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.TrackReporter
import app.car.ext.buildAction
import app.car.ext.goToNavigationScreen
import app.navi.guidance.RemainInfoFormat
import app.car.screen.ParkingScreenController
import app.car.screens.applyActionIcon
import app.ui.state.IconOption
import app.navi.ui.DurationInfo

class RouteOverviewCarScreen(carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) :
    Screen(carContext), DefaultLifecycleObserver {
    /**
     * Created from the application context; it supplies the location row's text,
     * capturePendingCount on start and the handlers behind the two map buttons.
     */
    private val mapNavigator = ParkingScreenController.Factory.create(carContext.applicationContext as Application)

    init {
        // Registering itself is what makes the onStart, onResume and onStop overrides below run
        // with this screen's lifecycle.
        lifecycle.addObserver(this)
    }

    /**
     * The pan action lets the host enter pan mode; entering and leaving pan mode are reported to
     * the listener set in onGetTemplate.
     */
    private val panAction = Action.Builder(Action.PAN).build()

    companion object {
        const val MAX_ROW_COUNT = 8
    }

    /**
     * Built once per screen, so every template rebuild reuses these same action objects and their
     * listeners.
     */
    private val zoomInAction = buildAction(
        com.tortafen.naviking.telemetrics.R.drawable.android_auto_icon_zoomin,
        listener = { zoomInClicked(carContext) })
    private val zoomOutAction = buildAction(
        com.tortafen.naviking.telemetrics.R.drawable.android_auto_icon_zoomout,
        listener = { zoomOutClicked(carContext) })

    private fun createContinueAction(): Action {
        val action = Action.Builder()
            .setTitle("繼續導航")
            .applyActionIcon(carContext, 1)
            .setOnClickListener { onContinueClicked() }
            .build()

        return action
    }

    private fun getDestinationName(): String {
        // A blank name, whether empty or only whitespace, falls back to a fixed label, so the row
        // title is never empty.
        val destName = TrackReporter.RoutePointProvider.getStartPoint().name
        return if (destName.isBlank()) "目前導航目的地" else destName
    }

    private fun fetchRemainInfo(): RG_REMAIN_INFO {
        // A new struct is made on each call; without an active route it is returned unfilled, and
        // the formatters see its default field values.
        val remainInfo = RG_REMAIN_INFO()
        if (NaviController.hasActiveRoute()) {
            NaviBridge.RouteGuide.getRemainInfo(remainInfo)
        }
        return remainInfo
    }

    private fun createLocationRow(): Row {
        val icon = CarIcon.Builder(
            IconCompat.createWithResource(carContext, R.drawable.carplay_icon_location)
        ).build()

        val row = Row.Builder()
            .setImage(icon, Row.IMAGE_TYPE_LARGE)
            .setTitle(getDestinationName())
            .addText(mapNavigator.getDestinationName())
            .build()

        return row
    }

    private fun createTimeRow(): Row {
        val remainInfo = fetchRemainInfo()

        val remainInfoFormat = RemainInfoFormat

        val arrivalTime = remainInfoFormat.formatEta(remainInfo)
        // Blank parts are left out so the separator only goes between values that exist: parts "A"
        // and "B" give "A • B", and a blank distance leaves just "A".
        val details = buildList {
            val remainTime = formatRemainTime(remainInfo)
            if (remainTime.isNotBlank()) {
                add(remainTime)
            }
            val distance = remainInfoFormat.formatDistance(remainInfo)
            if (distance.isNotBlank()) {
                add(distance)
            }
        }

        val detailsJoined = details.joinToString(" \u2022 ")

        val icon = CarIcon.Builder(
            IconCompat.createWithResource(carContext, R.drawable.carplay_icon_time)
        ).build()

        val rowBuilder = Row.Builder()
            .setImage(icon, Row.IMAGE_TYPE_LARGE)
            .setTitle("${arrivalTime}抵達")

        // With no details the row keeps only its title rather than an empty text line.
        if (detailsJoined.isNotBlank()) {
            rowBuilder.addText(detailsJoined)
        }
        return rowBuilder.build()
    }

    private fun formatRemainTime(remainInfo: RG_REMAIN_INFO): String {
        // A time of zero or less gives an empty string, which createTimeRow then drops.
        // The engine's time is in minutes (as CarNavigationProvider reads it), DurationInfo's in seconds.
        return if (remainInfo.time <= 0) {
            ""
        } else {
            // For example, a time of 5 is passed to DurationInfo as 300.
            DurationInfo(remainInfo.time * 60).format()
        }
    }

    private fun refreshRenderer() {
        // Without an active route the renderer is left as it is.
        if (NaviController.hasActiveRoute().not()) return
        surfaceRenderer.startRoutePreview()
    }

    override fun onGetTemplate(): Template {
        val paneItems = Pane.Builder()
            .addRow(createLocationRow())
            .addRow(createTimeRow())
            .addAction(createContinueAction())
            .build()

        val paneTemplateBuilder = PaneTemplate.Builder(paneItems)
            .setHeader(
                Header.Builder()
                    .setTitle("路徑全覽")
                    .setStartHeaderAction(Action.BACK)
                    .build()
            )

        // MapWithContentTemplate needs API level 7, so older hosts get the plain pane and the map
        // strip and pan listener are never built.
        if (carContext.carAppApiLevel < 7) {
            return paneTemplateBuilder.build()
        }

        //api level 7
        val mapActionStrip = ActionStrip.Builder()
            .addAction(panAction)
            .addAction(zoomInAction)
            .addAction(zoomOutAction)
            .build()

        val mapController = MapController.Builder()
            .setMapActionStrip(mapActionStrip)
            .setPanModeListener { isPanning ->
                surfaceRenderer.setGestureEnabled(isPanning)
                if (isPanning.not()) {
                    refreshRenderer()
                }
                invalidate()
            }
            .build()

        val mapWithContentTemplateBuilder = MapWithContentTemplate.Builder()
            .setContentTemplate(paneTemplateBuilder.build())
            .setMapController(mapController)

        return mapWithContentTemplateBuilder.build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        // The screen type is set before the preview starts, each time the screen becomes started.
        surfaceRenderer.setCarScreenType(IconOption.Option4)
        with(mapNavigator) {
            capturePendingCount()
        }
        refreshRenderer()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)

    }

    private fun onContinueClicked() {
        goToNavigationScreen()
    }

    private fun zoomInClicked(carContext: CarContext) {
        mapNavigator.startNavigation(carContext)
    }

    private fun zoomOutClicked(carContext: CarContext) {
        mapNavigator.stopNavigation(carContext)
    }
}
