/*
 * Sets up the app process and owns the connection to the navigation engine service. onCreate runs
 * one-time setup (core, billing, crash restart hook, activity lifecycle tracking, database, ads,
 * analytics, Koin, engine config); callers later run initServices and startEngine. startEngine
 * starts and binds EngineService, and a successful engine init stores the service (which publishes
 * it to engineStateReadOnly), starts location, applies settings, starts the TMC timer and callback
 * listener, then calls onReady. Activity foreground and background events are passed to the
 * engine's lifecycle handler. Most AppFeatures overrides simply forward to the delegate fields.
 */
package com.tortafen

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast

import analytics.AnalyticsParams

import base.BaseApplication

import billing.BillingApp

import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.engine.model.EngineInitData
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.navi.GetTotalTMCInfoThread
import com.tortafen.navi.NaviConfigurator
import com.tortafen.navi.TmcLoader
import com.tortafen.navi.TripArriveCollector
import com.tortafen.service.EngineService
import com.tortafen.ui.BaseActivity
import com.tortafen.ui.UIDBDownloadActivity

import config.EngineConfigLoader

import connection.NavigationServiceConnection

import delegate.ActivityDelegate
import delegate.AppInitDelegate
import delegate.CoreDelegate
import delegate.KoinModules
import delegate.LocationDelegate
import delegate.MapDelegate
import delegate.NavigationDelegate
import delegate.NavigationModeDelegate
import delegate.RunnerDelegate
import delegate.SdkDelegate
import delegate.TmcDelegate
import delegate.TripDelegate

import helper.LocationHelper
import helper.SettingsHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.error.KoinAppAlreadyStartedException

import prefs.AppPreferences

import purchase.BillingConfig

import record.RecordManager

import registry.SettingsListenerRegistry

import result.EngineInitResult

import settings.SettingsManager

/**
 * Implements LocationHelper.OnLocationListener so that onEngineBound can pass the application
 * itself to LocationHelper.start as the receiver of location updates.
 */
class MyApplication : BaseApplication(), AppFeatures, LocationHelper.OnLocationListener {
    /**
     * Assigned by initBilling during onCreate; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingApp: BillingApp
        private set

    /**
     * Set to false at the start of onActivityStarted and to true only at the end of
     * onActivityStopped.
     */
    var isInBackground = false
    /**
     * Written only through setNavigationActive; handleNavigationMode reads it to choose between
     * the EV upload and the plain upload.
     */
    private var hasActiveNavigation = false

    // Publishes every change of the engine service to the state flow
    var engineService: EngineService? = null
        set(value) {
            // Each assignment updates the static instance and launches a new Main-thread coroutine
            // to emit; a StateFlow drops a value equal to its current one, so assigning the same
            // service again does not notify collectors.
            field = value
            EngineService.setInstance(value)
            CoroutineScope(Dispatchers.Main).launch { engineStateFlow.emit(value) }
        }
    /**
     * Cached by getEngineServiceConnection, so later startEngine calls bind with the first
     * connection and use the engineInitData and onEngineReady captured by the first call.
     */
    private var engineServiceConnection: ServiceConnection? = null
    private var engineBound = false

    // Delegates backing the AppFeatures overrides
    private val appServices = AppInitDelegate()
    private val coreServices = CoreDelegate()
    private val tripServices = TripDelegate()
    private val navigationServices = NavigationDelegate()
    private val runnerServices = RunnerDelegate()
    private val activityServices = ActivityDelegate()
    private val mapServices = MapDelegate()
    private val navigationListeners = TmcDelegate()
    private val sdkServices = SdkDelegate()
    private val locationServices = LocationDelegate()
    private val navigationModeServices = NavigationModeDelegate()

    /**
     * Starts at null until a successful engine init, and goes back to null on service disconnect.
     */
    private val engineStateFlow: MutableStateFlow<EngineService?> = MutableStateFlow(null)
    val engineStateReadOnly: StateFlow<EngineService?> = engineStateFlow.asStateFlow()
    /**
     * Forwards the callbacks' foreground and background events to the private start and stop
     * handlers; isAnyActivityStarted also queries it.
     */
    private val lifecycleListener = object : AppLifecycleCallbacks() {
        override fun onForeground(activity: Activity) = onActivityStarted(activity)
        override fun onBackground(activity: Activity) = onActivityStopped(activity)
    }
    /**
     * EngineService.getEngine() is read once, when bindNavigationService first touches this lazy
     * value.
     */
    private val engineComponents: NavigationServiceConnection by lazy {
        NavigationServiceConnection(this, EngineService.getEngine())
    }

    /**
     * Refreshes the recorder and attaches an observer that does nothing and is never removed,
     * keeping the result source observed for the life of the process; notifyFirstScreen runs it as
     * its one-time callback.
     */
    private fun observeTripData() {
        val recordManager = RecordManager.getInstance(this)
        recordManager.getRecorder().refresh()
        recordManager.getRecorder().getResult().observeForever { }
    }

    /**
     * Does nothing engine-related unless the engine service is running; the two flags tell
     * runOnActivity whether the started activity is the download screen or NaviKing.
     */
    private fun onActivityStarted(activity: Activity) {
        isInBackground = false
        if (EngineService.isRunning()) {
            runOnActivity(
                activity,
                activity is UIDBDownloadActivity,
                activity is NaviKing
            ) { engineService?.refresh() }
            // The location refresh and the engine foreground notice run only inside both the
            // background runner and the after-launch runner.
            runOnBackground(this) {
                runAfterLaunch(this) {
                    LocationHelper.getInstance()?.refresh()
                    engineService?.getLifecycleHandler()?.onForeground()
                }
            }
        }
    }

    /**
     * Order matters: the delegate pause runs first, then the engine is told it is in the
     * background, and isInBackground turns true only after both.
     */
    private fun onActivityStopped(activity: Activity) {
        onActivityPaused(activity)
        if (EngineService.isRunning()) {
            engineService?.getLifecycleHandler()?.onBackground()
        }
        isInBackground = true
    }

    /**
     * A binder that is not an EngineService.LocalBinder returns silently, and a Failure result
     * only shows a toast with the error code; in both cases engineService stays unset and onReady
     * is not called.
     */
    private fun onEngineBound(binder: IBinder, data: EngineInitData, onReady: () -> Unit) {
        val service = getEngineServiceFromBinder(binder) ?: return
        when (val result = service.initEngine(this, data)) {
            is EngineInitResult.Failure -> {
                val errorMessage = "Engine無法初始化，請確認圖資或是重新下載(" + result.code + ")"
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
            }

            is EngineInitResult.Success -> {
                // Assigned before the rest of setup, so the state flow and static instance already
                // point to the service when location and settings start.
                engineService = service
                val locationMode = LocationHelper.ModeResolver.resolve(this)
                LocationHelper.start(this, service.getEngineHandle(), locationMode, this)
                SettingsHelper.applyNaviSetting(this, SettingsManager.getNaviSetting())
                NaviConfigurator.configure(this, hasStoredSettings())
                startEngineTimer(service)
                initCrashReporting(this)
                subscribeEngineCallback(service)
                // Called last, after location, settings, timer, crash reporting and the callback
                // listener are all in place.
                onReady()
            }
        }
    }

    /**
     * The safe cast yields null for any binder that is not this service's local binder.
     */
    private fun getEngineServiceFromBinder(binder: IBinder): EngineService? =
        (binder as? EngineService.LocalBinder)?.getService()

    /**
     * Builds the connection only when none is cached and stores the new one, so each later call
     * returns the same object.
     */
    private fun getEngineServiceConnection(
        context: Context,
        engineInitData: EngineInitData,
        onEngineReady: () -> Unit
    ) = engineServiceConnection ?: object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            onEngineBound(service, engineInitData, onEngineReady)
        }

        // A lost connection clears the service (emitting null), releases settings and opens the
        // shutdown screen from CloseActivity.
        override fun onServiceDisconnected(name: ComponentName) {
            engineService = null
            SettingsHelper.release(context)
            context.startActivity(CloseActivity.getShutdownIntent(context))
        }
    }.also {
        engineServiceConnection = it
    }

    /**
     * Orientation label is the portrait string only for ORIENTATION_PORTRAIT; landscape and
     * undefined orientations both get the landscape string.
     */
    private fun buildOrientationBundle(): Bundle = AnalyticsParams(
        false,
        0,
        if (applicationContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "直版" else "橫版"
    ).toBundle()

    private fun initBilling() {
        billingApp = BillingApp.create(this, BillingConfig.createDefault())
    }

    /**
     * Core setup comes before billing, and lifecycle callbacks are registered before the database,
     * ads, analytics and Koin start; network, SDK, map and location setup wait for initServices,
     * and the engine waits for startEngine.
     */
    override fun onCreate() {
        super.onCreate()

        initCore()
        initBilling()
        // When onAppCrash runs is decided by runnerServices.runOnFirstLaunch.
        runOnFirstLaunch(::onAppCrash)

        registerActivityLifecycleCallbacks(lifecycleListener)

        initDatabase(this)
        initAdService(this)
        initAnalytics(this)
        initDependencyInjection()

        EngineConfigLoader.onLoadEngineConfig(this)
    }

    private fun onAppCrash() {
        // ProcessPhoenix kills the current process and relaunches the app in a fresh one.
        ProcessPhoenix.triggerRebirth(this)
    }

    /**
     * Passed to notifyFirstScreenShown as the callback that runs on every first-screen notice.
     */
    private fun doNothing() = Unit

    private fun registerSettingsListener() {
        SettingsListenerRegistry.getInstance().register(this)
    }

    /**
     * The task reads both settings on every run and returns whether TMC data loaded; for example,
     * real-time on, load succeeds and background update off returns true without calling startTmc,
     * while real-time off returns false without loading.
     */
    private fun startEngineTimer(service: EngineService) {
        service.setTimerTask {
            val realTimeRepLocationSetting = SettingsManager.isRealTimeRepLocationEnabled()
            val updateMapWhenPushBackground = SettingsManager.isUpdateMapWhenPushBackground()

            val tmcLoadEngineDataSuccess = if (realTimeRepLocationSetting)
                TmcLoader.loadEngineData(this, service)
            else false

            if (tmcLoadEngineDataSuccess && updateMapWhenPushBackground) startTmc()

            tmcLoadEngineDataSuccess
        }
    }

    private fun subscribeEngineCallback(service: EngineService) {
        // Each successful engine bind starts one more collector in its own IO scope, which keeps
        // collecting until the callback flow ends.
        CoroutineScope(Dispatchers.IO).launch {
            service.getCallbackFlow()
                .collect { callbackData ->
                    if (callbackData == EngineCallbackMessageEnum.TOUCH_DOWN_END) {
                        getNavigationMode(this@MyApplication)?.let { handleNavigationMode(it) }
                    }
                }
        }
    }

    /**
     * GASOLINE uploads with false; EV and EV_ESG build an EV parameter (first argument false or
     * true) and, when navigation is active, upload it only if it is non-null, otherwise they
     * upload with true; any other type uploads nothing.
     */
    private suspend fun handleNavigationMode(mode: TripArriveCollector.VehicleType) {
        when (mode) {
            TripArriveCollector.VehicleType.GASOLINE -> TripArriveCollector.upload(this, false)

            TripArriveCollector.VehicleType.EV -> {
                val evNaviParam = TripArriveCollector.buildEvParam(this, false, true)
                // With active navigation and a null parameter, nothing is uploaded at all.
                if (hasActiveNavigation) evNaviParam?.let { TripArriveCollector.uploadEv(it) }
                else TripArriveCollector.upload(this, true)
            }

            TripArriveCollector.VehicleType.EV_ESG -> {
                val evNaviParam = TripArriveCollector.buildEvParam(this, true, true)
                if (hasActiveNavigation) evNaviParam?.let { TripArriveCollector.uploadEv(it) }
                else TripArriveCollector.upload(this, true)
            }

            else -> Unit
        }
    }

    /**
     * Passed to NaviConfigurator.configure during engine init.
     */
    private fun hasStoredSettings(): Boolean = AppPreferences.getInstance().hasSettings(this)

    override suspend fun getNavigationMode(application: MyApplication): TripArriveCollector.VehicleType? =
        navigationModeServices.getNavigationMode(application)

    /**
     * Runs the same upload path as TOUCH_DOWN_END, on an IO scope, for a caller that stops the
     * trip itself.
     */
    fun uploadTripArriveCollectorIfManualStop() {
        CoroutineScope(Dispatchers.IO).launch {
            getNavigationMode(this@MyApplication)?.let { handleNavigationMode(it) }
        }
    }

    override fun onLocationUpdate(location: Location) {
        // Every update overwrites the stored last latitude and longitude.
        SettingsHelper.saveLastLocation(this, location.latitude, location.longitude)
    }

    /**
     * The AppFeatures overrides from here on pass straight through to the matching delegate with
     * no added logic.
     */
    override fun initCore() = coreServices.initCore()

    override fun initSdk() = sdkServices.initSdk()

    fun isAnyActivityStarted(): Boolean = lifecycleListener.isAnyActivityStarted()

    companion object {
        // Compares matchedClass with the top activity of the first app task
        fun <T : BaseActivity> isTopActivity(application: Application?, matchedClass: Class<T>): Boolean {
            // A null application, no app tasks, or a task with no top activity all give false,
            // because the class name is then compared with null.
            if (application == null) return false
            val component = ComponentName(application, matchedClass)
            val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val topActivity = activityManager.appTasks.firstOrNull()?.taskInfo?.topActivity
            return component.className == topActivity?.className
        }
    }

    /**
     * observeTripData is the one-time callback and doNothing the repeated one.
     */
    fun notifyFirstScreen() =
        notifyFirstScreenShown(
            ::observeTripData,
            ::doNothing
        )

    override fun notifyFirstScreenShown(onAppFirstScreenShowUpOnce: Runnable, onAppFirstScreenShowUp: Runnable) =
        runnerServices.notifyFirstScreenShown(onAppFirstScreenShowUpOnce, onAppFirstScreenShowUp)

    /**
     * Not called from onCreate; it sets up network, SDK, settings listener, map and location in
     * that order.
     */
    fun initServices() {
        initNetwork(this)
        initSdk()
        registerSettingsListener()
        initMapService(this)
        initLocationService(this)
    }

    override fun initNetwork(application: Application) = appServices.initNetwork(application)

    fun startEngine(engineInitData: EngineInitData, onEngineReady: () -> Unit) {
        val serviceConnection = getEngineServiceConnection(
            context = this,
            engineInitData = engineInitData,
            onEngineReady = onEngineReady
        )
        val intent = Intent(this, EngineService::class.java)

        // Since Android O a started foreground service must call startForeground shortly after
        // starting; both branches then bind with BIND_AUTO_CREATE through the same connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
            bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        } else {
            startService(intent)
            bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    override fun startTmc() = navigationListeners.startTmc()

    override fun stopTmc() = navigationListeners.stopTmc()

    fun setEngineBound(value: Boolean) {
        // Only stored here; this class reads engineBound nowhere.
        engineBound = value
    }

    fun setNavigationActive(value: Boolean) {
        hasActiveNavigation = value
    }

    override fun initCrashReporting(application: Application) = sdkServices.initCrashReporting(application)

    override fun runOnFirstLaunch(execute: () -> Unit) = runnerServices.runOnFirstLaunch(execute)

    override fun runAfterLaunch(application: Application, execute: () -> Unit) =
        tripServices.runAfterLaunch(application, execute)

    override fun isTripRecording(): Boolean = tripServices.isTripRecording()

    override fun runOnBackground(application: Application, execute: () -> Unit) =
        activityServices.runOnBackground(application, execute)

    override fun runOnActivity(
        activity: Context,
        isDownload: Boolean,
        isNavi: Boolean,
        execute: () -> Unit
    ) = runnerServices.runOnActivity(activity, isDownload, isNavi, execute)

    override fun initAnalytics(application: Application) = appServices.initAnalytics(application)

    override fun onActivityPaused(activity: Activity) = activityServices.onActivityPaused(activity)

    fun logNaviArrival() {
        // Logs the "naviArrival" event with the orientation bundle from buildOrientationBundle.
        FirebaseAnalytics.getInstance(applicationContext)
            .logEvent("naviArrival", buildOrientationBundle())
    }

    override fun initLocationService(application: Application) = locationServices.initLocationService(application)

    override fun initNavigationListener(application: Application) = navigationListeners.initNavigationListener(application)

    /**
     * The first call creates engineComponents, which takes the engine from EngineService at that
     * moment.
     */
    fun bindNavigationService() {
        bindService(
            Intent(this, NavigationService::class.java),
            engineComponents,
            BIND_AUTO_CREATE
        )
    }

    override fun initTrafficListener(application: Application) = navigationListeners.initTrafficListener(application)

    override fun initMapService(application: Application) = mapServices.initMapService(application)

    override fun initDatabase(application: Application) = appServices.initDatabase(application)

    override fun onAppExit() = runnerServices.onAppExit()

    override fun initAdService(application: Application) = appServices.initAdService(application)

    override fun setTripRecording(value: Boolean) = tripServices.setTripRecording(value)

    override fun getTmcInfoThread(): GetTotalTMCInfoThread = navigationListeners.getTmcInfoThread()

    private fun initDependencyInjection() {
        // A second start in the same process throws KoinAppAlreadyStartedException, which is
        // printed and swallowed, so the already running container and its modules remain.
        try {
            startKoin {
                androidLogger()
                androidContext(this@MyApplication)
                val koinModules = KoinModules()
                modules(
                    koinModules.appModule(),
                    koinModules.networkModule(),
                    koinModules.repositoryModule(),
                    koinModules.viewModelModule(),
                    koinModules.databaseModule(),
                    koinModules.serviceModule(),
                    koinModules.useCaseModule(),
                    koinModules.managerModule()
                )
            }
        } catch (ex: KoinAppAlreadyStartedException) {
            ex.printStackTrace()
        }
    }
}
