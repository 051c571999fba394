/*
 * Mutable settings holder whose JvmField members are plain fields to Java; lastIndex starts at -1.
 */
package app.navi.route

class RouteSettings {
    @JvmField var primaryValue: Int = 0
    @JvmField var secondaryValue: Int = 0
    @JvmField var tertiaryValue: Int = 0
    @JvmField var timestamp: Long = 0L
    @JvmField var flags: Int = 0
    @JvmField var lastIndex: Int = -1

    companion object
}
