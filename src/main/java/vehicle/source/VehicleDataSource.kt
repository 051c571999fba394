package vehicle.source

/** Text for a numeric id (a string resource id): the label a vehicle field shows. */
interface VehicleDataSource {
    fun getStringResource(id: Int): String
}
