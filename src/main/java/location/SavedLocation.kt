package location

/**
 * A stored home, office or receipt location (AppSettings.getHomeLocation and the like). An unset
 * location has type -1; coordinates and road id are the engine's integer values.
 */
class SavedLocation {
    var type: Int = -1
    var address: String = ""
    var region: String = ""
    var name: String = ""
    var lon: Int = 0
    var lat: Int = 0
    var roadId: Int = 0
}
