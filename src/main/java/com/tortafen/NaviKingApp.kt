/*
 * Sets up the application process (crash restart, billing, analytics user ids, WorkManager
 * configuration and activity callbacks) and owns the lifecycle of the bound EngineService.
 * startEngineService builds or reuses one ServiceConnection. On connect the binder is turned into
 * the service, its engine is initialised, then location tracking, settings, the UI timer and a
 * collector of engine callback messages are started. The service reaches engineServiceFlow only
 * when AppStartupInitializer calls back, even though the engineService field is set earlier. The
 * field, EngineService.setInstance and the flow are cleared together on disconnect or termination,
 * and AppTerminator also clears notifications and tasks before scheduling a restart.
 */
package com.tortafen

import analytics.AnalyticsLogger
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast
import androidx.work.Configuration
import app.navi.data.NaviArrivalData
import billing.BillingApp
import app.navi2.NaviBridge
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.engine.Engine
import com.tortafen.engine.map.MapMatchingEngine
import com.tortafen.engine.model.EngineInitParams
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.model.navi.RoadId
import com.tortafen.navi.CameraInfoThread
import com.tortafen.navi.NaviGuidance
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.TripCollector
import com.tortafen.service.EngineService
import com.tortafen.ui.download.UIDBDownloadActivity
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.navi.NavigationComponentFactory
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.LocationTracker
import com.tortafen.worker.OnlineCameraUpdateWorker
import app.common.BackgroundGate as ActivityTracker
import app.common.RouteProvider as ActivityType
import app.common.ApplicationInitializer as AppExceptionHandler
import app.common.AppInitializer
import common.AppLifecycle
import app.common.AppStartupInitializer
import common.AppStateProvider
import common.BaseApplication
import app.common.TrafficRouteTracker as CameraHelper
import com.tortafen.utility.CrashReporter
import common.LocationTrackerHelper
import app.common.UncaughtHandlerInstaller as NotificationHelper
import app.common.FeatureGate as PermissionManager
import app.common.PhoneCallMonitor
import app.common.RouteModeResolver
import app.common.SdkInitializer
import common.TaskId
import app.download3.DownloadClient
import app.engine.EngineInitParamsFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.startup.SubscriptionManager
import billing.subscription.SubscriptionRepository
import identity.Result as InitResult
import com.tortafen.ForegroundTracker as AppVisibilityCallbacks
import com.tortafen.model.DataCenterItem
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import app.auto.session.CarSession
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

open class NaviKingApp : BaseApplication(), Configuration.Provider, AppStateProvider, AppLifecycle, LocationTracker.LocationCallback2 {
    private lateinit var engineServiceConnection: ServiceConnection
    private var engineJob: Job? = null

    /**
     * foregroundFlag and stoppedFlag are written through setForegroundFlag and
     * handleActivityStopped.
     */
    private var foregroundFlag = false
    private var stoppedFlag = false
    /**
     * Passed as removeRoute to RouteModeResolver.applyMode each time runRouteGuideLoop finds a
     * vehicle mode; set from outside through setRouteActiveFlag.
     */
    private var routeActiveFlag = false

    /** Set when the login screen has just created the account. */
    var isNewlyRegistered = false

    /** Read as a property by most callers; getEngineService() is the same value under the name Java calls. */
    var engineService: EngineService? = null
        /**
         * Kotlin would name this getter getEngineService(), which clashes with the explicit
         * function of that name below. JvmName moves the getter and the private setter to other
         * JVM names so both declarations compile.
         */
        @JvmName("engineServiceProperty") get
        @JvmName("engineServicePropertySet") private set

    private lateinit var billingApp: BillingApp

    private val startupInitializer: AppInitializer = AppInitializer()

    private val crashReporter = CrashReporter()

    private val permissionManager: PermissionManager = PermissionManager()

    private val locationTracker: LocationTrackerHelper = LocationTrackerHelper()

    private val notificationHelper: NotificationHelper = NotificationHelper()

    private val activityTracker: ActivityTracker = ActivityTracker()

    private val exceptionHandler: AppExceptionHandler = AppExceptionHandler()

    private val cameraHelper: CameraHelper = CameraHelper()

    private val engineBinder = PhoneCallMonitor()

    private val workScheduler: SdkInitializer = SdkInitializer()

    private val routeGuideHelper: RouteModeResolver = RouteModeResolver()

    /**
     * SupervisorJob keeps one failing child, such as the engine message collector, from cancelling
     * the other coroutines in this scope. CoroutineErrorHandler receives their uncaught exceptions
     * instead of the thread's uncaught-exception handler.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineErrorHandler())

    /**
     * Holds null until connectAndNotify runs after startup initialisation, and goes back to null
     * on disconnect or termination. Collectors of engineServiceFlow therefore see a service only
     * once it is fully set up.
     */
    private val engineServiceState = MutableStateFlow<EngineService?>(null)
    val engineServiceFlow: StateFlow<EngineService?> = engineServiceState.asStateFlow()

    private val appTerminator: AppTerminator = AppTerminator()

    override val workManagerConfiguration: Configuration
        get() = workConfiguration

    /**
     * Assigned in onCreate. workManagerConfiguration reads this lateinit, so a request for the
     * configuration before onCreate reaches that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workConfiguration: Configuration

    override fun onCreate() {
        super.onCreate()
        // The app's worker factory builds the workers whose constructors take their use cases.
        workConfiguration = (generatedComponent() as NaviKingAppComponent.SingletonC).let { it.appModule.provideWorkConfiguration(it.workerFactory) }

        // The order below follows the calls: crash reporting first, then billing, so that
        // billingApp is assigned before getBillingApp can be used.
        initCrashHandler()
        initBillingApp()
        // The lambda handed to the helper's installUncaughtHandler restarts the whole process
        // through ProcessPhoenix when it runs.
        scheduleAfterLaunch {
            onAppCrash()
        }
        registerActivityLifecycleCallbacks(activityCallbacks)
        initPermissions(this)
        initAnalyticsSdk(this)
        initCrashReporting(this)
        // The engine init analytics flag is reset to false on every process start.
        AnalyticsLogger.setEngineInitFlag(this, false)
    }

    private fun onAfterInit() {}

    private fun onAppCrash() {
        ProcessPhoenix.triggerRebirth(this)
    }

    private val activityCallbacks: AppVisibilityCallbacks = object : AppVisibilityCallbacks() {
        override fun onBackground(activity: Activity) {
            handleActivityResumed(activity)
        }

        override fun onForeground(activity: Activity) {
            handleActivityStopped(activity)
        }
    }

    fun initCrashHandler() {
        CrashReporter.reportInit()
    }

    private fun initBillingApp() {
        billingApp = BillingApp.create(this, SubscriptionRepository.obtain())
    }

    fun initLocation() {
        engineBinder.resetCallState()
    }

    private fun handleActivityResumed(activity: Activity) {
        if (!EngineService.isEngineActive()) return

        // Two flags come from the activity type: an UIDBDownloadActivity selects immediate rather
        // than after-launch execution, and a NaviKing activity sets showInEu. The helper's
        // runUnlessBlocked decides whether the foreground start runs.
        executeWhenReady(activity, activity is UIDBDownloadActivity, activity is NaviKing) {
            engineService?.startForegroundSafely()
        }

        // Location updates are stopped only when both gates let the block through. The activity
        // tracker is checked first, then the permission manager.
        runWhenCameraReady(this) {
            runWhenPermitted(this) {
                // Both the LocationTracker singleton and the engine service stop updates, so
                // neither source keeps delivering fixes to the engine.
                LocationTracker.getInstance()?.stopUpdates()
                engineService?.stopLocationUpdatesIfActive()
            }
        }
    }

    private fun handleActivityStopped(activity: Activity) {
        stopActivityTracking(activity)
        // The engine service decides from permissions whether updates actually start; the call is
        // skipped when no service is bound.
        engineService?.startLocationUpdatesIfPermitted()
        stoppedFlag = true
    }

    fun getEngineCallbackEventFlow(): SharedFlow<Pair<CameraInfo?, DataCenterItem?>> =
        cameraHelper.tmcEvents

    /**
     * Called by LocationTracker because initEngine registers this app as its callback. Each fix
     * overwrites the stored last latitude and longitude.
     */
    override fun onLocation(location: Location) {
        AppSettings.setLastLocation(this@NaviKingApp, location.latitude, location.longitude)
    }

    /**
     * Runs the helper setups in a fixed order. The notification coroutine starts first and the
     * work SDK last, with the download service binding in between.
     */
    fun initAllComponents() {
        initNotifications(this)
        initLocation()
        onAfterInit()
        registerEventBus()
        initDataHelpers(this)
        initWorkScheduler(this)
    }

    fun initDataHelpers(application: Application) {
        exceptionHandler.setupApplication(application)
    }

    fun initWorkScheduler(application: Application) {
        workScheduler.initSdk(application)
    }

    fun initNotifications(application: Application) {
        startupInitializer.launchInitCoroutine(application)
    }

    private fun registerEventBus() {
        DownloadClient.getInstance().bindDownloadService(this)
    }

    /**
     * Works as both the context element and its key (CoroutineExceptionHandler), so adding it to
     * appScope installs it as the scope's handler. It only prints the stack trace and the scope
     * keeps running.
     */
    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    override fun getMessageFlow(): SharedFlow<CityEventInfo> =
        cameraHelper.cityEvents

    /**
     * Tracking is tied to the subscription state of this app at the moment of the call; initEngine
     * passes the result to NaviSettings.applyAllSettings.
     */
    private fun isTrackingEnabled(): Boolean = SubscriptionManager.getInstance()
        .isSubscribed(this)

    /**
     * Cancels the engine callback collector and clears the reference. Calling it when no job
     * exists does nothing, so bindEngineService and both teardown paths can call it freely.
     */
    private fun cancelEngineJob() {
        engineJob?.cancel()
        engineJob = null
    }

    fun resetRouteGuide() {
        cameraHelper.stopClient()
    }

    private fun observeEngineState(service: EngineService) {
        // The lambda's Boolean result is what the UI timer receives each tick: true only when the
        // car is centred on the map and NaviGuidance initialised.
        service.startUiTimer { mapNaviInterface ->
            val load = NaviBridge.isCarToCenter()
            val isAble = mapNaviInterface.routeGuideEngine.isAble()
            val roadInfo = NaviBridge.RoadInfo.getMmResult()

            // Because of the && short-circuit, NaviGuidance.initialize is only attempted when
            // NaviBridge reports the car at the centre.
            val isRouteGuideInitialized = load && NaviGuidance.initialize(this, service)

            // Resume Route Guide
            if (isRouteGuideInitialized && isAble) {
                // An initialised guidance with an able route guide engine stops the camera
                // helper's client.
                resetRouteGuide()
            }

            // Match Road From Result
            matchRoadFromResult(
                mapNaviInterface.mapMatchingEngine,
                roadInfo!!
            )

            // Road matching has already been requested above regardless of this result.
            isRouteGuideInitialized
        }
    }

    override val cameraInfoThread: CameraInfoThread?
        get() = cameraHelper.client

    /**
     * Flow: an initialised connection with a live service reuses both. An initialised connection
     * whose service is gone is unbound, with unbind errors printed and ignored, and then replaced.
     * The params and callback are captured by the new connection and used when the system connects
     * it.
     */
    private fun getEngineServiceConnection(
        context: Context, params: EngineInitParams, callback: (EngineService) -> Unit
    ): ServiceConnection {
        // While a service is bound, later calls get the same connection back and their callback
        // runs at once with it. Otherwise a new connection is built with the current params and
        // callback.
        if (this::engineServiceConnection.isInitialized) {
            engineService?.let {
                callback.invoke(it)
                // Returns before any rebind, so startEngineService sees a non-null engineService
                // and skips starting and binding again.
                return engineServiceConnection
            }
            try {
                unbindService(engineServiceConnection)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

        engineServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                onEngineBound(binder, params, callback)
            }

            // The connection object stays initialised after a disconnect. The next
            // getEngineServiceConnection call therefore takes the unbind-and-replace branch.
            override fun onServiceDisconnected(name: ComponentName) {
                cancelEngineJob()
                setEngineService(null)
                engineServiceState.value = null
                // Clearing the stored engine PID goes with clearing the service, since initEngine
                // stored it when the engine came up.
                AppSettings.resetEnginePid(context)
            }
        }

        return engineServiceConnection
    }

    private suspend fun matchRoadFromResult(
        engine: MapMatchingEngine,
        result: MAP_MATCH_RESULT_INFO,
    ) {
        // Only positive ids are sent on. For example, kwt_roadId 0 does nothing, while 4021
        // becomes RoadId(4021) and goes to cameraHelper.startMatching.
        val roadId = result.kwt_roadId
        if (roadId > 0) {
            requestRoadMatch(this@NaviKingApp, engine, RoadId(roadId))
        }
    }

    private fun onEngineBound(
        binder: IBinder,
        params: EngineInitParams,
        callback: (EngineService) -> Unit,
    ) {
        // A binder that is not an EngineService.LocalBinder ends here without a toast, and the
        // caller's callback is never run.
        val service = extractEngineService(binder) ?: return
        // Engine initialisation can fail. On Fail only a short toast with a fixed message is
        // shown, and the service is not stored.
        when (service.initEngine(this@NaviKingApp, params)) {
            is InitResult.Fail -> showEngineConnectFailed()
            is InitResult.Success<*> -> initEngine(service, callback)
        }
    }

    private fun extractEngineService(binder : IBinder): EngineService? {
        return (binder as? EngineService.LocalBinder)?.getService()
    }

    private fun showEngineConnectFailed() {
        Toast.makeText(this, "Engine Service\u9023\u63a5\u5931\u6557", Toast.LENGTH_SHORT).show()
    }

    /**
     * Order matters here. The service is stored first so that EngineService.getInstance users and
     * helpers see it, and location, PID, settings, UI timer, phone listener and message collector
     * are started before AppStartupInitializer. The caller's callback runs only from that
     * initializer's completion.
     */
    private fun initEngine(
        service: EngineService,
        callback: (EngineService) -> Unit,
    ) {
        setEngineService(service)

        val locationPermissionMode = LocationTracker.LocationPermissions.getMode(this)
        val engine = service.engine

        // engine may be null here, in which case a null GPS is passed to LocationTracker.
        LocationTracker.start(this, engine?.gps, locationPermissionMode, this)

        // The PID reported by NaviBridge is persisted; onServiceDisconnected resets it.
        AppSettings.setEnginePid(this, NaviBridge.getPid())
        NaviSettings.applyAllSettings(
            this@NaviKingApp,
            isTrackingEnabled()
        )

        observeEngineState(service)
        initPhoneHelpers(this@NaviKingApp)
        bindEngineService(service)

        // Network availability is passed as a lambda, so the initializer checks the connection
        // each time it calls it.
        val appInit = AppStartupInitializer(application = this, engine = engineService?.engine, isNetworkWorking = { AppUtils.hasNetworkConnection(this) })
        appInit.initialize(engineService?.engine) {
            connectAndNotify(service, callback)
        }
    }

    private fun connectAndNotify(
        service: EngineService,
        callback: (EngineService) -> Unit,
    ) {
        // Publishes to engineServiceFlow before invoking the callback, so code run by the callback
        // already sees the service in the flow.
        setEngineServiceValue(service)
        callback.invoke(service)
    }

    suspend fun fetchRouteState(app: NaviKingApp): TripCollector.FuelType? {
        return routeGuideHelper.resolveVehicleMode(app)
    }

    suspend fun processRouteGuide(app: NaviKingApp, routeGuideState: TripCollector.FuelType, removeRoute: Boolean) {
        routeGuideHelper.applyMode(app, routeGuideState, removeRoute)
    }

    suspend fun runInitLoop() {
        cameraHelper.drainMatching()
    }

    /**
     * With no resolved vehicle mode the routine stops without applying anything.
     */
    private suspend fun runRouteGuideLoop() {
        val it = fetchRouteState(this) ?: return
        processRouteGuide(this, it, routeActiveFlag)
    }

    private fun bindEngineService(service: EngineService) {
        // Cancelling first keeps a single collector of messageFlowShared even when a new service
        // is bound.
        cancelEngineJob()
        // catch stops the collection after printing, so the next message is only handled once
        // bindEngineService runs again.
        engineJob = service.messageFlowShared
            .onEach { handleEngineCallbackMessage(it) }
            .catch { throwable -> throwable.printStackTrace() }
            .launchIn(appScope)
    }

    /**
     * The route-guide step runs first and camera matching is drained after it, both sequentially
     * in the caller's coroutine.
     */
    private suspend fun runInitSequence() {
        runRouteGuideLoop()
        runInitLoop()
    }

    private suspend fun handleEngineCallbackMessage(message: EngineCallbackMessageEnum) {
        try {
            // Only TOUCH_DOWN_END triggers work; every other message is listed and ignored.
            when (message) {
                EngineCallbackMessageEnum.TOUCH_DOWN_END -> runInitSequence()

                EngineCallbackMessageEnum.RE_ROUTE_START,
                EngineCallbackMessageEnum.RE_ROUTE_DONE,
                EngineCallbackMessageEnum.TOUCH_DOWN_VIA,
                EngineCallbackMessageEnum.ROUTE_START,
                EngineCallbackMessageEnum.ROUTE_END,
                EngineCallbackMessageEnum.NOT_DEFINED,
                EngineCallbackMessageEnum.ROUTE_DELETE,
                EngineCallbackMessageEnum.SIMULATION_START,
                EngineCallbackMessageEnum.SIMULATION_END,
                EngineCallbackMessageEnum.ALTERNATIVE_ROUTE_START,
                EngineCallbackMessageEnum.ALTERNATIVE_ROUTE_DONE,
                EngineCallbackMessageEnum.AUTHORIZATION_NONE,
                EngineCallbackMessageEnum.AUTHORIZATION_FAILED,
                EngineCallbackMessageEnum.AUTHORIZATION_EXPIRED,
                EngineCallbackMessageEnum.ALTERNATIVE_ROUTE_TMC_REQUEST,
                EngineCallbackMessageEnum.SPEEDING_ALARM -> Unit
            }
        } catch (throwable: Throwable) {
            // Errors from one message are printed so that the flow and its collector keep running
            // for later messages.
            throwable.printStackTrace()
        }
    }

    fun initPhoneHelpers(application: Application) {
        engineBinder.startListening(application)
    }

    fun getEngineService(): EngineService? {
        return engineService
    }

    fun observeEngineFlow() {
        // Fire-and-forget: returns at once, and the route guide step runs on Dispatchers.Default
        // within appScope.
        appScope.launch {
            runRouteGuideLoop()
        }
    }

    private fun setEngineServiceValue(value: EngineService) {
        engineServiceState.value = value
    }

    fun setRouteActiveFlag(value: Boolean) {
        routeActiveFlag = value
    }

    fun setForegroundFlag(value: Boolean) {
        foregroundFlag = value
    }

    fun initPermissions(application: Application) {
        startupInitializer.initWithCallback(application)
    }

    fun startEngineService(
        engineInitCallback: (EngineService) -> Unit,
    ) {
        // The connection is requested on every call. When a service is already bound this invokes
        // engineInitCallback immediately and the check below skips rebinding.
        val connection = getEngineServiceConnection(this, EngineInitParamsFactory.createInitParams(this), engineInitCallback)
        if (engineService == null) {
            // create engine service explicitly (in a foreground service)
            val intent = Intent(this, EngineService::class.java)
            // The service is started as a foreground service before binding, so it keeps running
            // beyond the binding.
            startForegroundService(intent)
            // BIND_AUTO_CREATE creates the service if it is not running yet. The result arrives
            // later in onServiceConnected, not here.
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Keeps the field and the EngineService singleton in step; the state flow is updated
     * separately.
     */
    fun setEngineService(service: EngineService?) {
        engineService = service
        EngineService.setInstance(service)
    }

    fun scheduleAfterLaunch(execute: () -> Unit) {
        notificationHelper.installUncaughtHandler(execute)
    }

    fun stopActivityTracking(activity: Activity) {
        activityTracker.onActivityResumed(activity)
    }

    // Shuts the app down: stops the car session and the engine service, clears notifications and optionally the app's tasks
    private inner class AppTerminator {
        private fun cancelNotification() {
            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            // Cancels only the notification with id 888 posted by this app; other ids stay.
            notificationManager.cancel(888)
        }

        private fun closeAppTasks(
            taskId: TaskId?,
            closeActivitiesWhenDone: (() -> Unit)?,
        ) {
            val am =
                applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks

            // Each task is handled on its own, and a failure on one is printed so the loop
            // continues. Example: tasks 5 and 7 with taskId 7 removes task 5 and keeps 7, while a
            // null taskId removes both.
            tasks.forEach { task ->
                try {
                    val currentTaskId = getTaskIdOf(task)
                    if (taskId == null ||
                        taskId != currentTaskId
                    ) {
                        task.finishAndRemoveTask()
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }

            // Runs after the loop whether or not any task was removed.
            closeActivitiesWhenDone?.invoke()
        }

        private fun getTaskIdOf(task: ActivityManager.AppTask): TaskId {
            val taskInfo = task.taskInfo
            // On Android Q and later the taskId field is read; older versions use the id field.
            return TaskId(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) taskInfo.taskId else taskInfo.id)
        }

        /**
         * unbindService on a lateinit that was never assigned throws. The service may still be
         * bound and started while engineService is null.
         */
        private fun isEngineBound(): Boolean =
            this@NaviKingApp::engineServiceConnection.isInitialized

        private fun cleanupAppState() {
            cancelNotification()
            OnlineCameraUpdateWorker.cancelNotification(this@NaviKingApp)

            NavigationComponentFactory.cancelNaviNotification(this@NaviKingApp)
            NavigationComponentFactory.cancelAlertNotification(this@NaviKingApp)
        }

        private fun stopBackgroundServices() {
            NavigationCarAppService.Controller.Finisher.finish()

            // Unbinding and stopping happen only when a connection object was ever created. The
            // service references are cleared in every case.
            if (isEngineBound()) {
                try {
                    unbindService(engineServiceConnection)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                stopService(Intent(this@NaviKingApp, EngineService::class.java))
            }
            setEngineService(null)
            engineServiceState.value = null
        }

        /**
         * Order: car session finish, engine collector cancel, service unbind and stop,
         * notification cleanup, optional task removal, then a delayed restart via AppUtils.
         */
        fun terminate(
            removeTasks: Boolean = true,
            taskId: TaskId? = null,
            closeActivitiesWhenDone: (() -> Unit)? = null,
        ) {
            NavigationCarAppService.Controller.Finisher.finish()
            cancelEngineJob()
            stopBackgroundServices()
            cleanupAppState()

            if (removeTasks) {
                closeAppTasks(taskId, closeActivitiesWhenDone)
            }

            AppUtils.restartAppDelayed()
        }
    }

    fun clearTasksAndNotify(manager: CarSession, clearTaskGlobally: Boolean) {
        // Passes clearTaskGlobally as removeTasks with no task to keep, so true removes every task
        // of the app.
        appTerminator.terminate(clearTaskGlobally)
    }

    /** Asks whether to leave the app; confirming closes every activity of the app. */
    fun showExitDialog(activity: Activity) {
        android.app.AlertDialog.Builder(activity)
            .setMessage(com.tortafen.naviking.telemetrics.R.string.dialog_exit_app_message)
            .setPositiveButton(com.tortafen.naviking.telemetrics.R.string.confirm) { _, _ -> finishAllActivities(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Switching the engine on starts and binds the engine service (nothing when it is bound). */
    fun setEngineEnabled(enabled: Boolean) {
        if (enabled) startEngineService { }
    }

    fun finishAllActivities(activity: Activity) {
        // The calling activity's task is the one kept while the others are removed; finishAffinity
        // then closes the activities of that task.
        val currentTaskId = TaskId(activity.taskId)
        appTerminator.terminate(
            removeTasks = true,
            taskId = currentTaskId,
            closeActivitiesWhenDone = {
                activity.finishAffinity()
            },
        )
    }

    private fun createArrivalBundle(): Bundle {
        // Chooses the first fixed label when the configuration orientation equals 1 and the second
        // for every other value.
        val orientation = if (applicationContext.resources.configuration.orientation == 1) "\u76f4\u7248" else "\u6a6b\u7248"
        return NaviArrivalData(false, 0, orientation).toBundle()
    }

    fun logNaviArrival() {
        // Sends the event named naviArrival with the bundle built above.
        FirebaseAnalytics.getInstance(applicationContext).logEvent("naviArrival", createArrivalBundle())
    }

    /**
     * The checks run in order and the first matching type wins; unlisted activities map to OTHER.
     */
    private fun activityTypeOf(activity: Activity): ActivityType =
        when (activity) {
            is MapViewActivity -> ActivityType.MAP_VIEW_ACTIVITY
            is AutoMainActivity -> ActivityType.AUTO_MAIN_ACTIVITY
            is RouteActivity -> ActivityType.ROUTE_ACTIVITY
            else -> ActivityType.OTHER
        }

    /** A map action from the map screen: that screen becomes the current activity. */
    fun handleMapAction(activity: Activity) = updateCurrentActivity(activity)

    fun updateCurrentActivity(activity: Activity) {
        // Reports the screen type to the CarSession instance for this app.
        CarSession.getSessionInstance(this).setScreenState(activityTypeOf(activity))
    }

    fun executeWhenReady(
        activity: Context,
        immediateElseAfterLaunch: Boolean,
        showInEu: Boolean,
        execute: () -> Unit
    ) {
        notificationHelper.runUnlessBlocked(activity, immediateElseAfterLaunch, showInEu, execute)
    }

    fun initAnalyticsSdk(application: Application) {
        startupInitializer.setAnalyticsUser(application)
    }

    fun initCrashReporting(application: Application) {
        startupInitializer.setCrashlyticsUser(application)
    }

    suspend fun requestRoadMatch(context: Context, engine: MapMatchingEngine, roadId: RoadId) {
        cameraHelper.startMatching(context, engine, roadId)
    }

    fun initEngineHelpers(application: Application, engine: Engine) {
        cameraHelper.startNavigator(application, engine)
    }

    fun runWhenPermitted(app: Application, execute: () -> Unit) {
        permissionManager.runUnlessDisabled(app, execute)
    }

    fun setLocationEnabled(enabled: Boolean) {
        // Assigns the argument directly to isDisabled.
        permissionManager.isDisabled = enabled
    }

    /**
     * Returns the permission manager's isDisabled value as it stands.
     */
    fun isEngineReady(): Boolean =
        permissionManager.isDisabled

    fun runWhenCameraReady(application: Application, execute: () -> Unit) {
        activityTracker.runWhenAllowed(application, execute)
    }

    fun initRouteHelpers(application: Application) {
        cameraHelper.startTmc(application)
    }

    override fun onAppStart() {
        super<AppLifecycle>.onAppStart()
    }

    fun getBillingApp(): BillingApp = billingApp

    companion object {
        private const val debugEnabled = false
    }
}
