/*
 * Shows a long text message in the car UI that asks the driver to either keep the current route or
 * avoid HOV lanes, and returns the choice to the screen that pushed it. Both actions call
 * finishWithRouteOption, which stores a RouteOption as the screen result and then pops the screen.
 * The header back action pops without setting any result. Both click listeners are
 * ParkedOnlyOnClickListener, so the host only delivers the clicks while the car is parked.
 */
package com.tortafen.car.navigation.car.screen.route

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.LongMessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.tortafen.naviking.telemetrics.R

import app.car.ext.getScreenManager
import app.car.ext.getStringRes
import app.car.ext.trackPage

import app.ui.state.RouteOption

class HovMessageScreen(
    carContext: CarContext,
    longTextMessage: CharSequence
) : Screen(carContext), DefaultLifecycleObserver {

    private val message: CharSequence = longTextMessage
    /**
     * The screen registers itself as an observer of its own lifecycle so that onStart runs and
     * records the page view.
     */
    init { lifecycle.addObserver(this) }

    private fun finishWithRouteOption(option: RouteOption) {
        // The result has to be set before pop, so that it is already in place when the screen is
        // removed and the result is handed back to the caller.
        setResult(option)
        carContext.getScreenManager().pop()
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onGetTemplate(): Template {
        val maintainAction = Action.Builder()
            .setTitle(getStringRes(R.string.hov_maintain_route))
            .setOnClickListener(ParkedOnlyOnClickListener.create { onMaintainRouteClicked(this) })
            .build()
        // This action is flagged primary, so the host can give avoiding HOV more emphasis than
        // keeping the route.
        val avoidAction = Action.Builder()
            .setTitle(getStringRes(R.string.hov_avoid_route))
            .setFlags(Action.FLAG_PRIMARY)
            .setOnClickListener(ParkedOnlyOnClickListener.create { onAvoidHovClicked(this) })
            .build()
        
        return LongMessageTemplate.Builder(message)
            .setTitle(getStringRes(R.string.hov_dialog_title))
            .setHeaderAction(Action.BACK)
            .addAction(maintainAction)
            .addAction(avoidAction)
            .build()
    }

    override fun onStart(owner: LifecycleOwner) {
        trackPage(getStringRes(R.string.auto_ga_screen_favorite))
    }

    override fun onStop(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onStop(owner)
    override fun onPause(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onPause(owner)
    override fun onDestroy(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onDestroy(owner)
    override fun onResume(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onResume(owner)

    /**
     * The screen is passed in explicitly. Inside the listener lambda, this still refers to the
     * enclosing screen, so the same instance is finished.
     */
    private fun onMaintainRouteClicked(screen: HovMessageScreen) {
        screen.finishWithRouteOption(RouteOption.MAINTAIN_ROUTE)
    }

    private fun onAvoidHovClicked(screen: HovMessageScreen) {
        screen.finishWithRouteOption(RouteOption.AVOID_HOV)
    }
}
