package preference

/**
 * The parking preference of a vehicle; only Custom carries its own code.
 */
sealed class VehiclePreference {
    data object Default : VehiclePreference()
    data class Custom(val code: Int) : VehiclePreference()
}
