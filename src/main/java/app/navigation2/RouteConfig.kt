/*
 * Mutable route display settings; isSizeZero is true when either width or height is 0.
 */
package app.navigation2

class RouteConfig {
    var mode = 1
    var label = ""
    var code = ""
    var tag = ""
    var width = 0
    var height = 0
    var index = 0

    fun isSizeZero() = (width == 0 || height == 0)

    companion object
}
