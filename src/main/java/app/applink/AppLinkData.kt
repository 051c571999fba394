/*
 * Carries mutable, nullable coordinate, name and address strings plus a required gaSource.
 */
package app.applink

data class AppLinkData (
    var lat: String?,
    var lon: String?,
    var name: String?,
    var address: String?,
    var gaSource: String
)
