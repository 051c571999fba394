package app.map

/** A map point the route screen focuses; the route session keeps the selected one. */
class MapLocation
