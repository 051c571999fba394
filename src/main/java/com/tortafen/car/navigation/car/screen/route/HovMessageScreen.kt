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

/**
 * Asks whether to keep the current route or avoid HOV lanes. Each button stores a RouteOption
 * through setResult; leaving with Back stores none.
 */
class HovMessageScreen(
    carContext: CarContext,
    longTextMessage: CharSequence
) : Screen(carContext), DefaultLifecycleObserver {

    private val message: CharSequence = longTextMessage
    init { lifecycle.a(this) }

    /**
     * Both buttons end here, so a result is always set before the screen manager call that
     * follows.
     */
    private fun finishWithRouteOption(option: RouteOption) {
        setResult(option)
        carContext.getScreenManager().j()
    }

    override fun d(owner: LifecycleOwner) = Unit

    override fun onGetTemplate(): Template {
        // ParkedOnlyOnClickListener runs the click only while the car is parked, so neither choice
        // can be made while driving.
        val maintainAction = Action.Builder()
            .setTitle(getStringRes(R.string.hov_maintain_route))
            .setOnClickListener(ParkedOnlyOnClickListener.create { onMaintainRouteClicked(this) })
            .build()
        // FLAG_PRIMARY makes avoiding HOV the highlighted choice.
        val avoidAction = Action.Builder()
            .setTitle(getStringRes(R.string.hov_avoid_route))
            .setFlags(Action.FLAG_PRIMARY)
            .setOnClickListener(ParkedOnlyOnClickListener.create { onAvoidHovClicked(this) })
            .build()
        
        return LongMessageTemplate.Builder(message)
            .setTitle(getStringRes(R.string.hov_dialog_title))
            .c(Action.BACK)
            .a(maintainAction)
            .a(avoidAction)
            .build()
    }

    override fun p(owner: LifecycleOwner) {
        trackPage(getStringRes(R.string.auto_ga_screen_favorite))
    }

    override fun r(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.r(owner)
    override fun t(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.t(owner)
    override fun v(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.v(owner)
    override fun z(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.z(owner)

    private fun onMaintainRouteClicked(screen: HovMessageScreen) {
        screen.finishWithRouteOption(RouteOption.MAINTAIN_ROUTE)
    }

    private fun onAvoidHovClicked(screen: HovMessageScreen) {
        screen.finishWithRouteOption(RouteOption.AVOID_HOV)
    }
}
