/*
 * Pairs a vehicle type with an index, with data-class value equality.
 */
package app.navi.route

data class Mark(val type: VehicleType, val index:Int)
