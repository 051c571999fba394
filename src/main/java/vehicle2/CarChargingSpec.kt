/*
 * One optional text value per charging connector standard, all null by default.
 */
package vehicle2

data class CarChargingSpec(
    var ccs1: String? = null,
    var ccs2: String? = null,
    var chademo: String? = null,
    var j1772: String? = null,
    var tpc: String? = null,
    var type2: String? = null
)
