/*
 * Resolves a vehicle type number to its label string through the data source.
 */
package vehicle.source

class VehicleDataAdapter(
    private val dataSource: VehicleDataSource
) {
    fun getLabel(uiType: Int): String {
        return dataSource.getStringResource(uiType)
    }
}
