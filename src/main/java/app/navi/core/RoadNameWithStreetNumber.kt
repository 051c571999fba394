/*
 * Groups a road name, its mileage number or unit, and a highway flag.
 */
package app.navi.core

data class RoadNameWithStreetNumber(
    val roadName: String,
    val mileageNumberOrUnit: String,
    val isHighwayOrExpresswayOrJC: Boolean
)
