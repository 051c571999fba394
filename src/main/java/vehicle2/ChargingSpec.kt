package vehicle2

/** The settings screens' name for the charging spec. */
typealias ChargingSpec = CarChargingSpec
