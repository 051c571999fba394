/*
 * Owns the traffic-related worker threads and exposes their results as flows. startTmc runs a
 * CameraInfoThread whose road and city-event callbacks are re-emitted on tmcEvents and cityEvents
 * from a main-thread scope. startMatching lazily builds a RoadWaitUploader that is fed road id
 * changes and enqueues upload work, and drainMatching flushes it. startNavigator runs a
 * ProbeUploadThread. Each start method creates its worker at most once per instance, so repeated
 * calls reuse the first one.
 */
package app.common

import android.app.Application
import android.content.Context
import com.tortafen.engine.Engine
import com.tortafen.engine.map.MapMatchingEngine
import com.tortafen.model.DataCenterItem
import com.tortafen.model.navi.RoadId
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.CameraInfoThread
import com.tortafen.navi.ProbeUploadThread
import com.tortafen.navi.RoadWaitCacheFileAgent
import com.tortafen.navi.RoadWaitUploader
import com.tortafen.utility.MapStorageManager
import com.tortafen.worker.RoadWaitUploadWorker
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TrafficRouteTracker : TmcThreadInit {

    /**
     * Main.immediate lets emits launched from main-thread callbacks start without waiting for a
     * dispatch.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate)

    @Volatile
    private var tmcClient: CameraInfoThread? = null

    private var navigator: ProbeUploadThread? = null

    private var matcher: RoadWaitUploader? = null

    private var cacheDir: File? = null

    /**
     * The flow has no replay or buffer, so emit suspends until every current subscriber receives
     * the pair. Events emitted with no subscriber are dropped.
     */
    private val tmcFlow = MutableSharedFlow<Pair<CameraInfo?, DataCenterItem?>>()

    override val client: CameraInfoThread?
        get() = tmcClient

    val tmcEvents: SharedFlow<Pair<CameraInfo?, DataCenterItem?>> = tmcFlow.asSharedFlow()

    private val cityFlow = MutableSharedFlow<CityEventInfo>()

    override val cityEvents: SharedFlow<CityEventInfo> = cityFlow.asSharedFlow()

    suspend fun startMatching(context: Context, engine: MapMatchingEngine, roadId: RoadId) {
        val app = context.applicationContext
        // The cache location is resolved once. If it is null, the method returns before any
        // uploader exists or any road id is passed on.
        if (cacheDir == null)
            cacheDir = MapStorageManager.RoadWaitPaths.getRoadWaitFile(context)
        cacheDir?.let {
            // The cache agent is looked up on every call but is only handed over when the uploader is
            // first created.
            val cache = RoadWaitCacheFileAgent.getInstance(it)
            if (matcher == null) {
                // The uploader's callback captures the application context and enqueues its work
                // through RoadWaitUploadWorker.
                matcher = RoadWaitUploader.create(this, engine, cache) {
                    RoadWaitUploadWorker.enqueue(app, it)
                }
            }
        } ?: return
        // Runs on every call that gets past the cache check, including the one that created the
        // uploader.
        matcher?.onRoadIdChanged(roadId)
    }

    suspend fun drainMatching() {
        // Does nothing before startMatching has created the uploader.
        matcher?.flush()
    }

    fun stopClient() {
        tmcClient?.sendCommand(3, 0L)
    }

    fun startTmc(application: Application) {
        if (tmcClient == null) {
            tmcClient = CameraInfoThread(
                application,
                object : CameraInfoThread.RoadMatchListener {
                    override fun onRoadMatched(cameraInfo: CameraInfo?, itemType: DataCenterItem?) {
                        scope.launch {
                            tmcFlow.emit(Pair(cameraInfo, itemType))
                        }
                    }
                    override fun onEventMatched(cityEvent: CityEventInfo) {
                        scope.launch {
                            cityFlow.emit(cityEvent)
                        }
                    }
                }
            )
            // When the thread reports it has finished, the same command as stopClient is sent to
            // it.
            tmcClient?.setFinishListener {
                stopClient()
            }
            tmcClient?.start()
        }
    }

    fun startNavigator(application: Application, engine: Engine) {
        // Later calls keep the first navigator, even when given a different engine.
        if (navigator != null) return
        navigator = ProbeUploadThread(application, engine)
        navigator?.start()
    }

}
