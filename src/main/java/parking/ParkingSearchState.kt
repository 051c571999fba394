package parking

/**
 * The parking search's guide session in memory: guide points, routes, turns, traffic and warnings
 * that the recommender sets and reads back, and the current index into them.
 */
class ParkingSearchState : GuideSession {
    private var guidePoints: List<*> = emptyList<Any>()
    private var attributes: HashMap<*, *> = HashMap<Any, Any>()
    private var routeList: List<*> = emptyList<Any>()
    private var turnList: List<*> = emptyList<Any>()
    private var trafficList: List<*> = emptyList<Any>()
    private var currentIndex = 0
    private var rerouting = false

    override fun setGuidePoints(guidePoints: List<*>) { this.guidePoints = guidePoints }
    override fun setGuideAttributes(attributes: HashMap<*, *>) { this.attributes = attributes }
    override fun getGuidePoints(): List<*> = guidePoints
    override fun getCurrentIndex(): Int = currentIndex
    override fun getRouteList(): List<*> = routeList
    override fun setCurrentIndex(currentIndex: Int) { this.currentIndex = currentIndex }
    override fun getTurnList(): List<*> = turnList

    /** The turn at the index as a one-element list; an index out of range gives an empty list. */
    override fun getTurnAt(turnIndex: Int): List<*> = listOfNotNull(turnList.getOrNull(turnIndex))
    override fun setTurnList(turnList: List<*>) { this.turnList = turnList }
    override fun getAttributes(): HashMap<*, *> = attributes
    override fun setRouteList(routeList: List<*>) { this.routeList = routeList }
    override fun setTrafficList(trafficList: List<*>) { this.trafficList = trafficList }
    override fun getTrafficList(): List<*> = trafficList
    override fun setRerouting(rerouting: Boolean) { this.rerouting = rerouting }

    /** A reroute is asked for when forced or when none is already running. */
    override fun requestReroute(force: Boolean): Boolean = force || !rerouting

    /** Warnings are the lots found: the guide points. */
    override fun getWarningList(): List<*> = guidePoints

    override fun release() {
        guidePoints = emptyList<Any>(); routeList = emptyList<Any>(); turnList = emptyList<Any>()
        trafficList = emptyList<Any>(); attributes = HashMap<Any, Any>(); currentIndex = 0; rerouting = false
    }
}
