package app.vehicle

import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.VehiclePower
import kotlin.collections.emptyList

/**
 * Vehicle properties domain model.
 */
data class VehicleProperties(
    val carId: VehicleId? = null,
    val licensePlate: String? = null,
    val weightInKg: Int? = null,
    val heightInMillerMeter: Int? = null,
    val widthInMillerMeter: Int? = null,
    val regularParkingOnly: Boolean = false,
    val vehiclePower: VehiclePower,
    val dortaTecLink: Boolean = false,
    val powerAdapterTypes: List<AnnoAdapterEnum> = emptyList(),
    val parkingType: ParkingType? = null
)
