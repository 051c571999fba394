package parking

import android.graphics.Point
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.map.Twd97
import kotlinx.coroutines.flow.Flow

/**
 * Positions are Twd97 coordinates, both from position and as the findNearestPoint target.
 * ParkingRecommender implements the abstract members; the named forms forward to them.
 */
interface RouteGuideController {
    val position: Twd97

    val routeSegments: List<ParkingItem>

    val remainCount: Int

    val turnSteps: List<Point>

    val guideSession: GuideSession

    val warnings: List<ParkingItem>

    val isGuiding: Boolean

    fun updateGuideInfo(remainInfo: RG_REMAIN_INFO, onShouldNotifyParkingRecommend: () -> Unit)

    fun resetRecommendation()

    suspend fun loadRouteResult(rerouteFlag: Boolean, list: List<NDB_RESULT>): Boolean

    fun getGuideNearly(twd97: Twd97, radius: Int): Flow<Result<NdbRouteResult>>

    fun setZoomLevel(zoom: Int)

    fun release()

    fun updateRemainInfo(remainInfo: RG_REMAIN_INFO, onComplete: () -> Unit) = updateGuideInfo(remainInfo, onComplete)

    fun startGuide() = resetRecommendation()

    suspend fun fetchRoute(refreshFromServer: Boolean, parkingPoints: List<NDB_RESULT>): Boolean =
        loadRouteResult(refreshFromServer, parkingPoints)

    fun findNearestPoint(point: Twd97, km: Int): Flow<Result<NdbRouteResult>> = getGuideNearly(point, km)
}
