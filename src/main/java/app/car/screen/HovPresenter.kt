/*
 * Turns route-session data into car-screen state for a HOV-aware route preview and forwards user
 * actions to the RouteSessionController. buildUiState reads the route plans and HOV items and
 * publishes Loading, Error or a RouteList into a private state flow, playing a HOV sound at most
 * once along the way. The paused flag, selectedIndex and the HOV flags are shared by the query
 * methods, and pause() must come before buildUiState for routes to be read at all. stop() ends the
 * coroutine scope and makes pending callbacks do nothing.
 */
package app.car.screen

import android.app.Application
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.car.app.model.CarColor
import androidx.car.app.model.ForegroundCarColorSpan
import app.auto.session.CarSession
import app.auto.session.UiEvent
import app.car.screens.DisplayState
import app.main.FreeNaviGuideUseCase
import app.main.HovBannerTitleDecision
import app.main.decideHovTitle
import app.navi.NaviStopOption
import app.navi.core.RouteSessionController
import app.navi.guidance.HovConfig
import app.navi.guidance.RouteType
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.navi.ui.RoutePlan
import app.route.HovTimeMapper
import app.route.hasVisibleHov
import com.tortafen.NaviKingApp
import com.tortafen.navi.NaviCommands
import com.tortafen.navi.RouteInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.TrackReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.tortafen.model.route.HovInformation as HoverInfo
import traffic.hover.UiHovInfo as HovItem
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.floor

class HovPresenter(
    private val application: Application,
    private val targetManager: RouteInfo,
    private val hovEnabled: Boolean,
    private val repository: RouteSessionController,
    private val fetchSmartSpeedUseCase: FreeNaviGuideUseCase,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
) {
    /**
     * The three screen states buildUiState can return; RouteList carries the rows, an index kept
     * inside the row range, the HOV display state and the banner title decision.
     */
    sealed class HovUiState {

        data object LoadingState : HovUiState() {
            override fun toString() = "Loading"
        }

        data class RouteList(
            val routeResults: List<RouteResult2>,
            val safeSelectedIndex: Int,
            val hovDisplayUiState: DisplayState,
            val hovBannerTitleDecision: HovBannerTitleDecision,
        ) : HovUiState() {

            override fun toString() = "RouteList(routeResults=$routeResults, safeSelectedIndex=$safeSelectedIndex, hovDisplayUiState=$hovDisplayUiState, hovBannerTitleDecision=$hovBannerTitleDecision)"

        }

        data object ErrorState : HovUiState() {
            override fun toString() = "Error"
        }
    }

    private val carSession = CarSession.getSessionInstance(application)
    /**
     * SupervisorJob keeps one failed child coroutine, such as the sound playback, from cancelling
     * the others; Main.immediate is used unless another dispatcher is injected.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * IDLE allows a playback attempt, LOADING blocks others while one runs, and PLAYED blocks
     * further playback for the life of this presenter.
     */
    private enum class PlaybackState { IDLE, LOADING, PLAYED }

    private val playbackState = AtomicReference(PlaybackState.IDLE)

    /**
     * Written by stop() and read inside repository and coroutine callbacks, so it is volatile to
     * make the change visible there.
     */
    @Volatile
    private var stopped = false
    private var hovAvailable = false
    private var hovActive = false
    var selectedIndex: Int = 0
        private set
    private var paused: Boolean = false
    private var ttsEnabled: Boolean = true
    private val isNotPaused: Boolean
        get() = !paused
    /**
     * Read again on each access from the stored default route plan option, so a changed vehicle
     * type takes effect on the next call.
     */
    private val currentUiType: VehicleType
        get() = VehicleTypeManager.getDefaultRoutePlanOption(application).vehicleData.appIndex

    /**
     * Taken from the repository on each access; toRouteResults caps the number of rows with it.
     */
    private val routeLimit: Int
        get() = repository.routeCount

    private val uiState = MutableStateFlow<HovUiState>(HovUiState.LoadingState)

    fun fetchTmcData(onFetchTmcSuccess: (Int) -> Unit) {
        // The callback value is cast to Int, and it is dropped if stop() ran before the callback
        // arrived.
        repository.fetchTmcRoute(application) { successCode ->
            if (stopped) return@fetchTmcRoute
            onFetchTmcSuccess(successCode as Int)
        }
    }

    fun fetchSmartSpeed(
        index: Int,
        isPause: () -> Boolean,
        onBestResponseSuccess: (Int) -> Unit,
    ) {
        // Nothing is fetched when the repository already holds alternative routes or the presenter
        // is stopped.
        if (repository.hasAlternativeRoutes() || stopped) return
        scope.launch {
            val responseIndex: Int =
                fetchSmartSpeedUseCase.fetchGuideIndex(application, index, routeLimit, isPause) ?: return@launch
            if (stopped) return@launch
            onBestResponseSuccess(responseIndex)
        }
    }

    fun buildUiState(): HovUiState {
        // Routes are read only while paused; otherwise the state is Loading and nothing else is
        // computed.
        if (isNotPaused) {
            uiState.update { HovUiState.LoadingState }
            return uiState.value
        }
        val routePlanList: List<RoutePlan>? = getRouteList()
        if (routePlanList.isNullOrEmpty()) {
            uiState.update { HovUiState.ErrorState }
            return uiState.value
        }

        val display = toRouteResults(routePlanList)
        if (display.isEmpty()) {
            uiState.update { HovUiState.ErrorState }
            return uiState.value
        }
        val hovInfoList = getRoutes()
        val routes = hovInfoList.let(app.route.HovTimeMapper::mapItems)
        val displayState: DisplayState = resolveDisplayState(hovInfoList)
        val titleTypes: HovBannerTitleDecision = decideHovTitle(routes)
        playHovSoundIfNeeded(displayState, routes)
        // The index is clamped to the row range; with 3 rows a stored selectedIndex of 5 becomes
        // 2, and a negative one becomes 0.
        val clampedIndex = selectedIndex.coerceIn(0, display.lastIndex.coerceAtLeast(0))

        uiState.update { HovUiState.RouteList(display, clampedIndex, displayState, titleTypes) }
        return uiState.value
    }

    fun getRoutes(): List<HoverInfo> = repository.getHovInfoList(currentUiType).filterIsInstance<HoverInfo>()

    private fun toRouteResults(routePlanList: List<RoutePlan>): List<RouteResult2> {
        // Rows are capped by both the repository route count and the plan list; a count of 3 with
        // 5 plans gives 3 rows, and a negative count gives none.
        val length = minOf(routeLimit.coerceAtLeast(0), routePlanList.size)
        return buildList {
            for (i in 0 until length) {
                val route = routePlanList.getOrNull(i)
                add(
                    RouteResult2(
                        timeInMinute = route?.durationMinutes ?: 0,
                        dist = (route?.distance ?: 0).toDouble(),
                        fare = route?.tollCost ?: 0,
                        summaryText = route?.summaryText?.takeIf { it.isNotEmpty() }
                            ?: "一般道路"
                    )
                )
            }
        }
    }

    fun isHovAvailable(): Boolean = hovAvailable
    fun isHovActive(): Boolean = hovActive

    fun notifyRouteSelected(index: Int) {
        carSession.emitCarEvent(UiEvent.RoutingEvent.PreviewIndexChanged(index))
    }

    fun stop() {
        // Calling stop() a second time does nothing, so the scope is cancelled and the cache
        // cleared only once.
        if (stopped) return
        stopped = true
        scope.cancel()
        repository.clearRouteCache()
    }

    fun pause() {
        paused = true
        // Pausing resets the route session and applies plan type 0, which also lets buildUiState
        // read routes afterwards.
        resetRoutes()
        applyRouteType(RouteType.ROUTE_TYPE_PLAN_0)
    }

    fun resume() {
        paused = false
    }

    fun selectRouteAndNotify(index: Int, execute: (Int) -> Unit) {
        // The index is stored before execute runs, so getSelectedRoute inside the callback already
        // sees the new selection.
        selectedIndex = index
        execute(index)
    }

    fun setHovGuidance(enable: HovConfig) {
        // Only the enable flag of the config is read, and non-motorized vehicle types always send
        // false to the repository.
        val isMotorized = currentUiType.isMotorized
        // For non-motorized vehicle types the caller's flag is ignored and
        // HovConfig(false) is passed instead.
        val enable = if (isMotorized.not()) false else enable.enable
        repository.setNaviDataEnabled(enable)
    }

    fun setTtsEnabled(enabled: Boolean) {
        this.ttsEnabled = enabled
    }

    fun setDisplayMode(mode: Int) {
        repository.applyRouteTrafficInfo(mode)
    }

    fun release() {
        repository.clearRouteCache()
    }

    fun onRouteUpdated(selectedIndex: Int) {
        repository.selectRoute(selectedIndex)
    }

    fun showSettingsDialog(context: Context) {
        val naviStopOption = NaviStopOption(true, true, true)
        NaviCommands.initNavi(context, naviStopOption)
    }

    private fun resolveDisplayState(routes: List<HoverInfo>): DisplayState =
        repository.getHovMode(currentUiType, routes)

    private fun applyRouteType(routeType: RouteType) {
        // The destination comes from the current navigation state and is null when there is none.
        val destinationPoint = TrackReporter.RoutePointProvider.getNavigationState()?.destPoint
        repository.applyRoutesToVehicles(application, routeType, destinationPoint)
    }

    fun refreshHovState() {
        val routes = getRoutes()
        val mappedRoutes = app.route.HovTimeMapper.mapItems(routes)
        val displayState: DisplayState = resolveDisplayState(routes)
        // Any state other than NORMAL counts as active, while availability needs HOV_AVAILABLE
        // plus at least one visible HOV item.
        hovActive = displayState != DisplayState.NORMAL
        if (displayState != DisplayState.HOV_AVAILABLE) return
        if (hasVisibleHov(mappedRoutes).not()) return
        // hovAvailable is only ever set to true, so once HOV has been available it stays reported
        // as available.
        hovAvailable = true
    }

    fun buildHovMessage(): CharSequence {
        val mapItems = getRoutes().let(app.route.HovTimeMapper::mapItems)

        // With no HOV items, a fixed empty-state message is returned instead of the list.
        if (mapItems.isEmpty()) return application.getString(R.string.auto_hov_message_empty)

        // Builds a header, then one block per item with location on one line and control time and
        // estimated arrival on the next, blocks separated by a blank line.
        val message = SpannableStringBuilder().apply {
            append(application.getString(R.string.hov_dialog_description_2))
            append("\n\n")
            mapItems.forEachIndexed { index: Int, hovItem: HovItem ->
                if (index > 0) {
                    append("\n\n")
                }
                append(
                    application.getString(
                        R.string.auto_hov_location,
                        hovItem.roadName,
                        hovItem.location
                    )
                )
                append('\n')
                append(
                    application.getString(
                        R.string.auto_hov_control_time,
                        hovItem.controlTime
                    )
                )
                append(" ; ")
                // The start is taken after the separator so that only the arrival text is coloured
                // red when the item is currently controlling.
                val start = length
                append(
                    application.getString(
                        R.string.hov_estimated_arrival,
                        hovItem.estimatedArrivalTime
                    )
                )
                if (hovItem.isControlling) {
                    setSpan(
                        ForegroundCarColorSpan.create(CarColor.RED),
                        start,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return message
    }

    fun runIfTtsEnabled(execute: () -> Unit) {
        if (ttsEnabled) execute()
    }

    private fun playHovSoundIfNeeded(
        displayState: DisplayState,
        routes: List<HovItem>,
    ) {
        // Sound is played only for HOV_AVAILABLE with a visible HOV item, and silently skipped
        // when the app or its TTS engine is not available.
        if (displayState != DisplayState.HOV_AVAILABLE || hasVisibleHov(routes).not()) return

        val app = application.applicationContext as? NaviKingApp ?: return
        val ttsEngine = app.engineService?.engine?.ttsSoundEngine ?: return

        // Only the caller that moves IDLE to LOADING starts playback, so repeated buildUiState
        // calls cannot queue several sounds.
        if (playbackState.compareAndSet(PlaybackState.IDLE, PlaybackState.LOADING).not()) return

        scope.launch(Dispatchers.Default) {
            // runCatching turns any failure of playHovSound into false instead of ending the
            // coroutine.
            val success: Boolean = runCatching {
                ttsEngine.playHovSound()
            }.isSuccess

            playbackState.set(
                if (success) {
                    PlaybackState.PLAYED
                } else {
                    // A failed attempt returns to IDLE so a later buildUiState may try again;
                    // success stays PLAYED for good.
                    PlaybackState.IDLE
                }
            )
        }
    }

    /** Clears the previous route session before a new plan. */
    fun prepareReplan() = resetRoutes()

    private fun resetRoutes() {
        repository.resetRouteSession()
    }

    fun getRouteList(): List<RoutePlan>? {
        return repository.routeArray?.asList()
    }

    /**
     * Returns null when selectedIndex is outside the current route list or there is no list.
     */
    fun getSelectedRoute(): RoutePlan? = getRouteList()?.getOrNull(selectedIndex)

    fun isHovEnabled(): Boolean = hovEnabled

    fun getTargetManager(): RouteInfo = targetManager

    /**
     * One preview row; duration and fare stay private and are exposed only as formatted text.
     */
    data class RouteResult2(
        private val timeInMinute: Int,
        val dist: Double,
        private val fare: Int,
        val summaryText: String,
    ) {
        val hovBannerTitleDecision: String
            get() {
                // Splits minutes into hours and minutes: 45 gives "45分" and 135 gives hour 2 and
                // remainder 15, so "2時15分".
                val hour = floor(timeInMinute.toDouble() / 60.0).toInt()
                return if (hour == 0) "${timeInMinute}分"
                else "${hour}時${(timeInMinute % 60.0).toInt()}分"
            }

        /**
         * A fare of 300 shows as "$300"; a fare of 0 shows as an empty string.
         */
        val fareText: String get() = if (hasFare()) "$$fare" else ""

        /** The route length in metres, under the name the row builder reads. */
        val distance: Double get() = dist
        fun hasFare(): Boolean = fare != 0
        override fun toString(): String {
            return "RouteResult(timeInMinute=$timeInMinute, dist=$dist, fare=$fare, summaryText=$summaryText)"
        }

    }

}
