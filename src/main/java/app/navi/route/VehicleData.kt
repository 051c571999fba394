package app.navi.route

import com.tortafen.model.route.RoutePlanVehicle

/**
 * @param nameResId            名字
 * @param shortNameResId          簡短名字
 * @param settingTitleResId           列表設定名字
 * @param uploadKey            上傳索引
 * @param appIndex             排列索引
 * @param tmcUploadIndex       TMC上傳索引
 * @param imgResId             頁面圖片
 * @param vehicleMark   上傳mark
 * @param vehicleEngineValue   上傳 value
 * @param gaVehicleName          GA上傳 value
 * @param routingMethodList  路徑規畫
 */
data class VehicleData(
    val nameResId: VehicleNameResId,
    val shortNameResId: VehicleShortNameResId,
    val settingTitleResId: Int,
    val uploadKey: VehicleMarker,
    val appIndex: VehicleType,
    val tmcUploadIndex: VehicleCategory,
    val imgResId: Int,
    val noPaddingImageResId: Int,
    val vehicleMark: VehicleClass,
    val vehicleEngineValue: RoutePlanVehicle,
    val gaVehicleName: String,
    val routingMethodList: List<RoutingDisplayInfo>
) {


}
