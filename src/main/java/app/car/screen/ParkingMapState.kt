package app.car.screen

/** State the screen uses to draw markers/ranges on the surface map. */
internal sealed class ParkingMapState {
    /**
     * Idle and Hidden carry no data; Content and Range carry lists.
     */
    object Idle : ParkingMapState()
    class Content(val marks: List<Any>, val pointList: List<Any>, val visible: Boolean) :
        ParkingMapState()

    class Range(val range: List<Any>) : ParkingMapState()
    object Hidden : ParkingMapState()
}
