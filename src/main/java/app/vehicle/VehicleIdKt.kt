package app.vehicle

/**
 * Type-safe wrapper for vehicle IDs.
 */
@JvmInline
value class VehicleId internal constructor(val id: String)
