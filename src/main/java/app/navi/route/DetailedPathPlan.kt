package app.navi.route

data class DetailedPathPlan(
    val rawRouteList: ArrayList<PlaningPoint> = ArrayList(),
    val storageRouteList: ArrayList<StorageRoute> = ArrayList()
) {
    /**
     * Empties both lists in place, so anything holding these same lists sees them empty.
     */
    fun clear() {
        storageRouteList.clear()
        rawRouteList.clear()
    }
}
