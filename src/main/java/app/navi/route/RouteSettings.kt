package app.navi.route

class RouteSettings {
    var primaryValue: Int = 0
    var secondaryValue: Int = 0
    var tertiaryValue: Int = 0
    var timestamp: Long = 0L
    var flags: Int = 0
    /**
     * Starts at -1, unlike the other fields, which start at zero.
     */
    var lastIndex: Int = -1

    companion object
}
