package vehicle

/**
 * The choices of the personal-setting vehicle wizard. Each choice is a class; two of the same class
 * are equal.
 */
sealed class CarType {
    class Car : CarType()
    class Motor : CarType()
    class HeavyMotor : CarType()
    class Truck : CarType()
    class HeavyTruck : CarType()

    override fun equals(other: Any?) = other != null && other.javaClass == javaClass
    override fun hashCode() = javaClass.hashCode()
}

sealed class Energy {
    class Electric : Energy()
    class Fuel : Energy()
    class Other : Energy()

    override fun equals(other: Any?) = other != null && other.javaClass == javaClass
    override fun hashCode() = javaClass.hashCode()
}

sealed class ParkingPreference {
    class Flat : ParkingPreference()
    class Limited : ParkingPreference()

    override fun equals(other: Any?) = other != null && other.javaClass == javaClass
    override fun hashCode() = javaClass.hashCode()
}

/** A connector counts as chosen when its field is not blank. */
data class ChargingSpec(
    val ccs1: String? = null,
    val ccs2: String? = null,
    val chademo: String? = null,
    val j1772: String? = null,
    val tpc: String? = null,
    val type2: String? = null
)

data class CarInfo(
    val electricEconomy: Int? = null,
    val fuelTankCapacity: Int? = null,
    val batteryCapacity: Int? = null
)
