package app.auto.session

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.car.app.CarContext
import app.auto.session.UiEvent.PurchaseEvent
import app.auto.session.UiEvent.RoutingEvent
import app.common.MobileAppUiState
import app.common.RouteProvider
import app.device2.ConnectionTrigger
import app.engine.EngineStarter
import app.navi.NaviStopOption
import app.navi.route.VehicleTypeManager
import app.navi2.NaviBridge
import app.navi2.PackDownloadException
import app.navigation.auto.AutoScreenController
import app.navigation.auto.CarUiState
import app.navigation.auto.NavEvent
import app.navigation.auto.NavHost
import app.navigation.auto.PurchaseFlow
import app.navigation.auto.PurchaseState
import app.startup.SubscriptionManager
import analytics.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKing
import com.tortafen.NaviKingApp
import com.tortafen.OpeningActivity
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.car.navigation.car.NavigationCarAppService.UriHelper.Logger as Log
import com.tortafen.car.navigation.car.NavigationState
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.model.map.MapDisplayColorMode
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.RouteInfo
import com.tortafen.navi.TargetPointUtil
import com.tortafen.service.EngineService
import com.tortafen.utility.AppSettings
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MissingFileChecker
import com.tortafen.utility.PermissionUtil
import com.tortafen.worker.RoadClosureWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Manages the Car Session for Navigation.
 * Orchestrates interaction between [CarSessionHelper], [NavigationState], and [NavigationCarAppService].
 */
class CarSession private constructor() : AutoScreenController {

    /**
     * Uses a SupervisorJob, so one failing launched coroutine does not cancel the others. With
     * Dispatchers.Main.immediate, a launch made on the main thread runs at once instead of being
     * posted.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Set by attachHost and cleared in onBindService. Every call through it uses ?., so calls made
     * before a host is attached, or after the reset, do nothing.
     */
    private var actions: NavHost? = null

    /**
     * Inner class, so it can reach app, onStopService and loadRoadClosureIcon of this session.
     */
    private val helper: CarSessionHelper = CarSessionHelper()

    // 統一狀態容器
    private val navState = MutableStateFlow(MobileAppUiState())
    /**
     * Read-only view returned by getPrimaryState. Only setScreenState writes the backing flow, and
     * nothing shown ever resets it.
     */
    private val navStateFlow: StateFlow<MobileAppUiState> = navState.asStateFlow()

    // Car 專屬狀態
    private val uiState = MutableStateFlow(CarUiState())
    /**
     * Read-only view returned by getTertiaryState. All writes go through dispatchAction.
     */
    private val uiStateFlow: StateFlow<CarUiState> = uiState.asStateFlow()

    // 事件 Flow
    private val events = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    /**
     * The shared flow has no replay, so an event emitted while nobody collects is lost. With a
     * collector present, the single extra buffer slot lets one emit finish without waiting for a
     * busy collector.
     */
    private val eventFlow = events.asSharedFlow()

    /**
     * Read through the host on every access, so it is null until attachHost runs and again after
     * onBindService clears the host.
     */
    val app: NaviKingApp?
        get() = actions?.naviApp

    /**
     * Launched in the scope so the caller never suspends. Unlike emitCarEvent, it sends even when
     * the car app service has not been created.
     */
    fun emitNavEvent(event: PurchaseEvent) {
        scope.launch {
            events.emit(event)
        }
    }

    // 只有在 Car App Service 建立後才送出事件
    fun emitCarEvent(event: RoutingEvent): Boolean {
        // The false result tells the caller the event was dropped. Connection means
        // carAppServiceCreated, which onServiceStarted sets and the CarAppDestroyed reset in
        // onBindService clears.
        if (!isConnected()) {
            return false
        }
        scope.launch {
            events.emit(event)
        }
        return true
    }

    /**
     * Reflects sessionResumed, which dispatchAction sets on SessionResumed and clears on
     * SessionPaused.
     */
    override fun isNavigationReady(): Boolean {
            return uiState.value.sessionResumed
        }


    override fun getPrimaryState(): StateFlow<MobileAppUiState> =
        navStateFlow

    override fun getSecondaryState(): SharedFlow<UiEvent> =
        eventFlow

    override fun getTertiaryState(): StateFlow<CarUiState> =
        uiStateFlow

    fun setScreenState(state: RouteProvider) {
        // The update is atomic. The two created flags are only ever switched to true: other
        // branches copy them unchanged. For example, MAP_VIEW_ACTIVITY followed by ROUTE_ACTIVITY
        // leaves currentActivity as ROUTE_ACTIVITY with hasMapViewActivityOnCreated still true.
        navState.update { current ->

            when (state) {
                RouteProvider.MAP_VIEW_ACTIVITY -> current.copy(
                    currentActivity = state,
                    hasMapViewActivityOnCreated = true
                )

                RouteProvider.AUTO_MAIN_ACTIVITY -> current.copy(
                    currentActivity = state,
                    hasAutoMainActivityOnCreated = true
                )

                else -> current.copy(currentActivity = state)
            }
        }
    }

    override fun onCreateScreen() {
        emitCarEvent(UiEvent.RoutingEvent.OnRouteReroute)
    }

    override fun onConfigChanged() {
        dispatchAction(NavEvent.SessionPaused.INSTANCE)
    }

    override fun onRefresh(carContext: CarContext) {
       AnalyticsLogger.setUserProperty(carContext, "hasConnectedAuto", "true")
    }

    /**
     * True only when the required-file check returns SUCCESS; every other result counts as not
     * ready.
     */
    override fun isReady(carContext: CarContext): Boolean {
        return checkLicense(carContext)
    }

    override fun attachHost(actions: NavHost) {
        Log.log()
        this.actions = actions
    }

    override fun setListener(onEngineReady: (Any?) -> Unit) {
        Log.log()
        // Without an attached host there is no app, and the engine is not started.
        val app = app ?: return
        EngineStarter(app).startEngine(onEngineReady)
    }

    override fun onStartService(carContext: CarContext) {
        Log.log()
        // The navigation session is set up only when setScreenState last recorded ROUTE_ACTIVITY
        // and the application's engine service already has an engine.
        if (navState.value.currentActivity != RouteProvider.ROUTE_ACTIVITY) {
            return
        }
        val engine=
            (carContext.applicationContext as? NaviKingApp)?.engineService?.engine?:return

        // Same stop and route options as bindEngineToCar, which performs this setup without the
        // activity check.
        val stopOptionState = NaviStopOption(true)
        val routeOptionState = VehicleTypeManager.createRouteOptionState(carContext)

        NaviController.getInstance(engine)
            .initSession(carContext, engine, stopOptionState, routeOptionState)

    }

    override fun onStopService(carContext: CarContext) {
        // Depends on the stored car-GPS route setting, not on a live connection check.
        val isCarMode =isCarConnected(carContext)
        if (isCarMode) {
            LocationTracker.getInstance()?.stopCarLocation(carContext)
        }
    }

    override fun setStatus(caller: String) {
        // Reports a non-fatal exception carrying the caller string to Crashlytics; nothing is
        // thrown here.
        FirebaseCrashlytics.getInstance().recordException(PackDownloadException(caller))
    }

    override fun canNavigate(carContext: CarContext):Boolean {
        // Returns true when at least one default permission is not granted.
        return hasMissingPermissions(carContext)
    }

    override fun onNavigate(carContext: CarContext) {
        helper.onCarResume(carContext)
    }

    override fun isInstalled(context: Context): Boolean {
        // Answered by the subscription manager's isSubscribed check.
        return SubscriptionManager.getInstance().isSubscribed(context)
    }

    override fun onRoute(carContext: CarContext,message: String) {
        Toast.makeText(
            carContext,
            message,
            Toast.LENGTH_LONG
        )
            .show()
    }

    override fun onSessionStart(carContext: CarContext) {
        Log.log()
        val intent = Intent(carContext, OpeningActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from a CarContext, not from an
            // Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            carContext.launchOpeningActivity(intent)
        else
            carContext.startActivity(intent)
    }

    // ───────────────────────────── API 34 以上改用 PendingIntent 啟動 ─────────────────────────────
    private fun CarContext.launchOpeningActivity(intent: Intent) {
        Log.log()
        // Request code 0 with an equal intent yields the same PendingIntent each time.
        // FLAG_IMMUTABLE sets the mutability that apps targeting Android 12 or later must specify.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0, // requestCode
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Starts the activity with this app's identity, as if the app had called startActivity.
        pendingIntent.send()
    }

    override fun startAutoMainActivity(
        carContext: CarContext,
        needWaitReady: Boolean,
        fromNotification: Boolean
    ) {
        Log.log()
        val installed = isInstalled(carContext)
        // With needWaitReady false, ready is true at once. With it true, the launch waits until
        // setScreenState has recorded AUTO_MAIN_ACTIVITY.
        val ready = !needWaitReady || navState.value.hasAutoMainActivityOnCreated

        if (!installed || !ready) return
        // Acts only as a gate: the activity is launched only when the engine service already has
        // an engine.
        val engine= (app?.applicationContext as? NaviKingApp)?.engineService?.engine ?: return

        val intent = AutoMainActivity.launcher.createIntent(carContext, fromNotification)
        carContext.applicationContext.startActivity(intent)
    }

    // ────────────────────────────────── CarScreen State ──────────────────────────────────
    private fun dispatchAction(event: NavEvent) {
        // Each NavEvent is turned into a new CarUiState in one atomic update. CarAppDestroyed
        // restores every default, and events not listed leave the state unchanged. purchaseState
        // takes whichever value the latest of the three service events set; no order between them
        // is enforced.
        uiState.update { s ->
            when (event) {
                NavEvent.CarAppDestroyed.INSTANCE-> CarUiState()

                NavEvent.NavigationCarAppServiceCreated.INSTANCE ->
                    s.copy(carAppServiceCreated = true)

                NavEvent.NavigationServiceConnected.INSTANCE ->
                    s.copy(serviceConnected = true, purchaseState = PurchaseState.WAITING_PREREQUISITES)

                NavEvent.NavigationServiceTimerInitialized.INSTANCE -> s.copy(timerReady = true,
                         purchaseState = PurchaseState.READY)

                NavEvent.NavigationScreenOnceReady.INSTANCE  ->
                    s.copy(timerStarted = true,purchaseState = PurchaseState.STARTING_ENGINE_TIMER)

                NavEvent.NavigationScreenStarted.INSTANCE  -> s.copy(navigationStarted = true)
                NavEvent.PurchaseRequested.INSTANCE -> s.copy(purchaseFlow = PurchaseFlow.WAITING_FOR_PURCHASE)

                NavEvent.MobileAppPurchaseSuccess.INSTANCE -> s.copy(purchaseFlow = PurchaseFlow.PURCHASE_COMPLETED)

                NavEvent.RequestFinishCarApp.INSTANCE -> s.copy(navigationStarted = false)
                NavEvent.AndroidAutoUnplugged.INSTANCE  -> s.copy(navigationStarted = false)
                NavEvent.SessionResumed.INSTANCE  -> s.copy(sessionResumed = true)
                NavEvent.SessionPaused.INSTANCE   -> s.copy(sessionResumed = false)
                else -> s
            }
        }
    }

    /**
     * Reads a stored route setting, so it can be true while no car is attached.
     */
    private fun isCarConnected(context: Context) = AppSettings.RouteSettings.isUseCarLocationGps(context)

    fun runInCarScreen(caller: NavScreenFactory, isCarConnected: Boolean) {
        // When isCarConnected is true, the lambda handed to the host stops car location through
        // onStopService; otherwise it calls detachFromCar.
        actions?.removeListener { carContext: CarContext ->
            if (isCarConnected) {
                onStopService(carContext)
            } else {
                detachFromCar(carContext)
            }
        }
    }

    fun runWithActions(execute : (Any?) -> Unit) {
        Log.log()
        // Registers the callback with the host; without a host it is dropped.
        actions?.addListener(execute)
    }

    fun refreshCarScreen() {
        Log.log()
        actions?.refreshScreen()
    }

    fun updateCarScreen() {
        actions?.updateScreen()
    }

    /** The startup screen is done: the session puts the navigation screen on the stack. */
    fun stopGuidance() {
        actions?.clearSession()
    }


    // ────────────────────────────────── StatusController ──────────────────────────────────
    fun isInCarNavigation(): Boolean {
        // True only when the host's carScreen is a NavigationState.StoppedState; false when no
        // host is attached.
        return actions?.carScreen is NavigationState.StoppedState
    }

    fun bindEngineToCar(carContext: CarContext) {
        // Does the same session setup as onStartService, but without the ROUTE_ACTIVITY check.
        val engine= (carContext.applicationContext as? NaviKingApp)?.engineService?.engine?:return

        val stopOptionState = NaviStopOption(true)
        val routeOptionState =
            VehicleTypeManager.createRouteOptionState(carContext)

        NaviController.getInstance(engine).initSession(carContext, engine, stopOptionState, routeOptionState)
    }

    fun showTargetManager(dest: Bundle?,isFromNavigating: Boolean, targetManager: RouteInfo) {
        actions?.restoreState(dest, isFromNavigating, targetManager)
    }

    override fun onSessionEnd() {
        dispatchAction(NavEvent.SessionResumed.INSTANCE)
    }

    override fun onDestroyScreen() {
        dispatchAction(NavEvent.NavigationServiceConnected.INSTANCE)
    }

    /**
     * installed needs a loaded engine, an active subscription and serviceConnected. navigatable
     * needs carAppServiceCreated, an attached host and timerStarted. For example, with the engine
     * loaded, a subscription and serviceConnected true but timerStarted false, the result is
     * ServiceAttached.
     */
    fun resolveCallerState(context: Context, caller: NavScreenFactory): CarState {
        val s = uiState.value
        val bound = s.serviceConnected
        val timerOk  = s.timerStarted
        val engineOk = NaviController.isEngineLoaded()
        val installed = engineOk && isInstalled(context) && bound
        val navigatable = isConnected() && actions != null && timerOk
        return when {
            installed && navigatable -> {
                // Carries sessionResumed, so a ready state can still report a paused session.
                CarState.NavigationReady(isNavigationReady())
            }
            installed ->
                CarState.ServiceAttached

            else ->
                CarState.Disconnected
        }
    }

    override fun isConnected(): Boolean {
        return uiState.value.carAppServiceCreated
    }

    fun bindEngine(application: Application):Boolean {
        // The application must be a NaviKingApp, or the cast throws. True once the engine service
        // flow holds a value.
        return (application as NaviKingApp).engineServiceFlow.value != null
    }

    fun initCarContext(carContext: CarContext) {
        helper.onCarStart(carContext)
    }

    override fun onBindService(carContext: CarContext) {
        Log.log()
        // The flags are read first. onBindService only resets uiState, so these navState flags
        // survive, and their OR decides whether attachToApp asks for a screen.
        val wasMapPending  = navState.value.hasMapViewActivityOnCreated
        val wasCarPending =  navState.value.hasAutoMainActivityOnCreated

        initCarContext(carContext)

        // Clearing the car state also clears carAppServiceCreated. emitCarEvent then returns false
        // until onServiceStarted runs again.
        dispatchAction(NavEvent.CarAppDestroyed.INSTANCE)
        actions = null

        attachToApp(carContext, wasCarPending || wasMapPending )
    }

    fun onCallerError(caller: NavScreenFactory, cause: ConnectionTrigger) {
        dispatchAction(NavEvent.RequestFinishCarApp.INSTANCE)
        // Navigation is marked stopped before the host shows a dialog for the caller.
        actions?.showDialog(caller)
    }

    override fun onResumeScreen() {
        dispatchAction(NavEvent.PurchaseRequested.INSTANCE)
    }

    override fun onPauseScreen() {
        dispatchAction(NavEvent.NavigationServiceTimerInitialized.INSTANCE)
    }

    override fun isTimerRunning(): Boolean {
        // Without a host there is no application to check, so the answer is false.
        val app = app ?: return false
        return bindEngine(app)
    }

    override fun resetTimer() {
       dispatchAction(NavEvent.NavigationScreenStarted.INSTANCE)
    }

    override fun stopTimer() {
        dispatchAction(NavEvent.NavigationScreenOnceReady.INSTANCE)
    }

    override fun startTimer() {
        dispatchAction(NavEvent.MobileAppPurchaseSuccess.INSTANCE)
    }

    private fun attachToApp(carContext: CarContext, createScreen: Boolean) {
        // Does nothing when the application context is not a NaviKingApp. The session passes
        // itself so the app can notify it.
        val app = carContext.applicationContext as? NaviKingApp
        app?.clearTasksAndNotify(this, createScreen)
    }

    fun onServiceStarted(service: NavigationCarAppService)  {
        // Sets carAppServiceCreated, which makes isConnected true and lets emitCarEvent send
        // events.
        dispatchAction(NavEvent.NavigationCarAppServiceCreated.INSTANCE)
    }

    /* ───────────── CarSessionHelper ───────────── */
    private inner class CarSessionHelper {

        /**
         * Returns early when no engine is running. Otherwise it loads the icon at default density,
         * sets the POI scale, applies the stored color mode, resets the route state, cancels any
         * route and then applies the engine service state as resolution.
         */
        fun onCarStart(carContext: CarContext) {
            Log.log()
            val engine = (carContext.applicationContext as? NaviKingApp)?.engineService?.engine ?: return
            loadRoadClosureIcon(true)
            setZoom()
            refreshMap(carContext)
            stopNavigation()
            clearRoute()
            updateRoadClosureDensity(EngineService.getState())
        }

        /**
         * Loads the icon at the car display's density, picks the map color mode from the car's
         * dark mode, then stops car location when the car-GPS setting is on.
         */
        fun onCarResume(carContext: CarContext) {
            Log.log()
            loadRoadClosureIcon(false, getDisplayDensity(carContext))
            initEngineUi(carContext)
            onStopService(carContext)
        }

        private fun stopNavigation() {
            val tp = TargetPointUtil.getRouteState()
            tp.reset()
        }

        private fun getDisplayDensity(context: CarContext?): Int {
            // Falls back to DENSITY_DEFAULT (160 dpi) when the context or its resources are null.
            return context?.resources
                ?.displayMetrics
                ?.densityDpi
                ?: DisplayMetrics.DENSITY_DEFAULT
        }

        private fun refreshMap(context: CarContext) {
            NaviSettings.MapColorSettings.applyStoredColorMode(context)
        }

        private fun setZoom() {
            NaviBridge.setPoiScale(1.0f)
        }

        private fun initEngineUi(context: CarContext) {
            // Only used as a gate: without an engine the color mode is not applied.
            val engine = (context.applicationContext as? NaviKingApp)?.engineService?.engine ?: return
            NaviBridge.MapSettings.setMapColorMode(getColorMode(context.isDarkMode))
        }

        private fun clearRoute() {
            NaviBridge.cancelRoute(true)
        }
    }

    companion object { // Companion Object
        /**
         * Created on the first getSessionInstance call, then reused for the life of the process.
         */
        private var instance: CarSession? = null
        /**
         * Set by runOnce and never cleared, so its block runs at most once per process.
         */
        private var initialized = false

        fun getColorMode(night: Boolean): MapDisplayColorMode {
            // For example, true gives MAP_COLOR_MODE_NIGHT and false gives MAP_COLOR_MODE_DAY.
            return if (night) {
                MapDisplayColorMode.MAP_COLOR_MODE_NIGHT
            } else {
                MapDisplayColorMode.MAP_COLOR_MODE_DAY
            }
        }

        fun hasMissingPermissions(context: Context):Boolean {
            // any stops at the first permission that is not granted. An empty permission list
            // yields false.
            return PermissionUtil.getDefaultPermissions().any { permission ->
                context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            }
        }

        fun checkLicense(context:Context):Boolean {
            val result = MissingFileChecker.checkRequiredFiles(context)
            if (result == NaviKing.StorageCheckResult.SUCCESS) {
                return true
            }
            return false
        }

        fun  getSessionInstance(context: Context): CarSession {
            if(instance == null)
                instance = CarSession()
            return instance!!
        }

        fun createNotificationIntent(context: Context): PendingIntent {
            val restartIntent = Intent(context, AutoMainActivity::class.java).apply {
                // The boolean extra marks that AutoMainActivity was opened from the notification.
                putExtra("com.tortafen.car.navigation.nav.navigationservice.started_from_notification", true)
            }
            // Request code 0 with FLAG_IMMUTABLE: repeated calls with an equal intent return the
            // same PendingIntent.
            return PendingIntent.getActivity(
                context,
                0,
                restartIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun isNavigatingInCar(context: Context): Boolean {
            val session = getSessionInstance(context)
            // Creates the session if needed. Both the car app service flag and a StoppedState
            // screen must hold.
            return session.isConnected() && session.isInCarNavigation()
        }

        fun runOnce(execute: () -> Unit) {
            if (!initialized) {
                initialized = true
                execute()
            }
        }

        fun updateRoadClosureDensity(serviceState: Int) {
            // Nothing changes while the engine is inactive. Otherwise the resolution follows the
            // given state and both scales return to 1.0.
            if (EngineService.isEngineActive()) {
                NaviBridge.setResolution(serviceState)
                NaviBridge.RenderScale.setRoadNameScale(1.0f)
                NaviBridge.RenderScale.setRouteWidthScale(1.0f)
            }
        }
    }

    /** Locations come from the car's sensors from now on. */
    fun attachToCar(carContext: CarContext) {
        // Starts car-sourced location; does nothing when LocationTracker has no instance.
        LocationTracker.getInstance()?.startCarLocation(carContext)
    }

    /** The car's location sensors are released; the phone GPS is used. */
    fun detachFromCar(carContext: CarContext) {
        LocationTracker.getInstance()?.stopCarLocation(carContext)
    }

    private fun loadRoadClosureIcon(carMode: Boolean, density: Int = DisplayMetrics.DENSITY_DEFAULT) {
        // Requires both an attached host and a running engine; otherwise no icon is registered.
        val app = app?:  return
        val engine = app.engineService?.engine?:return
        val options = BitmapFactory.Options().apply {
            // In car mode the options stay default. Otherwise the decode targets the given dpi,
            // for example 320 from getDisplayDensity.
            if (!carMode) {
                inTargetDensity = density
            }
        }
        val icon = RoadClosureWorker.decodeAlertCloseIcon(app, options) ?: return
        engine.mapEngine.registerRoadClosureIcon(icon, true)
        // The bitmap is recycled right after registration, so registerRoadClosureIcon must be done
        // with its pixels before it returns.
        icon.recycle()
    }
}
