package app.main

import android.graphics.Bitmap
import android.graphics.Point
import app.navi.hov.HovInfo
import app.navi.route.NaviEffect
import com.tortafen.navi.TtsSoundEngine
import com.tortafen.utility.MjpegDecoderThread
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal interface NavigationViewModel {

    fun isActiveStatic(): Boolean

    fun getGuidanceSession(): MjpegDecoderThread?

    fun setMapBitmap(bitmap: Bitmap)

    fun getCountdown(): Int

    fun setCountdown(value: Int)

    fun getScreenPointFor(index: Int): Point?

    fun getRouteAt(index: Int): Any?

    fun getEventChannel(): MutableSharedFlow<NaviEffect>

    /**
     * Playback and UI coroutines compare their captured time against this to detect stale
     * requests.
     */
    fun getRequestCounter(): Long

    fun getPlaybackState(): AtomicReference<PlaybackState>

    fun getUiStateFlow(): MutableStateFlow<NavigationUiState>

    fun isRouteReady(): Boolean

    class BitmapLoadCallback(
        private val vm: NavigationViewModel
    ) : MjpegDecoderThread.FrameCallback {

        override fun onError(isKmt: Boolean) {}

        override fun onUrl(url: String) {}

        override fun onFrame(bitmap: Bitmap?) {
            // Frames arriving after the decoder has stopped are ignored
            val session = vm.getGuidanceSession()
            if (session != null && session.isStopped()) {
                return
            }
            // A null frame leaves the previous map bitmap in place.
            if (bitmap == null) return
            vm.setMapBitmap(bitmap)
        }
    }

    private class CountdownCollector(
        private val vm: NavigationViewModel,
        private val stopCallback: () -> Unit
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // Each tick decrements the count; with countdown 3, ticks one to three reach 0 and the
            // fourth calls stopCallback.
            if (vm.getCountdown() <= 0) {
                stopCallback()
            } else {
                vm.setCountdown(vm.getCountdown() - 1)
            }
        }
    }

    private class ScanPointsCoroutine(
        private val speed: Int,
        private val vm: NavigationViewModel
    ) {
        suspend fun run() {
            delay(300)
            // Indices with no screen point are skipped and emit nothing.
            for (i in 0 until speed) {
                val point = vm.getScreenPointFor(i) ?: continue
                val rsp = RouteTripUpdateInfo(point.x, point.y, i, vm.getRouteAt(i))
                vm.getEventChannel().emit(NaviEffect.TripInfoUpdate(rsp))
            }
        }
    }

    private class PlayHovSoundCoroutine(
        private val time: Long,
        private val vm: NavigationViewModel,
        private val engine: TtsSoundEngine
    ) {
        suspend fun run() {
            // A newer request exists: reset only a LOADING state, leaving PLAYED or IDLE
            // untouched.
            if (time != vm.getRequestCounter()) {
                vm.getPlaybackState().compareAndSet(PlaybackState.LOADING, PlaybackState.IDLE)
                return
            }
            // Any playback failure is caught and sets the state to IDLE instead of PLAYED.
            val result = runCatching { engine.playHovSound() }
            vm.getPlaybackState().set(if (result.isSuccess) PlaybackState.PLAYED else PlaybackState.IDLE)
        }
    }

    private class UpdateStateCoroutine(
        private val time: Long,
        private val vm: NavigationViewModel,
        private val hovInfo: HovInfo,
        private val info: List<SignBoardUiState?>,
        private val type: HovBannerTitleDecision
    ) {
        suspend fun run() {
            // A stale request is dropped so an older result never overwrites a newer one.
            if (time != vm.getRequestCounter()) return
            // update retries the copy if another writer changed the state meanwhile.
            vm.getUiStateFlow().update { s ->
                s.copy(
                    hovInfo = hovInfo,
                    signBoardUiStates = info,
                    bannerType = type,
                    isToolbarVisible = vm.isRouteReady()
                )
            }
        }
    }

    private class EmitPendingFlagCoroutine(
        private val vm: NavigationViewModel
    ) {
        suspend fun run() {
            if (vm.isActiveStatic()) {
                vm.getEventChannel().emit(NaviEffect.StartNavigation(countdownTriggered = true))
            }
        }
    }
}
