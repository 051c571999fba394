package vehicle2

/**
 * Every connector field defaults to null, so any subset may be set.
 */
data class CarChargingSpec(
    var CCS1: String? = null,
    var CCS2: String? = null,
    var CHAdeMO: String? = null,
    var J1772: String? = null,
    var TPC: String? = null,
    var TYPE2: String? = null
)
