package app.vehicle

import com.tortafen.enums.VehiclePower

/**
 * Checks if this is an electric vehicle with Car-Nav-Link configured.
 */
val VehicleProperties.isElectricVehicle get() = dortaTecLink && vehiclePower == VehiclePower.ELECTRIC
