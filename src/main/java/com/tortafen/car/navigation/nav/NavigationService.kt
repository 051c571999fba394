/*
 * Runs as a bound Android service that links the car host's navigation session to the app's engine
 * service. A client binds, attaches a NavigationHost, then calls launchNavigationJob, which waits
 * for the engine service and starts navigation. Once started, two child coroutines collect the
 * engine's flows: each navigation update rebuilds guidance from CarNavigationProvider, pushes it
 * to the car's NavigationManager when mute is enabled, hands it to the host and may post a
 * persistent notification. Stopping, through the cancel intent, the host callback or a direct
 * call, resets engine navigation, ends the car session and stops the service.
 */
package com.tortafen.car.navigation.nav

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import androidx.car.app.CarContext
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import androidx.car.app.HostException
import androidx.core.app.ServiceCompat
import dortatec.NavigationStateHolder
import dortatec.NotificationState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.car.navigation.car.screen.NavigationScreen
import com.tortafen.engine.Engine
import com.tortafen.engine.core.R
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.navi.NaviCommands
import com.tortafen.navi.RouteInfo
import com.tortafen.service.EngineService
import app.car.ext.getScreenManager
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import app.device2.CarNotificationBuilder
import app.device2.CarNotificationData
import app.device2.RoutingMobileEvent
import app.device2.TripUpdater
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import app.navi.NaviStopOption
import app.auto.session.CarNavigationProvider
import app.auto.session.NavigationHelper

class NavigationService : Service(), NavigationManagerCallback {

    /**
     * Callbacks supplied by the bound client; host is null before attachHost and after onUnbind,
     * so every call here goes through a null-safe access.
     */
    interface NavigationHost {
        fun getCarContext(): CarContext?
        fun isNavigating(): Boolean
        fun isMuteEnabled(): Boolean
        fun onEngineReady()
        fun clearRoute()
        fun setTemplate(template: NavigationGuidance)
        fun stopNavigation()

    }

    /**
     * Hands out the service instance itself, so only clients in the same process can use it.
     */
    inner class LocalBinder : Binder() {
        fun getService(): NavigationService = this@NavigationService
    }

    /**
     * Only NAVIGATING is tested here, against NavigationStateHolder.currentState(), to decide
     * whether a notification may be posted.
     */
    enum class NavigationState { FREE, REROUTING, NAVIGATING, ARRIVED }

    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    /**
     * The supervisor job keeps a failed navigation job from cancelling the scope, its failure goes
     * to CoroutineErrorHandler, and Main keeps host and car calls on the main thread.
     */
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)
    private val binder: IBinder = LocalBinder()
    private val waypoints: List<Nothing> = emptyList()
    private val notificationState = NotificationState()
    /**
     * Becomes true when startNavigation begins and false in resetNavigation; clients read it
     * through backgroundMuteState.
     */
    private val backgroundMuteFlow = MutableStateFlow(false)

    private var navigationManager: NavigationManager? = null

    val backgroundMuteState = backgroundMuteFlow.asStateFlow()
    /**
     * Set by showNavigationScreen and taken at most once by consumePendingCallback.
     */
    private var pendingCallback: RoutingMobileEvent? = null

    private val naviKingApp: NaviKingApp get() = application as NaviKingApp

    private val carContext get() = host?.getCarContext()

    private val lazyRouteEngine by lazy {
        createRouteEngine()
    }

    /**
     * Nothing is posted while the host reports navigating, or when the data or its content is
     * null.
     */
    private fun showNotification(e: CarNotificationData?) {

        if (host?.isNavigating() == true) return

        if (e == null) return

        // Only repost once the previous text is gone or expired; flag whether the text changed
        var isNewContent = false
        notificationState.apply {
            val text = e.notificationContent ?: return
            // Example: lastContent "A" not yet expired returns here; once expired, "A" again
            // reposts with showAlert false, while "B" reposts with showAlert true. An empty
            // lastContent always passes.
            if (lastContent.isNotEmpty() && !isExpired) return
            timestamp = System.currentTimeMillis()
            if (text != lastContent) {
                lastContent = text
                isNewContent = true
            }
        }

        val notification = CarNotificationBuilder.buildNotification(
            this,
            persistent = true,
            carNotificationData = e,
            showAlert = isNewContent
        )
        notificationManager?.notify(NOTIFICATION_ID, notification)
    }

    private var host: NavigationHost? = null
    private val routeEngine get() = lazyRouteEngine

    private var navigationJob: Job? = null

    /**
     * Cancelling the job also cancels both flow collectors started in startNavigation; clearing
     * the reference lets launchNavigationJob start a new one.
     */
    fun resetNavigation() {
        navigationJob?.cancel()
        navigationJob = null
        backgroundMuteFlow.value = false
    }

    private var notificationManager: NotificationManager? = null

    /**
     * Every non-null assignment, even a repeat of the same value, is forwarded to
     * setLocationEnabled; assigning null does nothing.
     */
    private var isBackgroundMuteMode: Boolean?
            by Delegates.observable<Boolean?>(null) { _, _, new ->
                new?.let { naviKingApp.setLocationEnabled(it) }
            }

    private fun setBackgroundMute(b: Boolean?) {
        isBackgroundMuteMode = b
    }

    fun attachHost(host: NavigationHost?) {
        NavigationCarAppService.UriHelper.Logger.log()
        this.host = host
    }

    /**
     * The manager is stored even when registering the callback or navigationStarted throws,
     * because also returns it either way; with no car context it becomes null.
     */
    private fun attachNavigationManager() {
        NavigationCarAppService.UriHelper.Logger.log()
        this.navigationManager = carContext
            ?.getCarService(NavigationManager::class.java)
            ?.also {
                try {
                    it.setNavigationManagerCallback(this)
                    it.navigationStarted()
                } catch (e: HostException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * Removes the notification, ends the car session and resets the host's template, but leaves
     * navigationJob running.
     */
    fun clearNavigationState() {
        notificationManager?.cancel(NOTIFICATION_ID)
        this.navigationManager?.navigationEnded()
        this.host?.setTemplate(NavigationGuidance.Factory.ofAvoidTolls(true))
    }

    /**
     * The emitted value is ignored; each emission re-reads the host's mute and navigating flags
     * and rebuilds the guidance.
     */
    private suspend fun observeBackgroundMute(service: EngineService) {
        service.navigationFlowShared.collect {
            val isBackgroundEnabled = host?.isMuteEnabled() ?: false
            val navigating = host?.isNavigating() ?: false
            updateNavigationState(isBackgroundEnabled, navigating)
        }
    }

    /**
     * Only RE_ROUTE_DONE reacts, by asking the host to stop navigation; other messages are
     * skipped.
     */
    private suspend fun observeRerouteDone(service: EngineService) {
        service.messageFlowShared.collect { message ->
            if (message == EngineCallbackMessageEnum.RE_ROUTE_DONE) {
                host?.stopNavigation()
            }
        }
    }

    /**
     * The template is built and pushed only when a car context exists, but the notification step
     * runs either way.
     */
    private fun updateNavigationState(isBackgroundEnabled: Boolean, navigating: Boolean) {
        this.carContext?.let {
            val template = routeEngine.createScreenState(
                carContext = it,
                status = NavigationStateHolder.currentState(),
                destination = waypoints
            )
            updateNavigationTemplate(this, template, isBackgroundEnabled)
            pushTemplateToHost(this, template)
        }
        postNotificationIfNavigating(routeEngine, navigating, this)
    }

    private fun logException(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * The manager is attached before onEngineReady, so the host can rely on the car session having
     * started. coroutineScope suspends until both collectors end or the job is cancelled.
     */
    private suspend fun startNavigation(service: EngineService) {
        this@NavigationService.attachNavigationManager()
        host?.onEngineReady()

        backgroundMuteFlow.update { true }

        coroutineScope {
            launch { observeRerouteDone(service = service) }
            launch { observeBackgroundMute(service = service) }
        }
    }

    /**
     * Posts only when the shared state is NAVIGATING and the host is not navigating; provider
     * failures are printed instead of escaping into the collector.
     */
    private fun postNotificationIfNavigating(
        provider: CarNavigationProvider,
        navigating: Boolean,
        service: NavigationService
    ) {

        if (NavigationStateHolder.currentState() != NavigationState.NAVIGATING) return

        if (!navigating) {
            try {
                service.showNotification(provider.createRoutingNotification())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun pushTemplateToHost(
        service: NavigationService,
        template: NavigationGuidance?
    ) = service.host?.let { template?.let { template -> it.setTemplate(template) } }


    /**
     * Skipped unless background mute is enabled; an IllegalStateException from pushing the trip
     * goes to Crashlytics.
     */
    private fun updateNavigationTemplate(
        service: NavigationService,
        template: NavigationGuidance,
        isBackgroundEnabled: Boolean
    ) {
        if (!isBackgroundEnabled) return

        try {
            TripUpdater.pushTrip(service.navigationManager, template)
        } catch (e: IllegalStateException) {
            service.logException(e)
        }

    }

    override fun onCreate() {
        NavigationCarAppService.UriHelper.Logger.log()
        createNotificationChannel()
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NavigationCarAppService.UriHelper.Logger.log()
        if (ACTION_CANCEL == intent?.action) {
            stopNavigationService()
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        NavigationCarAppService.UriHelper.Logger.log()
        return binder
    }


    /**
     * The channel must exist before showNotification posts on NOTIFICATION_CHANNEL_ID; onCreate
     * therefore creates it first.
     */
    private fun createNotificationChannel() {
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = getString(R.string.app_name)
        val serviceChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            name,
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager?.createNotificationChannel(serviceChannel)
    }


    /**
     * Returning true makes the system call onRebind on a later bind; host is dropped so no
     * callbacks reach an unbound client.
     */
    override fun onUnbind(intent: Intent): Boolean {
        NavigationCarAppService.UriHelper.Logger.log()
        resetNavigation()
        host = null
        return true
    }

    private fun createRouteEngine(): CarNavigationProvider {
        return CarNavigationProvider()
    }

    private fun enableBackgroundMute() = setBackgroundMute(true)

    override fun onStopNavigation() {
        NavigationCarAppService.UriHelper.Logger.log()
        stopNavigationService()
    }

    /**
     * If the car context, the application or its engine service is missing, attachEngine receives
     * null.
     */
    override fun onAutoDriveEnabled() {
        NavigationCarAppService.UriHelper.Logger.log()
        val app = host?.getCarContext()?.applicationContext as? NaviKingApp
        attachEngine(app?.engineService?.engine)
    }

    /**
     * Does nothing while a job is active; otherwise waits for the first non-null engine service
     * and then starts navigation.
     */
    fun launchNavigationJob() {
        NavigationCarAppService.UriHelper.Logger.log()
        if (navigationJob?.isActive == true) return
        navigationJob = scope.launch {
            val service = naviKingApp.engineServiceFlow.filterNotNull().first()
            startNavigation(service)
        }
    }

    /**
     * The field is cleared before execute runs, so a re-entrant call cannot run the same callback
     * twice.
     */
    fun consumePendingCallback(execute: (Bundle?) -> Unit) {
        val callback = pendingCallback ?: return
        val bundle = callback.bundle
        pendingCallback = null
        execute.invoke(bundle)
    }

    /**
     * Without a car context nothing happens, not even storing the bundle. A NavigationScreen on
     * top starts the target directly; otherwise the stack is popped to the entry marked
     * "navigationScreen".
     */
    fun showNavigationScreen(
        bundle: Bundle?,
        resume: Boolean,
        targetManager: RouteInfo
    ) {
        carContext?.also {
            pendingCallback = RoutingMobileEvent(bundle)
            val manager = it.getScreenManager()
            when (val screen = manager.top) {
                is NavigationScreen -> {
                    screen.startNavigationTarget(resume, targetManager)
                }

                else -> manager.popTo("navigationScreen")
            }
        }
    }

    /**
     * Order: engine navigation is reset and the engine flow observed again, location may be
     * re-enabled, the car session ends if one was attached, then the foreground notification is
     * removed and the service stops.
     */
    fun stopNavigationService() {
        NavigationHelper.initNavigation()
        naviKingApp.observeEngineFlow()
        val naviStopOption = NaviStopOption(true, true, true)
        NaviCommands.initNavi(
            applicationContext,
            naviStopOption
        )

        // With no host or an idle host, isBackgroundMuteMode becomes true, which forwards true to
        // setLocationEnabled.
        if (host == null || !host!!.isNavigating()) this.enableBackgroundMute()

        navigationManager?.also {
            host?.clearRoute()
            it.navigationEnded()
            host?.setTemplate(NavigationGuidance.Factory.empty())
        }
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        this.stopSelf()

    }

    private fun attachEngine(engine : Engine?) {
        routeEngine.attachEngine(engine)
    }

    /**
     * NOTIFICATION_ID is shared by notify and cancel so every post replaces the previous
     * notification.
     */
    companion object {
        private const val NOTIFICATION_ID = 87654321
        private const val NOTIFICATION_CHANNEL_ID = "NavigationServiceChannel"
        private const val ACTION_CANCEL = "CANCEL"
    }

}
