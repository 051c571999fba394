package geometry

/** A WGS84 point handed back by a car screen, latitude first. */
data class Geometry(val lat: Double, val lon: Double)
