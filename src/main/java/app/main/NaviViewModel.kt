package app.main

import android.app.Application
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.sound.SoundPlayer
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.model.DataCenterItem
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.CctvRequestState
import com.tortafen.navi.PredictionResult
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MjpegDecoderThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Screen state for navigation. Each nested class below is a named flow collector or suspend block
 * that only forwards to a member of the given view model.
 */
class NaviViewModel(
    val app: Application,
) : ViewModel() {

    // ── private state ────────────────────────────────────────────────────────────
    private var streamThread: MjpegDecoderThread? = null

    /**
     * getDrawable returns null for an unresolvable resource, so a missing drawable throws here
     * when the view model is constructed.
     */
    private val camera = CameraLayer(
        ContextCompat.getDrawable(app, R.drawable.bg_camera_shape)!!,
        ContextCompat.getDrawable(app, R.drawable.close)!!,
        ContextCompat.getDrawable(app, R.drawable.close_tap)!!
    )

    /**
     * Hides the speed alert 5 s after being invoked. If cancelled during the delay, the alert
     * stays as it was.
     */
    class ResetAfterDelayCoroutine(private val vm: NaviViewModel) {
        suspend operator fun invoke() {
            delay(5000L)
            vm.setSpeedAlertVisible(false)
        }
    }

    class EngineMessageCollector(private val vm: NaviViewModel) : FlowCollector<EngineCallbackMessageEnum> {
        override suspend fun emit(value: EngineCallbackMessageEnum) {
            // Only TOUCH_DOWN_END is acted on, and every other engine message is dropped.
            if (value == EngineCallbackMessageEnum.TOUCH_DOWN_END) {
                vm.onTouchDownEnd()
            }
        }
    }

    class TickCollector(private val vm: NaviViewModel) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            vm.refreshStatus()
        }
    }

    class TmcInfoCollector(private val vm: NaviViewModel) : FlowCollector<CityEventInfo> {
        override suspend fun emit(value: CityEventInfo) {
            vm.applyTmcInfo(value)
        }
    }

    class RoadPairCollector(private val vm: NaviViewModel) : FlowCollector<Pair<CameraInfo?, DataCenterItem?>> {
        override suspend fun emit(value: Pair<CameraInfo?, DataCenterItem?>) {
            val (item, dataCenterItem) = value
            // A pair where either side is null is skipped, so applyRoadPair always gets both
            // values.
            if (item != null && dataCenterItem != null) {
                vm.applyRoadPair(item, dataCenterItem)
            }
        }
    }

    object NaviStateCollector : FlowCollector<PredictionResult> {
        // Prediction results are accepted without further handling.
        override suspend fun emit(value: PredictionResult) = Unit
    }

    class TimerTickCoroutine(private val vm: NaviViewModel) {
        /**
         * The tick value is ignored. Each emission triggers one onTimerTick call.
         */
        suspend operator fun invoke(value: Long) {
            vm.onTimerTick()
        }
    }

    /**
     * Maps each Boolean from source to a MapViewUiState as it arrives. Every collect collects
     * source again.
     */
    class BooleanMappedFlow(
        private val source: Flow<Boolean>,
        private val vm: NaviViewModel,
    ) : Flow<MapViewUiState> {
        override suspend fun collect(collector: FlowCollector<MapViewUiState>) {
            source.collect(BooleanMappedCollector(collector, vm))
        }

        private class BooleanMappedCollector(
            private val downstream: FlowCollector<MapViewUiState>,
            private val vm: NaviViewModel,
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                downstream.emit(vm.buildMapViewUiState(value))
            }
        }
    }

    class ShowMessageCoroutine(private val message: String) {
        suspend operator fun invoke(scope: CoroutineScope) {
            CctvRequestState.requestCctv(message)
        }
    }

    class AppUpdateNotificationRef(private val vm: NaviViewModel) {
        fun sendAppUpdateNotification() {
            vm.sendAppUpdateNotificationEvent()
        }
    }

    class StartTmcConnectionCoroutine(
        private val dataCenterItem: DataCenterItem,
        private val vm: NaviViewModel,
        private val cameraInfo: CameraInfo,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // This runs before the try block, so a warning is marked pending even when there is no
            // network or the URL is null.
            SoundPlayer.setWarnPending()
            val streamUrl = dataCenterItem.dcUrl
            try {
                vm.prepareStream()
                // Without a network the camera is not shown and no stream thread is created.
                if (!AppUtils.hasNetworkConnection(vm.app)) return
                vm.camera.showCamera(cameraInfo)
                // A null dcUrl throws here, after the camera is already shown, and the catch below
                // only logs it.
                vm.streamThread = MjpegDecoderThread(
                    vm.app, streamUrl!!, TmcConnectionCallback(vm)
                )
                vm.streamThread?.start()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /**
         * The callbacks write the stream URL and the latest frame into the view model. Errors are
         * ignored.
         */
        class TmcConnectionCallback(private val vm: NaviViewModel) : MjpegDecoderThread.FrameCallback {
            override fun onUrl(url: String) { vm.streamUrl = url }
            override fun onFrame(bitmap: Bitmap) {
                vm.streamFrame = bitmap
            }
            override fun onError(isErrorThrown: Boolean) {
            }
        }
    }
}
