/*
 * Drives the car parking screen. It loads group member locations off the main thread and shows
 * them on one navigation marker overlay, switches map view modes, and zooms in or out around
 * navigation. It also resolves a display name for the route destination and carries a zoom level
 * across a surface resume. The pendingSearch flag decides whether the next successful load places
 * markers fresh or refreshes them, and a failed or empty load sets it again. capturePendingCount
 * stores a zoom level that onSurfaceResume later restores once, and that level is shared by every
 * instance.
 */
package app.car.screen

import android.app.Application
import android.content.Context
import androidx.car.app.CarContext
import app.auth.WebApi
import app.extensions.toTwd97
import app.group.model.GroupDataResponse
import app.group.model.MemberLocation
import app.license.NaviSettingsBridge
import app.navi.core.ViewModeController
import app.navi2.NaviBridge
import app.weldelio.MarkerOverlay
import app.viewswitch.ViewSwitcher
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Twd97
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.PoiSearch
import com.tortafen.navi.TargetPointUtil
import com.tortafen.service.EngineService
import com.tortafen.utility.AppUtils
import engine.EngineNotifier
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Factory.create wires the default dependencies; ioDispatcher can be replaced to run loads on
 * another dispatcher.
 */
internal class ParkingScreenController(
    private val repository: ParkingRepository,
    private val viewModeRepository: ViewModeController,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Never assigned in this class; loadParkingList cancels it when a load fails or returns no
     * members.
     */
    var job: Job? = null
    /**
     * Single overlay shared by putMarkers in searchParking, refreshMarkers in pushToNavi and
     * clearMarkers in stopSession.
     */
    private val naviSession = MarkerOverlay(MarkerOverlay.MarkerType.NAVI)

    private suspend fun pushToNavi(context: CarContext, list: List<MemberLocation>) {
        naviSession.refreshMarkers(context, list)
    }

    /**
     * Zooms in here, or out in stopEngine, only when an engine is present; a null engine makes
     * either a no-op.
     */
    private fun startEngine(engine: Engine?) {
        if (engine != null) {
            NaviBridge.zoomIn()
        }
    }

    private fun stopEngine(engine: Engine?) {
        if (engine != null) {
            NaviBridge.zoomOut()
        }
    }

    private fun noop() {}

    private fun enableViewMode(context: CarContext) {
        viewModeRepository.enableCompassView(context)
    }

    private fun disableViewMode(context: CarContext) {
        viewModeRepository.enableDayView(context)
    }

    /**
     * ViewSwitcher gets callbacks for the no-op, compass and day cases. Only when it returns false
     * does the runnable run, and afterwards the mode read beforehand is applied again, so the
     * action leaves the stored view mode as it was.
     */
    private fun runWithPermissionCheck(
        context: CarContext,
        blockRoute: Boolean,
        runnable: Runnable
    ) {
        val currentModeId = this.viewModeRepository.getStoredMode(context)
        var res = ViewSwitcher.switchViewIfNeeded(
            currentModeId,
            false,
            blockRoute,
            Runnable { this.noop() },
            Runnable { this.enableViewMode(context) },
            Runnable { this.disableViewMode(context) }
        )
        if (!res) {
            runnable.run()
            viewModeRepository.applyMode(currentModeId)
        }
        NaviBridge.MapPick.getZoomInfoValue().toInt()
    }

    /**
     * Stable partition: entries whose userId equals name come first, then the rest, each group in
     * its original order. Example: [B, A, C] with name A gives [A, B, C]; a null list gives an
     * empty list.
     */
    private fun filterByName(name: String, list: List<MemberLocation>?): List<MemberLocation> {
        val safeList = list ?: emptyList()

        val mine = mutableListOf<MemberLocation>()
        val others = mutableListOf<MemberLocation>()

        safeList.forEach {
            if (it.userId == name) {
                mine.add(it)
            } else {
                others.add(it)
            }
        }

        val (myList, otherList) = Pair(mine, others)

        return myList + otherList
    }

    /**
     * Clearing the flag first means later successful loads go through pushToNavi instead.
     */
    private suspend fun searchParking(context: CarContext, list: List<MemberLocation>) {
        pendingSearch = false
        this.naviSession.putMarkers(context, list)
    }

    /**
     * Returns the address, not the name, of the nearest matching POI, or null for a null or blank
     * name or no match. Example: matches at distances 120 and 40 yield the address of the one at
     * 40.
     */
    private fun findClosestName(twd: Twd97, name: String?): String? {
        val keyword = name?.takeIf { it.isNotBlank() } ?: return null
        return PoiSearch.searchKeywordList(keyword)
            .asSequence()
            .mapNotNull { ndbResult -> matchName(keyword, twd, ndbResult) }
            .minByOrNull { it.first }
            ?.second
    }

    private fun matchName(name: String, twd: Twd97, ndbResult: NDB_RESULT): Pair<Int, String>? {
        val item = PoiSearch.toResultMix(ndbResult) ?: return null

        val itemName = item.name?.takeIf { it.isNotBlank() } ?: return null
        // A result counts only if its name equals, contains or is contained in the keyword and it
        // also has a non-blank address.
        if (itemName != name && !itemName.contains(name) && !name.contains(itemName)) return null
        val itemAddress = item.address?.takeIf { it.isNotBlank() } ?: return null
        val distance = NaviBridge.Distances.distance(twd, ndbResult.toTwd97())
        return distance to itemAddress
    }

    /**
     * True until the first successful load places markers; a failed or empty load or
     * setSearchPending sets it again.
     */
    private var pendingSearch: Boolean = true

    /**
     * Applies the captured zoom level at most once, because takePendingCount clears it.
     */
    private fun restorePending() {
        takePendingCount()?.let {
            NaviSettings.applyZoomLevel(it)
        }
    }

    fun showView(context: Context) {
        viewModeRepository.enableDayView(context)
    }

    fun hideView(context: Context) {
        viewModeRepository.enableNightView(context)
    }

    fun pauseView(context: Context) {
        viewModeRepository.enableTrackView(context)
    }

    fun resumeView(context: Context) {
        viewModeRepository.enableHeadingView(context)
    }

    /**
     * blockRoute is true here and false in stopNavigation; a null service or engine still runs the
     * check but skips the zoom.
     */
    fun startNavigation(context: CarContext) {
        val carAppService = EngineService.getInstance()
        val engine = carAppService?.engine

        runWithPermissionCheck(context, true) {
            startEngine(engine)
        }
    }

    fun stopNavigation(context: CarContext) {
        val carAppService = EngineService.getInstance()
        val engine = carAppService?.engine

        runWithPermissionCheck(context, false) {
            stopEngine(engine)
        }
    }

    /**
     * Returns early without a network connection. Only the fetch runs on ioDispatcher, and the
     * rest continues in the caller's context.
     */
    suspend fun loadParkingList(context: CarContext) {
        if (!AppUtils.hasNetworkConnection(context)) {
            return
        }

        val response: GroupDataResponse = withContext(ioDispatcher) {
            repository.loadMemberList(context)
        }

        val list = response.memberList
        if (!response.isSuccess || list.isNullOrEmpty()) {
            pendingSearch = true
            job?.cancel()
            return
        }

        // Without group info the uid is empty, so only members with an empty userId move to the
        // front.
        val myUid = response.groupInfo?.myUid ?: ""
        val filterList = filterByName(myUid, list)
        if (pendingSearch) {
            searchParking(context, filterList)
        } else {
            pushToNavi(context, filterList)
        }
    }

    fun getModeId(context: Context) = this.viewModeRepository.getStoredMode(context)

    /**
     * The caller's block runs after the stored mode is saved again and before any captured zoom
     * level is restored.
     */
    fun onSurfaceResume(carContext: CarContext, function: () -> Unit) {
        val currentModeId = this.viewModeRepository.getStoredMode(carContext)
        this.viewModeRepository.setSetting(carContext, currentModeId, false)
        function.invoke()
        restorePending()
    }

    /**
     * Uses the nearest matching POI address, else the address at the destination coordinates; a
     * missing destination or blank result gives the default label.
     */
    fun getDestinationName(): String {
        val point = TargetPointUtil.getRouteState().destPoint
        val destinationName: String = point?.let { p ->
            val twd = p.toTwd97()
            val named = findClosestName(twd, p.targetName)
            named ?: PoiSearch.getAddressAt(p.citusX, p.citusY)
        }.orEmpty()

        return destinationName.ifBlank { "目的地" }
    }

    /**
     * Zero or negative readings are ignored and keep any earlier stored value.
     */
    fun capturePendingCount() {
        val count = NaviBridge.MapPick.getZoomInfoValue().toInt()

        if (count <= 0) return
        pendingCount = count
    }

    /**
     * Leaves pendingSearch untouched, so the next load refreshes markers unless
     * setSearchPending(true) runs first.
     */
    fun stopSession() {
        naviSession.clearMarkers()
    }

    fun setSearchPending(pending: Boolean) {
        pendingSearch = pending
    }

    object Factory {
        fun create(application: Application): ParkingScreenController {
            // Throws ClassCastException if the application is not a NaviKingApp; a null engine is
            // passed to EngineNotifier as is.
            val app = application as NaviKingApp
            val naviEngine = app.engineService?.engine
            val notifier = EngineNotifier(naviEngine)
            val naviSettingsBridge = NaviSettingsBridge()
            return ParkingScreenController(
                ParkingRepository(),
                ViewModeController(naviSettingsBridge, notifier)
            )
        }
    }


    companion object {
        @Volatile
        private var pendingCount: Int? = null

        /** Returns the stored count and clears it. */
        private fun takePendingCount(): Int? {
            val count = pendingCount
            pendingCount = null
            return count
        }
    }
}
