package com.tortafen.car.navigation.car.screen

import android.app.Application
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.car.screen.CarNavigationController
import app.car.screen.SurfaceEffect
import app.car.ext.getNaviManager
import app.car.ext.handleRouteState
import app.car.ext.isEngineReady
import app.car.screens.TripReportScreen
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.car.screen.KeywordSearchCarScreen.SearchType
import com.tortafen.car.navigation.car.screen.setting.SettingsScreen
import com.tortafen.car.navigation.nav.NavigationGuidance
import com.tortafen.engine.Engine
import com.tortafen.navi.RouteInfo
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The car app's root screen (marker "navigationScreen"): the map surface with the guidance that the
 * navigation service sends (the turn and its distance while navigating, else the road text), a menu
 * into the search grid and the car settings; while guiding, the surface/elevated road switch, stop
 * and the route overview; the trip report after arrival.
 * NavigationSession builds it and forwards guidance, NavigationService starts a target on it, and
 * the older place lists report back through its listeners.
 */
class NavigationScreen(
    carContext: CarContext,
    private val callbacks: Callbacks,
    val surfaceRenderer: SurfaceRenderer
) : Screen(carContext), DefaultLifecycleObserver {

    /** What the session hands the screen: its parsed car intent, stop and the licence check. */
    interface Callbacks {
        fun consumePendingAction(): SearchType?
        fun onStopNavigation()
        fun onCheckLicense()
    }

    /** The grid place list reports that it was left. */
    interface Listener {
        fun onDismiss()
    }

    /** The place list reports that a navigation was chosen. */
    interface NavigationListener {
        fun onNavigationEvent()
    }

    private var guidance: NavigationGuidance? = null
    private var engine: Engine? = null
    private var darkMode = false
    private val controller = CarNavigationController.Factory.create(carContext, lifecycleScope)

    init {
        lifecycle.addObserver(this)
        // A target left from a previous drive is offered once the screen starts (emitScreenState);
        // the trip's figures, once arrived, as the trip report, whose upload or close settles the record.
        lifecycleScope.launch {
            controller.eventStream.collect { effect ->
                when (effect) {
                    is SurfaceEffect.ResumeNavigationTarget ->
                        screenManager.push(ResumeNavigationScreen(carContext, surfaceRenderer, effect.displayData))
                    is SurfaceEffect.EsgAlert -> with(effect.esgState) {
                        // The report's label is metres; the trip state gives the distance in its unit (km from 1 km).
                        val metres = if (unit == "km") (distance.trim().toDouble() * 1000).roundToInt().toString() else distance
                        screenManager.push(TripReportScreen(carContext, isBusinessUser, time, metres, carbonEmissions,
                            { controller.updateScreenMode(true) }, { controller.updateScreenMode(false) }))
                    }
                    else -> Unit
                }
            }
        }
    }

    fun setEngine(engine: Engine, darkMode: Boolean) {
        this.engine = engine
        this.darkMode = darkMode
        invalidate()
    }

    fun onNavigationUpdate(model: NavigationGuidance) {
        guidance = model
        invalidate()
    }

    /** Guidance that was shown is dropped, so the screen falls back to the road name. */
    fun clearAlerts() {
        guidance = guidance?.let { NavigationGuidance.Factory.ofRoadName(it.currentRoadName) }
        invalidate()
    }

    /** A target sent from the phone: a resumed one goes straight to guidance, others to preview. */
    fun startNavigationTarget(resume: Boolean, targetManager: RouteInfo) {
        if (!resume) {
            RoutePreviewScreen.Launcher.pushScreen(
                carContext.applicationContext as Application, carContext, surfaceRenderer, targetManager, isEngineReady()
            ) { handleRouteState(it) }
        }
        invalidate()
    }

    override fun onStart(owner: LifecycleOwner) {
        // The session forwards the navigation service's guidance only once this screen has started.
        getNaviManager().resetTimer()
        callbacks.onCheckLicense()
        controller.emitScreenState(carContext)
        // An intent that arrived before this screen existed is applied once, when it first shows.
        when (val action = callbacks.consumePendingAction()) {
            is SearchType.OkGoogle, is SearchType.Keyboard ->
                screenManager.push(KeywordSearchCarScreen(carContext, surfaceRenderer, action))
            else -> Unit
        }
    }

    private fun icon(resId: Int) = CarIcon.Builder(IconCompat.createWithResource(carContext, resId)).build()

    override fun onGetTemplate(): Template {
        val current = guidance
        val strip = ActionStrip.Builder()
            .addAction(
                Action.Builder().setIcon(icon(R.drawable.android_auto_phone_icon_search))
                    .setOnClickListener {
                        screenManager.push(MainGridMenuCarScreen(carContext, surfaceRenderer, true))
                    }.build()
            )
            .addAction(
                Action.Builder().setIcon(icon(R.drawable.icon_car_setting))
                    .setOnClickListener { screenManager.push(SettingsScreen(carContext)) }
                    .build()
            )
        val builder = NavigationTemplate.Builder()
        if (current?.destinations != null || current?.nextTurnDistance != null) {
            strip.addAction(
                Action.Builder().setTitle(carContext.getString(R.string.auto_title_bridge_switch))
                    .setOnClickListener { screenManager.push(BridgeSwitchScreen(carContext, surfaceRenderer)) }
                    .build()
            )
            strip.addAction(Action.Builder().setTitle("結束").setOnClickListener { callbacks.onStopNavigation() }.build())
            builder.setMapActionStrip(
                ActionStrip.Builder().addAction(
                    Action.Builder().setIcon(icon(R.drawable.android_auto_phone_icon_route))
                        .setOnClickListener { screenManager.push(RouteOverviewCarScreen(carContext, surfaceRenderer)) }
                        .build()
                ).build()
            )
        }
        builder.setActionStrip(strip.build())
        // While navigating, the provider's guidance holds the turn steps (current, then the next when built).
        val step = current?.waypoints?.firstOrNull() as? Step
        when {
            current == null -> Unit
            current.rerouting -> builder.setNavigationInfo(RoutingInfo.Builder().setLoading(true).build())
            step != null && current.nextTurnDistance != null -> builder.setNavigationInfo(
                RoutingInfo.Builder().setCurrentStep(step, current.nextTurnDistance)
                    .apply { (current.waypoints.getOrNull(1) as? Step)?.let { setNextStep(it) } }.build()
            )
            else -> builder.setNavigationInfo(MessageInfo.Builder(current.currentRoadName.ifEmpty { " " }).build())
        }
        val distance = current?.totalDistance
        val arrival = current?.arrivalTime
        if (distance != null && arrival != null) {
            builder.setDestinationTravelEstimate(
                TravelEstimate.Builder(distance, arrival).setRemainingTimeSeconds(current.remainingTime).build()
            )
        }
        return builder.build()
    }
}
