/*
 * Shows the available routing options under a title given by the caller, and stores the one
 * picked. The options and the current selection both come from a RoutingSettings instance created
 * per screen. Picking a row saves that option. When the screen was opened with shouldReroute, it
 * then asks RerouteHelper to recompute the current route. A zero status leads to a replan and a
 * screen refresh, and any other status is shown in a toast.
 */
package com.tortafen.car.navigation.car.screen

import android.content.Context
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.navi.NavigationRouter
import com.tortafen.navi.RouteCalculator
import com.tortafen.naviking.telemetrics.R
import g8.buildActionStrip
import g8.getCarHelper
import g8.invalidateScreen
import g8.screenString
import g8.setScreenName
import app.car.ext.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l8.RoutingSettings
import l8.RoutingSettings.RoutingDisplayInfo
import p8.RerouteHelper

class SettingsRoutingModeScreen(
    carContext: CarContext,
    shouldReroute: Boolean,
    displayTitle: String
) : Screen(carContext), DefaultLifecycleObserver {

    private val shouldReroute: Boolean
    private val displayTitle: String
    private val routingSettings: RoutingSettings

    init {
        this.shouldReroute = shouldReroute
        this.displayTitle = displayTitle
        this.routingSettings = RoutingSettings(carContext)
        this.lifecycle.addObserver(this)
    }

    /**
     * Row i is titled from option i, so the position passed to the selection listener indexes
     * straight back into the options list.
     */
    private fun buildRoutingList(): ItemList {
        val routeOptions = getRoutingOptions(carContext)
        val listItemModels = routeOptions.map {
            Row.Builder()
                .setTitle(it.title)
                .build()
        }
        val selected = getSelectedRoutingIndex(carContext)

        return ItemList.Builder().apply {
            setOnSelectedListener(::onRoutingSelected)
            setSelectedIndex(selected)
            listItemModels.forEach(::addItem)
        }.build()
    }

    private fun onRoutingSelected(index: Int) {
        // Fetches the options again instead of reusing the list from buildRoutingList, so index
        // must still be in range for the list returned now, otherwise the lookup throws.
        val routeOptions = getRoutingOptions(carContext)
        applyRouting(carContext, routeOptions[index])
        startRerouteIfInNavi(shouldReroute)
    }

    /**
     * Launches on the main dispatcher, so the toasts and the reroute call start on the main
     * thread. The shouldReroute check happens inside the coroutine, so a Job is returned either
     * way.
     */
    private fun startRerouteIfInNavi(shouldReroute: Boolean) =
        CoroutineScope(Dispatchers.Main).launch {
            if (!shouldReroute) return@launch

            showToast("重新規劃中...")
            val currentRoute = NavigationRouter.getCurrentRoute()
            // The progress toast has already been shown at this point. With no route data, the
            // coroutine stops here and no result toast follows.
            currentRoute.getRouteData() ?: return@launch

            RerouteHelper(carContext).reroute(currentRoute) { status ->
                if (status == 0) {
                    refreshAfterReroute()
                } else {
                    showRouteFailed(status)
                }
            }
        }

    private fun refreshAfterReroute() {
        replanRoute()

        getCarHelper().getSessionManager().application
    }

    private fun replanRoute() {
        // Passes triggerReroute as false. The callback restarts routing only when getCarHelper
        // returns an application, and is skipped on null.
        RouteCalculator.replan(
            carContext = carContext,
            triggerReroute = false
        ) {
            getCarHelper().getApplication()?.let {
                RouteCalculator.restartRouting(it)
            }
        }
        // Requests a new template, so onGetTemplate rebuilds the list from the stored selection.
        invalidateScreen()
    }

    private fun showRouteFailed(status: Int) {
        showToast("規劃失敗!($status)")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setScreenName(screenString(R.string.auto_ga_screen_setting_routing))
    }

    override fun onGetTemplate(): Template {
        return ListTemplate.Builder().apply {
            setSingleList(buildRoutingList())
            setHeaderAction(Action.BACK)
            setTitle(displayTitle)
            setActionStrip(buildActionStrip())
        }.build()
    }


    fun getSelectedRoutingIndex(context: Context): Int {
        return routingSettings.getSelectedIndex(context)
    }

    fun getRoutingOptions(context: Context): List<RoutingDisplayInfo> {
        return routingSettings.getOptions(context)
    }

    fun applyRouting(context: Context, routingDisplayInfo: RoutingDisplayInfo) {
        routingSettings.setRouting(context, routingDisplayInfo)
    }
}
