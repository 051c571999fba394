/*
 * Runs one car app session that chooses a startup screen from license and connection checks, binds
 * the navigation service while resumed, and forwards route guidance into a lazily built navigation
 * screen. onCreate starts two collectors on a main-thread scope, and onCreateScreen stores a
 * parsed search action before ScreenRouter computes a StartupType, runs its side effects and
 * returns a StartupScreen. When the service connects, EngineServiceConnection attaches a host
 * object to it and publishes it in serviceState. The collectors combine serviceState with the
 * license and engine service flows to launch the navigation job. On destroy, SessionCleaner
 * detaches the host, unbinds the service and cancels the scope.
 */
package com.tortafen.car.navigation.car

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.IBinder

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.Session
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.navigation.auto.AutoScreenController
import app.navigation.auto.NavHost
import app.navigation.auto.PurchaseFlow
import app.navigation.auto.CarUiState as TripSheetState
import app.auto.session.NavScreenFactory
import app.auto.session.UiEvent as PurchaseResult
import app.car.ext.getScreenManager
import app.car.screens.StartupType

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.car.screen.KeywordSearchCarScreen
import com.tortafen.car.navigation.car.screen.KeywordSearchCarScreen.SearchType
import com.tortafen.car.navigation.car.screen.NavigationScreen
import com.tortafen.car.navigation.car.screen.RoutePreviewScreen
import com.tortafen.car.navigation.car.screen.StartupScreen
import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.car.navigation.nav.NavigationGuidance as RouteGuidanceModel
import com.tortafen.navi.RouteInfo
import com.tortafen.service.EngineService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Built only through Factory.create. It registers itself as the coordinator's NavHost so the
 * coordinator can call back for screens, state and the car context, and it observes its own
 * lifecycle.
 */
class NavigationSession private constructor(
    private val coordinator: AutoScreenController
) : Session(), NavHost, DefaultLifecycleObserver {

    /**
     * Gates unbindService in SessionCleaner, so an unbind happens only after onResume or
     * onServiceConnected has set it.
     */
    private var isServiceBound = false
    /**
     * Lazy, so the same ServiceConnection instance goes to both bindService and unbindService;
     * unbinding needs the object that was bound.
     */
    private val serviceConnectionInstance by lazy { EngineServiceConnection() }
    /**
     * The search action parsed from the intent that created the session, held until the navigation
     * screen takes it through consumePendingAction.
     */
    private var pendingAction: SearchType? = null

    private val sessionCleaner by lazy { SessionCleaner() }
    private val intentParser = IntentParser()
    private val screenRouter = ScreenRouter()
    /**
     * Hooks the navigation screen uses to reach the session without holding the session itself.
     */
    private val navigationScreenCallbacks = object : NavigationScreen.Callbacks {
        // Returns the stored action and clears it in the same call, so a second call returns null
        // and the action is applied once.
        override fun consumePendingAction() = pendingAction
            .also { pendingAction = null }

        override fun onStopNavigation() {
            NavigationCarAppService.UriHelper.Logger.log()
            navigationService?.stopNavigationService()
        }

        // Acts only when the phone side is connected, the install check passes and navigation may
        // not start; in that case the coordinator drops the screen.
        override fun onCheckLicense() {
            NavigationCarAppService.UriHelper.Logger.log()
            if (coordinator.isConnected() && isTrialActive) {
                if (!isCanStartNavigation) {
                    coordinator.onDestroyScreen()
                }
            }
        }
    }
    /**
     * Built on first use, which can come from clearSession, applyPendingAction, a configuration
     * change or a service callback; its SurfaceRenderer is tied to this session's lifecycle.
     */
    private val navigationScreen: NavigationScreen by lazy { createNavigationScreen() }

    /**
     * Holds the bound service, or null before it connects and after a disconnect. Both collectors
     * read it, and navigationService reads its current value.
     */
    private val serviceState = MutableStateFlow<NavigationService?>(null)

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; Main.immediate runs
     * work on the main thread without redispatching when already there. SessionCleaner.stop
     * cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * A getter, so every read fetches the coordinator's current state flow instead of caching one.
     */
    private val licenseFlow: StateFlow<TripSheetState> get() = coordinator.getTertiaryState()
    private val navigationService get() = serviceState.value

    private val screenManager get() = carContext.getScreenManager()
    /**
     * These getters query the coordinator on every access, so each decision uses the current
     * answer.
     */
    private val isCanStartNavigation get() = coordinator.canNavigate(carContext)
    private val isTrialActive get() = coordinator.isInstalled(carContext)
    private val isNavigationActive get() = licenseFlow.value.isGuidanceActive
    /**
     * True when the coordinator reports it is not ready; currentType uses it to route to the NO_DB
     * startup types.
     */
    private val isNoLicenseCheck get() = !coordinator.isReady(carContext)

    /**
     * Registering as an observer makes the DefaultLifecycleObserver methods below fire for this
     * session.
     */
    init {
        NavigationCarAppService.UriHelper.Logger.log()
        lifecycle.addObserver(this)
        coordinator.attachHost(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        NavigationCarAppService.UriHelper.Logger.log()
        // Starts the collectors that wait for the service and license state; they run until the
        // scope is cancelled.
        screenRouter.startCollectors()
        stopForegroundTracking()
    }

    override fun onCreateScreen(intent: Intent): Screen {
        NavigationCarAppService.UriHelper.Logger.log()
        // Stored before routing so the navigation screen can pick the action up later, after the
        // startup screen has been replaced.
        pendingAction = intentParser.parse(intent)
        return screenRouter.route(intent)
    }

    override fun onStart(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
        // Refreshes only when a service is already connected, as on a restart after onStop; on a
        // first start the refresh comes from onServiceConnected.
        if (navigationService != null) {
            refreshScreen()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
        coordinator.onConfigChanged()
    }

    override fun onPause(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
    }

    override fun onNewIntent(intent: Intent) {
        NavigationCarAppService.UriHelper.Logger.log()
        // Intents that carry no known action or URI are ignored. A recognised one is applied at
        // once and is not stored in pendingAction.
        val parsedIntent = intentParser.parse(intent) ?: return
        applyPendingAction(parsedIntent)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
        sessionCleaner.stop()
    }

    /**
     * Binds on each resume. BIND_AUTO_CREATE creates the service if needed, and the result arrives
     * later through the connection callbacks.
     */
    override fun onResume(owner: LifecycleOwner) {
        NavigationCarAppService.UriHelper.Logger.log()
        carContext.bindService(
            Intent(carContext, NavigationService::class.java),
            serviceConnectionInstance,
            Context.BIND_AUTO_CREATE
        )
        isServiceBound = true
    }

    override fun onCarConfigurationChanged(configuration: Configuration) {
        NavigationCarAppService.UriHelper.Logger.log()
        // Resolves the engine through the application; if any link in the chain is null, it
        // reports a status string to the coordinator and skips the update.
        val engine = (getNaviApp()?.applicationContext as? NaviKingApp)?.engineService?.engine ?: run {
            coordinator.setStatus("onCarConfigurationChanged")
            return
        }

        // Passes the engine and the current dark mode flag to the screen; any exception is
        // recorded in Crashlytics and not rethrown.
        try {
            navigationScreen.setEngine(engine, carContext.isDarkMode)
        } catch (error: Exception) {
            val crashLogger = FirebaseCrashlytics.getInstance()
            crashLogger.recordException(error)
        }
    }

    override fun getNaviApp(): NaviKingApp? = carContext.applicationContext as? NaviKingApp

    override fun addListener(execute: (Bundle?) -> Unit) {
        // Hands the callback to the service; if no service is connected the callback is dropped
        // without being called.
        navigationService?.consumePendingCallback(execute)
    }

    override fun removeListener(execute: (CarContext) -> Unit) {
        // Calls the given function at once with this session's car context.
        execute(carContext)
    }

    override fun showDialog(caller: NavScreenFactory) {
        // Ignores the caller and finishes the whole car app.
        carContext.finishCarApp()
    }

    override fun restoreState(bundle: Bundle?, immediate: Boolean, targetManager: RouteInfo) {
        // Forwards to the service; does nothing while unbound.
        navigationService?.showNavigationScreen(bundle, immediate, targetManager)
    }

    /**
     * Maps the top screen's type to a NavigationState, each carrying the guidance-active flag. For
     * example, a RoutePreviewScreen on top with guidance active gives StoppedState(true), and any
     * unlisted screen gives PausedState.
     */
    override fun getCarScreen(): NavigationState {
        val currentTopScreen = carContext.getScreenManager().top
        val isNavigationEnabled = licenseFlow.value.isGuidanceActive

        return when (currentTopScreen) {
            is NavigationScreen -> NavigationState.ActiveState(isNavigationEnabled)
            is StartupScreen -> NavigationState.ErrorState(isNavigationEnabled)
            is RoutePreviewScreen -> NavigationState.StoppedState(isNavigationEnabled)
            else -> NavigationState.PausedState(isNavigationEnabled)
        }
    }

    override fun clearSession() {
        NavigationCarAppService.UriHelper.Logger.log()
        (getNaviApp()?.applicationContext as? NaviKingApp)?.engineService?.engine?.let {
            screenManager.push(navigationScreen)
        }
    }

    override fun release() {
        navigationService?.clearNavigationState()
    }

    private fun isNavigateUri(uri: Uri): Boolean {
        // For an opaque URI such as navikingtm:navigation#x, the scheme-specific part excludes the
        // fragment, so it is "navigation" and the fragment is checked separately.
        return uri.scheme == "navikingtm" && uri.schemeSpecificPart == "navigation"
    }

    private fun applyPendingAction(pendingAction: SearchType) {
        when (pendingAction) {
            is SearchType.OkGoogle -> {
                // Clears the stack back to the root before pushing search, so repeated assistant
                // requests do not pile up search screens.
                screenManager.popToRoot()
                val renderer = navigationScreen.surfaceRenderer
                // The search screen shares the navigation screen's renderer, which builds that
                // screen if it does not exist yet.
                val searchScreen = KeywordSearchCarScreen(carContext, renderer, pendingAction)
                screenManager.push(searchScreen)
            }

            is SearchType.Keyboard -> if (screenManager.top !is NavigationScreen) {
                screenManager.popToRoot()
            }

            is SearchType.Unspecified -> {
                // no-op
            }
        }
    }

    override fun refreshScreen() {
        NavigationCarAppService.UriHelper.Logger.log()
        coordinator.onSessionEnd()
    }

    override fun updateScreen() {
        // Invalidating the top screen makes the host request its template again.
        screenManager.top.invalidate()
    }

    private fun createNavigationScreen(): NavigationScreen {
        val renderer = SurfaceRenderer(carContext, lifecycle)
        val screen = NavigationScreen(carContext, navigationScreenCallbacks, renderer)
        // The marker tags this screen on the back stack so it can be found by marker.
        return screen.apply { marker = "navigationScreen" }
    }

    private fun stopForegroundTracking() {
        // Only stops the coordinator's service when the phone side is connected.
        if (!coordinator.isConnected()) return
        coordinator.onStopService(carContext)
    }

    private inner class EngineServiceConnection : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            NavigationCarAppService.UriHelper.Logger.log()

            // The cast assumes the binder comes from NavigationService; a binder of another type
            // throws ClassCastException.
            val binder = service as NavigationService.LocalBinder
            // The flag is also set when binding in onResume; SessionCleaner unbinds only when it is
            // set.
            isServiceBound = true

            val navService = binder.getService()
            // Gives the service a way to call into the session. Route updates reach the screen
            // only while it is on top and guidance is active.
            navService.attachHost(object : NavigationService.NavigationHost {
                override fun stopNavigation() {
                    coordinator.onCreateScreen()
                }

                override fun isMuteEnabled(): Boolean {
                    return coordinator.isNavigationReady()
                }

                override fun clearRoute() {
                    try {
                        val currentScreen = getCarScreen()
                        // Both conditions must hold: a NavigationScreen on top and guidance marked
                        // active in the license state.
                        if (currentScreen is NavigationState.ActiveState && this@NavigationSession.isNavigationActive) {
                            navigationScreen.clearAlerts()
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                override fun onEngineReady() {
                    // Calls the coordinator's resume and then its pause, in that order.
                    coordinator.onResumeScreen()
                    coordinator.onPauseScreen()
                }

                override fun getCarContext(): CarContext {
                    return carContext
                }

                override fun setTemplate(navigationDataModel: RouteGuidanceModel) {
                    try {
                        val currentScreen = getCarScreen()
                        if (currentScreen is NavigationState.ActiveState && this@NavigationSession.isNavigationActive) {
                            navigationScreen.onNavigationUpdate(navigationDataModel)
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                override fun isNavigating(): Boolean {
                    return this@NavigationSession.isNavigationActive
                }
            })

            // Publishing the service wakes both collectors: collectStartup may launch the
            // navigation job and collectServiceState starts following its mute state.
            serviceState.value = navService

            refreshScreen()
            coordinator.onDestroyScreen()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            NavigationCarAppService.UriHelper.Logger.log()
            // Null values are filtered out downstream, so a disconnect launches nothing; a later
            // connect publishes the new instance.
            serviceState.value = null
        }
    }

    private inner class SessionCleaner {

        /**
         * Resets and detaches the service before unbinding, so the service no longer holds this
         * session's host after the session ends.
         */
        fun stop() {
            NavigationCarAppService.UriHelper.Logger.log()

            navigationService?.resetNavigation()
            navigationService?.attachHost(null)

            if (isServiceBound) {
                carContext.unbindService(serviceConnectionInstance)
            }

            // Cancelling the scope ends every collector started by ScreenRouter.
            scope.cancel()

            coordinator.onBindService(carContext)
        }
    }

    private inner class ScreenRouter {

        private fun checkAction(intent: Intent) {
            val action = intent.action ?: return

            when (action) {
                CarContext.ACTION_NAVIGATE -> {

                }
            }
        }

        /**
         * Emits Unit each time the condition for the given type goes from false to true. For
         * example, the results false, true, true, false, true give two emissions. The NO_DB types
         * never emit.
         */
        private fun eventFlow(action: StartupType): Flow<Unit> {
            return combine(
                licenseFlow,
                coordinator.getPrimaryState()
            ) { license, state ->
                when (action) {
                    StartupType.NOT_LICENSE_AND_APP_NOT_OPEN, StartupType.NOT_LICENSE_AND_APP_OPEN -> {
                        coordinator.isConnected() &&
                                license.isAvailable &&
                                license.isEnabled &&
                                license.purchaseFlow == PurchaseFlow.PURCHASE_COMPLETED
                    }

                    StartupType.NO_DB_OR_USE_PERMISSION_APP_OPEN, StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN -> {
                        false
                    }

                    StartupType.LICENSE_BUT_MOBILE_APP_NOT_OPEN -> {
                        coordinator.isConnected() &&
                                license.isAvailable &&
                                license.isEnabled
                    }

                    StartupType.LICENSE_AND_APP_OPEN -> {
                        coordinator.isConnected() &&
                                license.isAvailable &&
                                license.isEnabled &&
                                state.isAppOpen &&
                                state.isReady
                    }
                }
            }.distinctUntilChanged().filter { it }.map { }
        }

        /**
         * The provider's flows are getters, so each read builds a new flow for the StartupScreen
         * to collect.
         */
        private fun startupScreen(action: StartupType): StartupScreen {
            NavigationCarAppService.UriHelper.Logger.log()

            val provider = object : StartupScreen.DispatcherProvider {
                override val appDispatcher: Flow<Unit> get() = eventFlow(action)
                override val licenseDispatcher: Flow<Unit> get() =
                    coordinator.getSecondaryState()
                        .filterIsInstance<PurchaseResult.PurchaseEvent.PurchaseSuccess>()
                        .map { }
            }

            return StartupScreen(carContext, action, provider)
        }

        // Yields the navigation service once the license state and both services are ready.
        private fun selectReadyService(
            license: TripSheetState,
            engineService: EngineService?,
            navigationService: NavigationService?
        ): NavigationService? {
            val isExpired = license.isExpired
            val isAvailable = license.isAvailable
            // For example, not expired, available and both services present returns the service;
            // any null service or an expired license gives null, which collectStartup filters out.
            return if (!isExpired && isAvailable && engineService != null && navigationService != null) {
                navigationService
            } else {
                null
            }
        }

        /**
         * Runs the side effects for the chosen startup type before its StartupScreen is returned.
         */
        private fun handleStartupType(action: StartupType) {
            when (action) {
                StartupType.NO_DB_OR_USE_PERMISSION_APP_OPEN -> {
                    // no-op
                }

                StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN -> {
                    coordinator.onSessionStart(carContext)
                }

                StartupType.NOT_LICENSE_AND_APP_NOT_OPEN, StartupType.NOT_LICENSE_AND_APP_OPEN -> {
                    // releaseGps runs first; collectEvents then suspends and starts the
                    // coordinator timer on each purchase success.
                    scope.launch {
                        releaseGps()
                        collectEvents()
                    }
                }

                StartupType.LICENSE_BUT_MOBILE_APP_NOT_OPEN -> {
                    // The listener given to the coordinator is empty, so only the registration
                    // itself has an effect.
                    scope.launch(Dispatchers.Main.immediate) {
                        coordinator.setListener {}
                    }
                }

                StartupType.LICENSE_AND_APP_OPEN -> {
                    // Starts the coordinator's service and then the main activity, in that order.
                    coordinator.onStartService(carContext)
                    coordinator.startAutoMainActivity(carContext, false, false)
                }
            }
        }

        private suspend fun collectServiceState() {
            // flatMapLatest moves to a newly connected service's mute flow and drops the old one;
            // only false-to-true changes trigger the refresh and the fixed message passed to
            // onRoute.
            serviceState
                .filterNotNull()
                .flatMapLatest { it.backgroundMuteState }
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    coordinator.onRefresh(carContext)
                    coordinator.onRoute(carContext, "成功連接Android Auto")
                }
        }

        private suspend fun collectEvents() {
            coordinator.getSecondaryState()
                .filterIsInstance<PurchaseResult.PurchaseEvent.PurchaseSuccess>()
                .collect {
                    NavigationCarAppService.UriHelper.Logger.log()
                    coordinator.startTimer()
                }
        }

        private suspend fun collectStartup() {
            // The cast throws if the application is not a NaviKingApp.
            val engineServiceState = (carContext.applicationContext as NaviKingApp).engineServiceFlow
            // combine waits until all three flows have emitted once. distinctUntilChanged keeps
            // license changes from relaunching the job for the same service, and the timer is
            // stopped before each launch.
            combine(licenseFlow, engineServiceState, serviceState) { license, engineService, navService ->
                selectReadyService(license, engineService, navService)
            }.filterNotNull().distinctUntilChanged().collect { service ->
                coordinator.stopTimer()
                service.launchNavigationJob()
            }
        }

        /**
         * Example: navigation may not start, the coordinator is ready, the install check fails and
         * the phone is connected, which gives NOT_LICENSE_AND_APP_OPEN. If navigation may start,
         * or the coordinator is not ready, only the connection decides between the two NO_DB
         * types.
         */
        private fun currentType(): StartupType {
            NavigationCarAppService.UriHelper.Logger.log()

            val isConnected = coordinator.isConnected()

            return when {
                !isCanStartNavigation && !isNoLicenseCheck -> {
                    when {
                        !isTrialActive -> {
                            when {
                                !isConnected -> {
                                    StartupType.NOT_LICENSE_AND_APP_NOT_OPEN
                                }

                                else -> {
                                    StartupType.NOT_LICENSE_AND_APP_OPEN
                                }
                            }
                        }

                        else -> {
                            when {
                                !isConnected -> {
                                    StartupType.LICENSE_BUT_MOBILE_APP_NOT_OPEN
                                }

                                else -> {
                                    StartupType.LICENSE_AND_APP_OPEN
                                }
                            }
                        }
                    }
                }

                else -> {
                    when {
                        !isConnected -> {
                            StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN
                        }

                        else -> {
                            StartupType.NO_DB_OR_USE_PERMISSION_APP_OPEN
                        }
                    }
                }
            }
        }

        fun startCollectors() {
            // Separate coroutines, because each collector suspends on its own collect.
            scope.launch { collectStartup() }

            scope.launch { collectServiceState() }
        }

        fun route(intent: Intent): Screen {
            checkAction(intent)
            // The type is computed, then its side effects run, then the matching screen is built,
            // all from the same checks at this moment.
            val type = currentType()
            handleStartupType(type)
            return startupScreen(type)
        }

        private fun releaseGps() {
            NavigationCarAppService.UriHelper.Logger.log()

            coordinator.onStopService(carContext)
        }
    }

    private inner class IntentParser {

        /**
         * Only URIs that pass isNavigateUri with the notification fragment map to Keyboard; any
         * other URI, or no data, gives null.
         */
        private fun parseUri(intent: Intent): SearchType? {
            val uri = intent.data ?: return null
            if (!isNavigateUri(uri)) return null

            return when (uri.fragment) {
                "com.navigation.INTENT_ACTION_NAV_NOTIFICATION_OPEN_APP" -> SearchType.Keyboard
                else -> null
            }
        }

        private fun parseAction(intent: Intent): SearchType? {
            return when (intent.action) {
                CarContext.ACTION_NAVIGATE -> {
                    // The search screen parses the assistant's raw data itself.
                    SearchType.OkGoogle(intent.dataString.orEmpty())
                }

                else -> {
                    null
                }
            }
        }

        private fun inspectIntent(intent: Intent) {
        }

        fun parse(intent: Intent): SearchType? {
            NavigationCarAppService.UriHelper.Logger.log()
            inspectIntent(intent)
            // A recognised action takes priority over the URI; if neither matches, the result is
            // null.
            return parseAction(intent) ?: parseUri(intent)
        }
    }

    companion object {
        private val SERVICE_NAME = NavigationService::class.java.simpleName

        /**
         * A factory class to create instances of [NavigationSession].
         */
        object Factory {

            /**
             * Creates a new instance of [NavigationSession].
             */
            fun create(appService: NavigationCarAppService, coordinator: AutoScreenController): NavigationSession {
                return NavigationSession(coordinator)
            }
        }
    }
}
