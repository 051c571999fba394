/*
 * Runs a car parking search: RouteGuideController supplies the nearest parking, route segments and
 * turn steps, which go out as map events on a SharedFlow and as list state on a StateFlow. A
 * successful observeParking search resets zoom, shows warnings, emits route marks and refetches
 * the route, and reloadParking repeats those last steps. Publishing happens in coroutines on
 * screenScope, so it finishes after the calling method returns.
 */
package app.car.screen

import android.graphics.Point
import android.os.Parcelable
import app.data2.DataSource
import app.navi2.NaviBridge
import com.tortafen.engine.struct.NDB_RESULT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import parking.RouteGuideController
import com.tortafen.model.map.SearchMark
import app.extensions.toTwd97
import parking.ParkingItem

class CarSearchViewModel(
    private val screenScope: CoroutineScope,
    private val fuzzyHistoryRepository: DataSource,
    private val parkingRepository: RouteGuideController
) {
    interface CarSearchViewModelFactory {
        fun create(screenScope: CoroutineScope): CarSearchViewModel
    }

    /**
     * The flow is built with default settings, so it replays nothing, and events emitted while no
     * collector is active are dropped.
     */
    val events: SharedFlow<ParkingMapState> get() = mutableEvents.asSharedFlow()
    val uiStateFlow: StateFlow<CarParkingUiState> get() = uiState.asStateFlow()

    private val mutableEvents = MutableSharedFlow<ParkingMapState>()
    private val uiState = MutableStateFlow(CarParkingUiState(isLoading = true, parkingItemList = emptyList()))

    /**
     * Holds the last point list from publishItems. The launched emit reads this field when it
     * runs, so two quick calls may both send the newest list.
     */
    private var items: List<Point> = emptyList()
    private var initialLoad = true
    /**
     * Holds the last map level passed to setMapLevel. It starts at 0, so calling setMapLevel(0)
     * first changes nothing.
     */
    private var emitRouteUpdate = 0

    private fun emitRoute(isParkingSearch: Boolean = true) {
            screenScope.launch {
                // Only NDB_RESULT marks are kept, and each is tagged with the current remainCount
                // and converted by toTwd97.
                val marks = parkingRepository.guideSession
                    .marksFor(parkingRepository.remainCount)
                    .filterIsInstance<NDB_RESULT>()
                    .map { SearchMark(parkingRepository.remainCount, it.toTwd97(), true) }
                val items = parkingRepository.turnSteps.filterIsInstance<Point>()
                mutableEvents.emit(
                    ParkingMapState.Content(
                        marks = marks,
                        pointList = items,
                        visible = isParkingSearch
                    )
                )
            }
    }

    private suspend fun refreshParkingSuspend(refreshFromServer: Boolean): Boolean {
        parkingRepository.apply {
            // When the fetch fails, nothing is emitted and false is returned. On success the route
            // is emitted and routeSegments become the list.
            if (!fetchRoute(refreshFromServer = refreshFromServer, parkingPoints = guideSession.points)) return false
            emitRoute()
            updateUiState(isLoading = false, parkingItemList = routeSegments)
            return true
        }
    }

    private fun publishItems(items: List<Point>) {
        this.items = items
        screenScope.launch {
            mutableEvents.emit(ParkingMapState.Range(range = this@CarSearchViewModel.items))
        }
    }

    private fun updateUiState(
        isLoading: Boolean,
        parkingItemList: List<*>
    ) {
        screenScope.launch {
            uiState.update {
                // Elements that are not ParkingItem are dropped, so passing warnings shows only
                // the warnings that are ParkingItem instances.
                CarParkingUiState(
                    isLoading = isLoading,
                    parkingItemList = parkingItemList.filterIsInstance<ParkingItem>()
                )
            }
        }
    }

    fun handleNdbResult(ndbResult: NDB_RESULT) {
        screenScope.launch {
            fuzzyHistoryRepository.updateResult(
                ndbResult,
                4
            )
        }
    }

    fun reloadParking(forceRefresh: Boolean) {
        if (parkingRepository.guideSession.items.isNullOrEmpty()) return

        screenScope.launch {
            updateUiState(false, parkingRepository.warnings)
            emitRoute()
            refreshParkingSuspend(forceRefresh)
        }
    }

    fun setMapLevel(level: Int) {
        if (emitRouteUpdate != level) {
            emitRouteUpdate = level
            // For example, levels 3, 3, 5 apply zoom twice, once for 3 and then for 5.
            applyMapLevel(level)
        }
    }

    fun updateRoutePoints(ndbResult: NDB_RESULT) {
        // Points go in the order car position, then guide position only while guiding, then the
        // result, giving two or three points in total.
        val points = mutableListOf<Point>()

        NaviBridge.getCarPos().run {
            points.add(Point(x, y))
        }
        if (NaviBridge.isGuideAble()) {
            parkingRepository.position.run {
                points.add(Point(x.toInt(), y.toInt()))
            }
        }
        points.add(Point(ndbResult.x, ndbResult.y))

        publishItems(points)
    }

    fun release() {
        parkingRepository.release()
    }

    fun applyMapLevel(level: Int) {
        parkingRepository.setZoomLevel(level)
        emitRoute(isParkingSearch = false)
    }

    fun observeParking(
        isFullParkingSearch: Boolean,
        defaultKm: Int
    ) {
        updateUiState(true, emptyList<ParkingItem>())

        parkingRepository.findNearestPoint(
            parkingRepository.position,
            defaultKm
        ).onEach { routeResult ->
            routeResult.onSuccess {
                parkingRepository.setZoomLevel(0)
                updateUiState(false, parkingRepository.warnings)
                emitRoute()
                // isFullParkingSearch decides whether the route is refetched from the server.
                refreshParkingSuspend(isFullParkingSearch)
            }.onFailure {
                // On failure, Hidden is emitted and the list state stays in its loading state.
                mutableEvents.emit(ParkingMapState.Hidden)
            }
        }.launchIn(scope = screenScope)
    }
}
