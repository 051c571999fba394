package app.main

/**
 * An entry of VehicleTopBarState.vehicleList, which compares entries through this data class's
 * equals.
 */
data class VehicleDisplayInfo(
    val vehicleType: Int,
    val vehicleIconResId: Int, // 車輛圖示的資源 ID
    val routingMethodName: String // 路徑搜尋方法 (如：最快)
)
