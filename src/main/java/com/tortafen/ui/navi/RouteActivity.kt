/*
 * Shows route-planning results as a Compose preview screen bound to NavigationViewModel, with a
 * trip panel over the native map. Effects from the view model are collected while the activity is
 * started and dispatched to UI actions, NaviBridge engine calls, analytics events or a new routing
 * pass. Rerouting builds a RouteNavigationCallback, a RoutePlanController host that shows a
 * progress dialog, reports plan errors and relaunches this screen or the map. Leaving by back or
 * by a Dismiss effect first hands the route to the engine through startRouteOnEngine and then
 * finishes. Most engine-facing steps return early when the app's engine service has no engine.
 */
package com.tortafen.ui.navi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.SurfaceHolder
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.RouteActivityBinding
import app.extensions.*
import app.main.NavigationViewModel
import app.main.RouteTripUpdateInfo
import app.main.RoutingOptionModel
import app.navi.guidance.RoutePlanOption
import app.navi.route.NavigationAction
import app.navi.route.NaviEffect
import app.navi.route.VehicleType
import mapview.updateRouteView
import app.navi2.NaviBridge
import app.place.logFirebaseEvent
import app.push.NonNullText
import app.push.TextGuard
import app.route.RoutePreviewRoute
import app.theme2.naviKingTheme
import com.google.android.gms.common.GoogleApiAvailability
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.RoutePlanController
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.ClassLookup
import com.tortafen.utility.DialogFactory
import kotlinx.coroutines.launch
import group.tracking.GroupGaData
import ui.compose.component.UnscaledFontProvider

class RouteActivity : RouteHiltActivity() {

    companion object {
        /**
         * parseArgs reads the DoSimulate extra back into the view model, but it does not read
         * hasPurchase.
         */
        fun newIntent(context: Context, doSimulate: Boolean, hasPurchase: Boolean): Intent {
            return Intent(context, RouteActivity::class.java).apply {
                putExtra("DoSimulate", doSimulate)
                putExtra("hasPurchase", hasPurchase)
            }
        }
    }

    private val viewModel by viewModels<NavigationViewModel>()

    /**
     * Assigned in setLayout; onReady, applyImageSize, clearMap and setMapBounds read it and throw
     * if setLayout has not run first.
     */
    private lateinit var binding: RouteActivityBinding

    /** The engine the route is handed to when this screen is left; null while the engine service is not bound. */
    private val routeSource get() = (applicationContext as? NaviKingApp)?.engineService?.engine

    override fun getLayoutResId(): Int = R.layout.ui_compose_navigation_screen

    override fun getPageName(): String = getString(R.string.ga_page_view_routing_result)

    /**
     * The engine may be null here, and it is passed through to the conversion as it is.
     */
    override fun getPoiInfo(): PlaceInfo2 =
        poiData.ndbMixResult.toPoiInfoFromEngine((applicationContext as? NaviKingApp)?.engineService?.engine)

    override fun onReady() {
        super.onReady()
        // The clicked item's index selects the route in the view model, so panel order must match
        // the view model's route order.
        binding.routeTripPanel.setOnItemClick { _, _, index, _ ->
            viewModel.selectRoute(index)
        }
    }

    override fun setLayout(layoutId: Int) {
        val layout = RouteActivityBinding.inflate(layoutInflater)
        setContentView(layout.root)
        this.binding = layout
        binding.lifecycleOwner = this
        binding.composeView.setContent {
            UnscaledFontProvider {
                naviKingTheme {
                    // getRouteInfoSource always returns null, so the screen always receives
                    // viewModel::refreshCurrentRoute as its refresh action.
                    RoutePreviewRoute(viewModel, getRouteInfoSource() ?: viewModel::refreshCurrentRoute)
                }
            }
        }
    }

    /**
     * Returns without routing when there is no engine or buildRouteState yields null; otherwise it
     * takes the route plan and vehicle app index from the selected vehicle, and launchRouting runs
     * the plan through the callback's hooks.
     */
    override fun startNavigation(recalculate: Boolean) {
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine ?: return
        val routingOption = viewModel.buildRouteState(engine) ?: return
        val routePlanOption = routingOption.vehicle.routePlan
        val vehicleType = routePlanOption.vehicleData.appIndex
        val callback = RouteNavigationCallback(
            routingOption, engine, this, routePlanOption, vehicleType, application, routingOption.option
        )
        callback.launchRouting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getString(R.string.ui_name_navi_route))
        registerBackHandler()
        hideActionBar()
        // Effect collection is registered here, and it only runs while the activity is at least
        // STARTED.
        collectViewState()
        applyImageSize()
        getNaviKingApp().updateCurrentActivity(this)
    }

    private fun collectViewState() {
        val events = viewModel.events
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event ->
                    when (event) {
                        // Goes through onBackPressed, so the registered back handler hands the
                        // route to the engine and then finishes.
                        NaviEffect.Arrive -> onBackPressed()
                        NaviEffect.Pause -> showExitDialog()
                        NaviEffect.Back -> clearMap()
                        is NaviEffect.NaviResult -> handleUiEvent(event.result)
                        is NaviEffect.GooglePlayDialog -> showPlayServicesError(event.resultCode)
                        is NaviEffect.SizeChanged -> applyEngineRoute(event.size.packedValue)
                        is NaviEffect.StartNavigation -> checkSubscription()
                        is NaviEffect.TripInfoUpdate -> setMapBounds(event.info)
                        // A Stop effect starts a new routing pass with the current view model
                        // state.
                        NaviEffect.Stop -> startNavigation(false)
                        NaviEffect.Dismiss -> {
                            // Same order as the back handler: the route goes to the engine before
                            // the activity finishes.
                            viewModel.startRouteOnEngine(routeSource)
                            finish()
                        }
                        is NaviEffect.AvoidanceChanged -> onAvoidanceSelected(event.type)
                        is NaviEffect.HovEvent -> showHovMessage(event.crossHov)
                        // Refresh and HovAvoid only log an analytics event with this page's name;
                        // they change no route state.
                        NaviEffect.Refresh -> logFirebaseEvent(
                            NonNullText.passText(getString(R.string.ga_click_hov_info)),
                            TextGuard.guardText(getPageName())
                        )
                        NaviEffect.HovAvoid -> logFirebaseEvent(
                            NonNullText.passText(getString(R.string.ga_click_hov_avoid)),
                            TextGuard.guardText(getPageName())
                        )
                        NaviEffect.Resume -> Unit
                    }
                }
            }
        }
    }

    private fun applyImageSize() {
        // Returns when the panel has no first child or the engine is missing, so the offset is
        // only sent once both exist.
        val imageSize = binding.routeTripPanel.getChild(0)?.imageSizeForObb ?: return
        if ((application as? NaviKingApp)?.engineService?.engine == null) return
        // The image size's integer x and y are converted to floats for the engine's text offset.
        NaviBridge.setRouteTextObbOffset(imageSize.x.toFloat(), imageSize.y.toFloat())
    }

    private fun showPlayServicesError(resultCode: Int) {
        // 200 is the request code handed to the Play services resolution dialog
        GoogleApiAvailability.getInstance()
            .getErrorDialog(this, resultCode, 200)
            ?.show()
    }

    override fun onResume() {
        super.onResume()
        syncSettings()
        // Unlocks the route on every resume, undoing the lock that onMapTouchDown sets.
        viewModel.setRouteLocked(false)
    }

    override fun onPause() {
        super.onPause()
        // The view model pauses whenever the activity leaves the foreground.
        viewModel.pause()
    }

    private fun registerBackHandler() {
        // The callback is bound to this activity's lifecycle and is always enabled, so back never
        // falls through to default finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.startRouteOnEngine(routeSource)
                finish()
            }
        })
    }

    private fun syncSettings() {
        // Both settings are read before the engine check: showRoute drives TMC on the route and
        // showStatus drives the location polyline.
        val showStatus = NaviSettings.TrafficDisplaySettings.isTrafficStatusShown(this)
        val showRoute = NaviSettings.TrafficDisplaySettings.isRouteTrafficShown(this)
        if ((application as? NaviKingApp)?.engineService?.engine == null) return
        NaviBridge.setTmcEnable(showRoute)
        NaviBridge.showLocPolyline(showStatus)
    }

    override fun onMapResumed() = Unit

    override fun parseArgs(args: Bundle?) {
        if (args == null) return
        // API 33 and later use the typed getParcelable; older versions use the untyped call and a
        // safe cast, so a value that is not GroupGaData becomes null.
        val gaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("gaData", GroupGaData::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("gaData") as? GroupGaData
        }
        // Any missing boolean extra reads as false.
        viewModel.setRouteFilter(
            gaData,
            args.getBoolean("DoSimulate"),
            args.getBoolean("wontStartTimer"),
            args.getBoolean("isFromTrip"),
        )
    }

    override fun pauseMap() {
        // true holds rendering while the map is paused, and resumeMap releases it with false.
        NaviBridge.waitRendering(true)
    }

    override fun resumeMap() {
        NaviBridge.waitRendering(false)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        // The zoom is recomputed from the new surface width and height after the base class
        // handles the change.
        viewModel.updateMapZoom(width, height)
    }

    override fun onMapTouchDown() = viewModel.lockRoute()

    override fun onMapTouchUp(x: Int, y: Int) {
        super.onMapTouchUp(x, y)
        viewModel.onMapTapped(x, y)
    }

    /**
     * A RoutePlanController host for one routing pass: prepareRouting shows the progress dialog,
     * hideLoading dismisses it, startNavigation hands the chosen plan to the view model, and
     * applyRoutePlan reports failures.
     */
    internal class RouteNavigationCallback(
        private val routingOption: RoutingOptionModel,
        private val engine: com.tortafen.engine.Engine,
        private val activity: RouteActivity,
        private val routePlanOption: RoutePlanOption,
        private val vehicleType: VehicleType,
        application: android.app.Application,
        routingTaskOption: com.tortafen.navi.RoutingTaskOption,
    ) : RoutePlanController(application, routingTaskOption) {

        /**
         * Set by prepareRouting and dismissed by hideLoading only when it is still showing.
         */
        private var progressDialog: android.app.AlertDialog? = null

        override fun getActivity(): Activity = activity

        /**
         * Routing is treated as online only when Google services are ready on the activity.
         */
        override fun isRouteOnline(): Boolean = activity.isGoogleServicesReady()

        override fun hideLoading() {
            // The routing progress is shown and hidden as the other RoutePlanController hosts do.
            if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        }

        override fun startNavigation() {
            if (getActivity() == null) return
            // In demo mode the running navigation is stopped before the new plan and vehicle type
            // reach the view model.
            if (routingOption.isDemoMode) NaviController.stopNavi(engine)
            activity.viewModel.onRoutePlanOptionChanged(routePlanOption, vehicleType)
        }

        override fun prepareRouting() {
            progressDialog = AlertDialogUtils.showProgressDialog(activity)
        }

        override fun applyRoutePlan(routingPlanCode: RoutingPlanCode) {
            (activity.applicationContext as? NaviKingApp)?.engineService?.engine ?: return
            // The error dialog is built from the routing plan code; dismissing it opens the map
            // only in simulate mode, and in every case it finishes this activity.
            RoutePlanController.getRoutePlanErrorDialog(activity, routingPlanCode) { di, _ ->
                di?.dismiss()
                // Simulation counts only when the routing option enters simulate mode.
                val doSimulate = routingOption.option.shouldEnterSimulateMode
                activity.launchMapAndFinish(doSimulate)
            }.show()
        }

        override fun launchMapActivity(intent: Intent) {
            activity.startActivity(intent)
        }

        override fun showRouteResult(doSimulate: Boolean, hasPurchase: Boolean) {
            // Starts a fresh instance of this screen with the simulate and purchase flags as
            // extras.
            activity.startActivity(newIntent(activity, doSimulate, hasPurchase))
        }
    }

    private fun checkSubscription() {
        // The action runs only through runOrShowMessage, which is given the Play services
        // availability flag.
        viewModel.runOrShowMessage(isPlayServicesAvailable()) {
            openSubscriptionOrStart()
        }
    }

    private fun openSubscriptionOrStart() {
        // When Google services are not ready, the subscription screen opens for result 777;
        // otherwise the navigation target is shared at once.
        if (!this.isGoogleServicesReady()) {
            // 777 is the request code checked in onActivityResult
            UINewSubscriptionActivity.startForResult(this, 777)
            return
        }
        viewModel.shareNaviTarget()
    }

    private fun onSubscriptionResult(resultCode: Int) {
        // Sharing needs both RESULT_OK and Google services being ready by the time the result
        // returns.
        if (resultCode == Activity.RESULT_OK && this.isGoogleServicesReady()) {
            viewModel.shareNaviTarget()
        }
    }

    private fun launchMapAndFinish(doSimulate: Boolean) {
        // With doSimulate false, the activity only finishes; with true, the map activity is
        // started first.
        if (doSimulate) startActivity(createMapIntent())
        finish()
    }

    private fun createMapIntent(): Intent {
        // hasPermissionState true picks AutoMainActivity and false picks MapViewActivity;
        // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of stacking a
        // new one.
        val cls = if (this.hasPermissionState()) {
            resolveActivityClass(true, false, "")
        } else {
            resolveActivityClass(false, false, "")
        }
        return Intent(this, cls).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    private fun resolveActivityClass(isCar: Boolean, isFromNavi: Boolean, name: String?): Class<*> {
        // createMapIntent always passes an empty name, so from there the class depends only on
        // isCar.
        if (!isFromNavi && !name.isNullOrEmpty()) return ClassLookup.loadClass(name)
        return if (isCar) AutoMainActivity::class.java else MapViewActivity::class.java
    }

    private fun showHovMessage(crossHov: Boolean) {
        // One of two fixed labels is chosen by crossHov and logged with the HOV analytics event.
        val result = if (crossHov) "高乘載_會遇到" else "高乘載_不會遇到"
        logFirebaseEvent(
            NonNullText.passText(getString(R.string.ga_show_hov)),
            TextGuard.guardText(result)
        )
    }

    private fun showExitDialog() {
        DialogFactory.createGpsOffDialog(this) { dialog, _ ->
            dialog.dismiss()
        }.show()
    }

    private fun getRouteInfoSource(): (() -> Unit)? = null

    private fun clearMap() = binding.routeTripPanel.hideAll()

    fun onAvoidanceSelected(type: AvoidanceType) {
        TargetPointUtil.getRouteState().addAvoidance(type)
        startNavigation(false)
    }

    private fun handleUiEvent(event: NavigationAction) {
        // NoAction shows the dialog, IntentAction launches its intent, and any other action
        // throws.
        if (event == NavigationAction.NoAction) {
            showExitDialog()
            return
        }
        if (event !is NavigationAction.IntentAction) {
            throw NoWhenBranchMatchedException()
        }
        startRouteIntent(event.intent)
    }

    private fun applyEngineRoute(size: Long) {
        // size is the packed value from the SizeChanged effect, and it is passed to
        // updateRouteView unchanged.
        val engine = (application as? NaviKingApp)?.engineService?.engine ?: return
        updateRouteView(engine, mapView, size)
    }

    private fun startRouteIntent(intent: Intent) {
        // Group analytics data is sent before the intent starts.
        viewModel.sendGroupGaData()
        startActivity(intent)
    }

    private fun setMapBounds(info: RouteTripUpdateInfo) {
        binding.routeTripPanel.updateTripInfo(info.index, info.x, info.y, info.routeTripInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 777 matches the request code used in openSubscriptionOrStart, and other codes are
        // ignored.
        if (requestCode == 777) onSubscriptionResult(resultCode)
    }
}
