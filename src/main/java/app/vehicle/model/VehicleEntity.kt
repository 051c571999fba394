/*
 * Vehicle record in which only vehicleType must be given; uId defaults to 0 and every other field
 * is nullable, defaulting to null.
 */
package app.vehicle.model

data class VehicleEntity constructor(
    var uId: Int = 0,
    var carId: String? = null,
    var vehicleType: Int,
    var vehicleNo: String? = null,
    var brand: String? = null,
    var modelYear: Int? = null,
    var height: Int? = null,
    var weight: Int? = null,
    var width: Int? = null,
    var model: String? = null,
    var parkingType: Int? = null,
    var powerType: Int? = null,
    var powerOption: Int? = null,
    var powerOptionString: String? = null,
    var dortaTecLink: Boolean? = null
)
