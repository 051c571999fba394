/*
 * Hosts the navigation engine in a foreground service and relays the engine's callbacks to the
 * rest of the app. onCreate starts the foreground notification and location requests. initEngine
 * then builds the Engine with this service as its EngineCallback. From then on, engine messages
 * update authStatus and simulating, audio goes through SoundPlayer, and events are republished on
 * shared flows for collectors. The GpsMonitor singleton drives the engine's Gps, and startUiTimer
 * hooks into its timer to emit UI update decisions. Teardown runs in onDestroy, or in
 * onTaskRemoved, which also kills the process.
 */
package com.tortafen.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.Looper
import androidx.core.app.ServiceCompat
import analytics.AnalyticsLogger
import app.download3.SoundPlayer
import app.navi2.NaviBridge
import app.sound.SoundPlayLogger
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.EngineCallback
import com.tortafen.engine.EngineInitializer
import com.tortafen.engine.model.EngineInitParams
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.navi.NaviController
import com.tortafen.utility.AppSettings
import com.tortafen.utility.NotificationHelper
import identity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import permission.LocationPermissionDefender

/**
 * Bound clients reach this instance through LocalBinder, while the companion holds a separately
 * registered instance for static access.
 */
class EngineService : Service(), EngineCallback {

    companion object {
        /**
         * Written only through setInstance, and read by getInstance and isEngineActive.
         */
        private var instance: EngineService? = null
        /**
         * Starts at 1, and only setState changes it; nothing in this class reads it.
         */
        private var state = 1
        fun getInstance() = instance

        /** The AI camera is available when the engine's data holds AI camera settings. */
        fun isAiCameraAvailable(): Boolean = NaviBridge.AiCamera.getAiCameraSettings().isNotEmpty()
        fun setInstance(service: EngineService?) {
            instance = service
        }

        fun setState(newState: Int) {
            this.state = newState
        }

        fun getState() = state

        /** The resolution index the engine is started with (EngineInitializer sets it). */
        private var resolutionIndex = 0
        fun setResolution(index: Int) {
            resolutionIndex = index
        }

        /** The resolution index, which also picks the size of the engine's icon bitmaps. */
        val scale: Int get() = resolutionIndex
        /**
         * True only when an instance has been registered through setInstance and that instance
         * holds an engine, so a bound but unregistered service counts as inactive.
         */
        fun isEngineActive() = getInstance()?.getEngine() != null
    }

    /**
     * Returned from onBind so in-process clients can call the service directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): EngineService = this@EngineService
    }

    inner class LocationUpdater {

        /**
         * High accuracy with a one second interval as both the normal and the minimum rate, and no
         * minimum distance, so a stationary device keeps receiving fixes.
         */
        private fun createLocationRequest(): LocationRequest {
            val interval = 1000L
            return LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, interval).apply {
                setMinUpdateIntervalMillis(interval)
                setMinUpdateDistanceMeters(0f)
            }.build()
        }

        fun startLocationUpdates() {
            // Below API 29 nothing is requested, and stopLocationUpdates has the same guard.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
            // The callback is created once and reused so stopLocationUpdates removes the same
            // object that was registered.
            if (locationCallback == null)
                locationCallback = LocationResultCallback()
            try {
                // Updates are delivered on the calling thread's Looper, and on a thread without
                // one no request is made.
                Looper.myLooper()?.let {
                    locationPermissionDefender.requestLocationUpdates(
                        createLocationRequest(),
                        locationCallback!!,
                        it
                    )
                }
            } catch (e: SecurityException) {
                // A missing permission at request time is only printed, leaving the service
                // running without location updates.
                e.printStackTrace()
            }
        }

        fun stopLocationUpdates() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
            // Removal goes straight to the fused provider client, which matches by callback
            // object; before any start there is nothing to remove.
            locationCallback?.let {
                LocationServices.getFusedLocationProviderClient(this@EngineService)
                    .removeLocationUpdates(it)
            }
        }

        inner class LocationResultCallback : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
            }
        }
    }

    /**
     * Shared by start and stop in LocationUpdater, and null until the first start on API 29 or
     * later.
     */
    private var locationCallback: LocationCallback? = null
    private val binder = LocalBinder()
    /** Read as a property by most callers; getEngine() is the same value under the name Java calls. */
    var engine: Engine? = null
        /**
         * The renamed JVM accessors avoid a signature clash between the property getter and the
         * explicit getEngine() below.
         */
        @JvmName("engineProperty") get
        @JvmName("enginePropertySet") private set
    private val locationUpdater = LocationUpdater()
    val naviHandler = NaviHandler()
    /**
     * Holds the last authorization failure message; only onMessageCallback assigns it, and no
     * message clears it.
     */
    var authStatus: EngineCallbackMessageEnum? = null
        private set
    /** The engine's simulated drive runs: from its SIMULATION_START message to its SIMULATION_END. */
    var simulating = false
        private set
    private lateinit var locationPermissionDefender: LocationPermissionDefender

    /**
     * Every engine message is republished here, and the extra buffer of 32 lets emits finish
     * without waiting while collectors lag by fewer than 32 messages.
     */
    private val _messageFlow = MutableSharedFlow<EngineCallbackMessageEnum>(extraBufferCapacity = 32)
    val messageFlowShared = _messageFlow.asSharedFlow()

    /**
     * Carries each UI tick's decision, and with a buffer of one a slow collector makes the timer
     * coroutine wait inside emit.
     */
    private val _navigationFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationFlowShared = _navigationFlow.asSharedFlow()

    /**
     * Has no buffer, so each emit waits until every current collector takes the value, and the
     * value is dropped when nobody collects.
     */
    private val _multiRouteWebFlow = MutableSharedFlow<Unit>()
    val multiRouteWebFlowShared = _multiRouteWebFlow.asSharedFlow()

    /**
     * Runs the flow emissions so engine callbacks return without suspending; onDestroy cancels it,
     * which drops any emits still pending.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Computed on each read: null without an engine, otherwise the GpsMonitor singleton, which
     * stays bound to the Gps of the first engine it received.
     */
    val gpsMonitor : GpsMonitor? get() {
        return engine?.let {
            GpsMonitor.getInstance(it.gps)
        }
    }

    override fun onCreate() {
        // locationPermissionDefender must be initialized before locationUpdater.startLocationUpdates()
        locationPermissionDefender = LocationPermissionDefender(this)
        // Called from onCreate so the service enters the foreground as soon as it exists.
        startForegroundSafely()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The system does not recreate the service after killing it; it lives through binding.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): LocalBinder = binder

    override fun onRebind(intent: Intent) {
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Notification, location updates and the timer job are stopped here because killProcess
        // below ends the process, and onDestroy's cleanup cannot be relied on to run.
        stopForegroundTracking()
        terminateProcess()
    }

    override fun onDestroy() {
        // Order is location first, then the timer job, the Gps state, and finally the flow scope.
        locationUpdater.stopLocationUpdates()
        gpsMonitor?.cancelJob()
        releaseGps()
        scope.cancel()
        super.onDestroy()
    }

    private fun stopForegroundTracking() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        locationUpdater.stopLocationUpdates()
    }

    fun startLocationUpdatesIfPermitted() {
        // Needs both an engine and location permission; otherwise nothing happens.
        if(isEngineActive())
            if(locationPermissionDefender.hasLocationPermission())
                locationUpdater.startLocationUpdates()
    }

    fun stopLocationUpdatesIfActive() {
        if(isEngineActive())
            locationUpdater.stopLocationUpdates()
    }

    fun initEngine(application: NaviKingApp, engineInitParams: EngineInitParams): Result<*> {
        val engineInitializer = EngineInitializer()
        // The initializer receives this service as the callback, so engine messages, audio and
        // route events arrive in the overrides below.
        val result = engineInitializer.init(
            application = application,
            engineInitParams = engineInitParams,
            engineCallback = this
        )

        // Only a success replaces the engine; a failure is returned to the caller and the current
        // engine stays as it was.
        if (result is Result.Success<*>) {
            setEngine(result.value as Engine)
        }
        return result
    }

    override fun onMessageCallback(id: Int) {
        val messageEnum = EngineCallbackMessageEnum.fromValue(id)
        // Each message is emitted in its own coroutine on Dispatchers.Default so the callback
        // never blocks, but collectors may see two close messages in either order.
        scope.launch { _messageFlow.emit(messageEnum) }
        when (messageEnum) {
            // Only these three messages are recorded, and every other message leaves authStatus
            // unchanged.
            EngineCallbackMessageEnum.AUTHORIZATION_NONE,
            EngineCallbackMessageEnum.AUTHORIZATION_FAILED,
            EngineCallbackMessageEnum.AUTHORIZATION_EXPIRED -> {
                authStatus = messageEnum
            }

            EngineCallbackMessageEnum.SIMULATION_START -> simulating = true
            EngineCallbackMessageEnum.SIMULATION_END -> simulating = false

            // Runs inline in the callback, unlike the emit above.
            EngineCallbackMessageEnum.TOUCH_DOWN_END -> {
                NaviController.clearTargets()
                saveNaviType()
                logArrivalEventSettings()
            }

            else -> Unit
        }
    }

    override fun onRequestMultiRouteWebResult() {
        // Launched so the callback returns at once even though the unbuffered emit waits for
        // collectors.
        scope.launch { _multiRouteWebFlow.emit(Unit) }
    }

    override fun onRouteSearchFinished(): Boolean {
        return false
    }

    private fun logArrivalEventSettings(){
        // The cast is checked, so under a different Application class the arrival log is skipped.
        val app = application as? NaviKingApp
        app?.logNaviArrival()
    }

    private var player: SoundPlayLogger? = null

    /**
     * Once a logger exists, the choice is fixed. While logging is disabled, player stays null, so
     * the setting is read again on every audio callback and takes effect from the first sound
     * after it is enabled.
     */
    private fun initPlayer() {
        if (player != null) return

        player = if (AppSettings.isEngineSoundLogEnabled(this)) {
            SoundPlayLogger.getOrCreate(this)
        } else null

        SoundPlayer.setLogger(player)
    }

    /**
     * Both audio callbacks prepare the logger first so the played sound can be logged.
     */
    override fun onAudioPlay(nSndFile: String) {
        initPlayer()
        SoundPlayer.playFile(application, nSndFile)
    }

    override fun onAudioPlayByteArray(bytes: ByteArray) {
        initPlayer()
        SoundPlayer.playBytes(application, bytes)
    }

    override fun onAudioTextPlay(szText: String, nTextLen: Int) {
    }

    private fun releaseGps() {
        // Clears the Gps active state and zeroes the monitor's counter and running flag, but keeps
        // the GpsMonitor instance itself.
        engine?.gps?.clearIsActive()
        gpsMonitor?.reset()
    }

    private fun setEngine(engine: Engine?) {
        if (engine != null) {
            // NaviBridge is marked only for a non-null engine, and passing null clears the engine
            // without unmarking it.
            NaviBridge.markInitialized()
        }
        this.engine = engine
    }

    fun getEngine(): Engine? {
        return engine
    }

    private fun saveNaviType() {
        AnalyticsLogger.setUserProperty(application, "navi_types", "FreeNavi")
    }

    private fun terminateProcess() {
        gpsMonitor?.cancelJob()
        // stopSelf is followed at once by killProcess, which ends the whole app process.
        stopSelf()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * Does nothing without an engine. Because the monitor starts its timer only once, later calls
     * keep the first callback.
     */
    fun startUiTimer(onUiTimer: (suspend (Engine) -> Boolean)) {
        gpsMonitor?.startTimer {
            // A tick with no engine skips both the callback and the emit.
            val shouldUIUpdate: Boolean = getEngine()?.let { onUiTimer(it) } ?: return@startTimer
            _navigationFlow.emit(shouldUIUpdate)
        }
    }

    fun startForegroundSafely() {
        // Both exception branches log the same way so a foreground start failure never crashes
        // service creation; if the notification step throws, location updates are not started.
        try {
            startForegroundNotification(this)
            locationUpdater.startLocationUpdates()
        } catch (e: SecurityException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun startForegroundNotification(service: Service) {
        val notification = NotificationHelper.buildBackgroundNavigationNotification(
            service.applicationContext,
            com.tortafen.engine.core.R.string.app_name,
            com.tortafen.naviking.telemetrics.R.string.notification_click_to_resume
        )
        // From API 29 the service declares the location foreground type, and older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(
                255,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            service.startForeground(
                255,
                notification
            )
        }
    }
}
