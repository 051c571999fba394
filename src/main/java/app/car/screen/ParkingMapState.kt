package app.car.screen

import android.graphics.Point
import com.tortafen.model.map.SearchMark

/** State the screen uses to draw markers/ranges on the surface map. */
sealed class ParkingMapState {
    /**
     * Idle and Hidden carry no data; Content and Range carry lists.
     */
    object Idle : ParkingMapState()
    class Content(val marks: List<SearchMark>, val pointList: List<Point>, val visible: Boolean) :
        ParkingMapState()

    class Range(val range: List<Point>) : ParkingMapState()
    object Hidden : ParkingMapState()
}
