/*
 * Plans a route and then either opens navigation or handles the failure. launchRouting runs on the
 * main-thread scope: it shows loading, then doInBackground computes the route on the IO dispatcher
 * with the saved vehicle's route plan, and applyResult handles the outcome. A success syncs the
 * RouteInfo singleton into NaviController and starts navigation, either as a route preview or by
 * opening the map screen. A failure reports the code, hands it to the subclass, and can reset the
 * navigation session. Subclasses supply the activity, the loading UI and how results are shown.
 */
package com.tortafen.navi

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.NaviKingApp
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionChangeListener
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.TrackReporter
import app.extensions.setLandscapeOrientationIfNotNull
import app.car.ext.getErrorMessage
import app.car.ext.getErrorMessageWithCode
import app.navi.NaviStopOption
import app.navi.guidance.RouteType
import app.navi.route.NavigationAction
import app.navi.route.VehicleTypeManager
import app.navi2.NaviBridge
import app.trip3.TripArriveCollectData
import analytics.AnalyticsLogger
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class RoutePlanController(
    private val application: Application,
    private val option: RoutingTaskOption
) {
    private val coroutineContext: CoroutineDispatcher = Dispatchers.Main
    /**
     * Coroutines launched here resume on the main thread, so loading, callback and dialog work in
     * applyResult stays on the UI thread.
     */
    private val coroutineScope = CoroutineScope(coroutineContext)

    private var callback: ActionChangeListener? = null
    private val engine = (application as? NaviKingApp)
        ?.engineService?.engine

    abstract fun getActivity(): Activity?

    private fun clearSession() {
        // Passes the shared RouteInfo instance so NaviController's route points match the route
        // that was just calculated.
        val session = NaviController
        val selector = createRouteSession()
        session.syncRoutePoints(selector)
    }

    private fun createRouteSession(): RouteInfo {
        return RouteInfo.getInstance()
    }

    /**
     * A null result, meaning there was no activity or engine, still reaches the callback and still
     * hides loading, but it takes neither branch.
     */
    private fun applyResult(result: Result<Unit>?) {
        val userInNavi = option.isInNavi
        callback?.onActionChanged(userInNavi, result)

        result?.let {
            when (it) {
                is Result.Success -> {
                    // Syncing comes before startNavigation, so the preview or map screen sees the
                    // new route points.
                    clearSession()
                    startNavigation()
                }
                is Result.Fail -> {
                    handleRoutePlan(it.value as RoutingPlanCode)
                }
            }
        }

        // Runs on every outcome. If showLoading returned early because there was no activity,
        // hideLoading is still called even though prepareRouting was not.
        hideLoading()
        //restore orientation after routing end
        getActivity()?.let {
            it.setLandscapeOrientationIfNotNull(false)
        }
    }

    fun launchRouting() {
        // showLoading and applyResult run on Main, and doInBackground suspends while it switches
        // to IO. The UI steps therefore bracket the route calculation in that order.
        coroutineScope.launch {
            showLoading()
            val result = doInBackground()
            applyResult(result)
        }
    }

    fun setCallback(callback: ActionChangeListener?) {
        this@RoutePlanController.callback = callback
    }

    private fun showLoading() {
        // Without an activity, neither prepareRouting nor the landscape lock runs, but routing
        // still proceeds.
        val activity = getActivity() ?: return

        prepareRouting()
        activity.setLandscapeOrientationIfNotNull(true)
    }

    abstract fun prepareRouting()
    abstract fun hideLoading()

    abstract fun isRouteOnline(): Boolean



    // the function will be called in background thread
    open suspend fun doInBackground(
        context: CoroutineDispatcher = Dispatchers.IO
    ): Result<Unit>? {
        return withContext(context) {
            // The vehicle state is reloaded on each run, so a vehicle change since the last plan
            // is used. It is read before the activity check, so it is loaded even when the method
            // returns null.
            val option = VehicleTypeManager.loadVehicleState(application).vehicle
            val activity = getActivity() ?: return@withContext null
            val engine = (activity.applicationContext as? NaviKingApp)?.engineService?.engine ?: return@withContext null
            // The detour check time is reset before each new calculation.
            engine.systemEngine.resetDetourCheckTime()
            val service = NaviController
            val session = service.getInstance(engine)
            val selector = createRouteSession()
            val result = session.calculateRoute(activity, engine, selector, option.routePlan)
            result
        }
    }

    /**
     * The failure is reported to tracking first, then the subclass reacts to the code. The session
     * is reset only when the option asks for it and an engine is available.
     */
    private fun handleRoutePlan(code: RoutingPlanCode) {
        persistRoutePlan(code)
        applyRoutePlan(code)

        getActivity()?.let { activity ->
            val app = activity.applicationContext as? NaviKingApp
            val engine = app?.engineService?.engine
            if (engine != null && option.willStopRoutingAfterFail) {
                // Whether the target and the avoidances are cleared comes from the task option,
                // while the route plan option is always reinitialised for free navigation.
                val stopOption = NaviStopOption(
                    clearTarget = option.willClearTargetManagerAfterFail,
                    initRoutePlanOptionForFreeNavi = true,
                    clearAvoidanceOnFailure = option.clearAvoidanceOnFailure
                )
                val type = VehicleTypeManager.createRouteOptionState(activity)
                val service = NaviController
                service.getInstance(engine).initSession(activity, engine, stopOption, type)
            }
        }
    }

    abstract fun applyRoutePlan(code: RoutingPlanCode)

    open fun startNavigation() {
        val activity = getActivity() ?: return
        if (option.shouldStartRoutePreview) {
            // The preview branch gets the simulate flag and the subclass's online check. Only the
            // other branch checks location or starts the map.
            showRouteResult(option.shouldEnterSimulateMode, isRouteOnline())
        } else {
            val action = openMapView(application as NaviKingApp, activity, option.shouldEnterSimulateMode)
            when (action) {
                is NavigationAction.NoAction -> showPlanError(activity)
                is NavigationAction.IntentAction -> launchMapActivity(action.intent)
            }
        }
    }

    abstract fun showRouteResult(simulate: Boolean, isRouteOnline: Boolean)
    abstract fun launchMapActivity(intent: Intent)

    private fun showPlanError(activity: Activity) {
        val listener = DialogInterface.OnClickListener(::dismissDialog)
        val builder = DialogFactory.createGpsOffDialog(activity, listener)
        builder.show()
    }

    private fun persistRoutePlan(code: RoutingPlanCode) {
        // The route type is derived from the bridge's current guide index and sent along with the
        // failure code.
        val motorcycleMode = RouteType.fromCode(NaviBridge.getGuideIndex())
        TrackReporter.TrackEventReporter.reportRouteFailure(application, code, motorcycleMode)
    }

    companion object {

        fun openMapView(application: NaviKingApp,
                        context: Context,
                        simulate: Boolean,
                        tripArriveCollectData: TripArriveCollectData? = null,
                        extra: Bundle? = null): NavigationAction {

            // When location is off, the method returns before any analytics, session preparation
            // or trip recording happens.
            if (!AppUtils.isLocationEnabled2(context)) {
                return NavigationAction.NoAction
            }
            AnalyticsLogger.setUserProperty(application, "navi_types", "InNavi")

            if (extra != null) {
                FirebaseAnalytics.getInstance(application)
                    .logEvent("naviTarget", extra)
            }

            val engine = application.getEngineService()?.engine
            // Taken before prepareNaviScreen starts navigation: only a start during navigation is a reroute.
            val isRerouting = isRerouting()
            NaviController.getInstance(engine).prepareNaviScreen(application, simulate)
            val intent = MapViewActivity.createIntent(context)
            // With trip data, an analysis record is created that carries the rerouting flag.
            // Without trip data, any existing record is removed.
            if (tripArriveCollectData != null) {
                TripCollector.createAnalysisRecord(context, isRerouting, tripArriveCollectData)
            } else {
                TripCollector.removeRecord()
            }

            return NavigationAction.IntentAction(intent)
        }

        fun getRoutePlanErrorDialog(
            context: Context,
            routingPlanCode: RoutingPlanCode,
            listener: DialogInterface.OnClickListener? = null
        ): AlertDialog.Builder {
            // The first text is the error message with its code, built against the route_plan_fail
            // string. The second is the plain error message for the same code.
            return DialogFactory.createMessageDialog(
                context,
                routingPlanCode.getErrorMessageWithCode(context, R.string.route_plan_fail),
                routingPlanCode.getErrorMessage(context),
                listener
            )
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun isRerouting(): Boolean {
            val locator = LocationTracker.getInstance()
            val isMockLocation = locator?.isMockLocation() ?: false
            val isNavigating = NaviController.isNavigating()
            // Mock location also counts as rerouting. For example, a mock location while not
            // navigating gives true, and a real location while not navigating gives false. The
            // non-short-circuit `or` evaluates both values.
            return isMockLocation or isNavigating
        }

    }
}
