/*
 * Puts the vehicle-type and route-planning calls the car screens need behind one class, mostly
 * passing them on to VehicleTypeManager and AppSettings. buildRoutePlanOption reads the routing
 * mode, toll avoidance, vehicle type and vehicle mark for one route from preferences and packs
 * them into a RoutePlanOption. getPreferredRouteIndex then finds that option's routing method in
 * the vehicle's list. The save methods write preferences, while refreshNavigation and launchRoute
 * hand stored settings to the engine or start planning. The only state the facade holds is a fixed
 * route-0 RoutePlanSetting, which is used when routing modes are saved.
 */
package route.planning

import android.app.Application
import android.content.Context
import app.car.screen.RoutePriority
import app.extensions.fromRoutePlanMethodValue
import app.extensions.toRouteVehicle
import app.mapdisplay.RoutePlanSetting
import app.navi.core.RoutePicker
import app.navi.guidance.RouteType
import app.navi.guidance.RoutePlanMethodMapper
import app.navi.guidance.RoutePlanOption
import app.navi.route.Mark
import app.navi.route.VehicleData
import app.navi.route.VehicleState
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.ui.state.UiIndex
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.navi.NaviController

class RoutePlanFacade {

    // 创建路径规划选项实例
    private val routePlanOption = RoutePlanSetting(RouteType.ROUTE_TYPE_PLAN_0)

    // 用于读取当前选中的交通类型
    private val vehicleRepository = VehicleTypeManager

    // 获取指定交通类型的车辆设置
    fun getVehicleTypeOf(uiType: VehicleType): VehicleData = VehicleTypeManager.findTypeOf(uiType)

    // 从显示名称查找交通工具类型
    fun findVehicleType(context: Context, vehicleTypeName: String): VehicleType =
        VehicleTypeManager.fromDisplayName(context, vehicleTypeName)

    // 获取汽车路径规划选项
    fun getCarRoutePlanOption(carContext: Context): RoutePlanOption =
        VehicleTypeManager.getDefaultRoutePlanOption(carContext)

    // 构建路径规划选项：根据路线索引与设置项读取偏好并创建选项
    fun buildRoutePlanOption(context: Context, routeIdx: RouteType, split: Boolean, routePlanSettingOption: RoutePlanSetting): RoutePlanOption {
        // These three keys come from routePlanSettingOption, not from routeIdx; routeIdx only
        // picks the vehicle category and mark further down.
        val routeMethod = com.tortafen.utility.AppSettings.getIntPref(context, routePlanSettingOption.routingModeKey)
        val avoidCostRoad = com.tortafen.utility.AppSettings.getBooleanPrefDefaultFalse(context, routePlanSettingOption.avoidCostRoadKey)
        // A vehicle type name must already be stored under this key, because a missing one makes
        // the !! throw.
        val vehicleTypeName = com.tortafen.utility.AppSettings.getRoutingModeVehicleType(context, routePlanSettingOption.vehicleTypeKey)!!
        // The display name is mapped to a VehicleType and then to the engine's RoutePlanVehicle,
        // which toRouteVehicle turns back into VehicleData for the option.
        val vehicle: RoutePlanVehicle = VehicleTypeManager.getRoutePlanVehicle(
            VehicleTypeManager.fromDisplayName(context, vehicleTypeName),
        )
        val uiType = com.tortafen.utility.AppSettings.RouteTypeSettings.getRouteTypeCategory(context, routeIdx)
        val markIndex = com.tortafen.utility.AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, uiType)
        // The mark pairs the route's vehicle category with the user's chosen index inside it; a
        // route with no stored category fails at the !!.
        val vehicleMark = Mark(uiType!!, markIndex)
        val vehicleData = vehicle.toRouteVehicle()
        return RoutePlanOption(
            routeIdx = routeIdx,
            vehicleData = vehicleData,
            vehicleValue = vehicle,
            routeMethod = routeMethod,
            isAvoidCost = avoidCostRoad,
            vehicleMark = vehicleMark,
        )
    }

    // 获取导航设置：从上下文加载路径规划状态
    fun getNavigationSettings(context: Context): VehicleState = VehicleTypeManager.createRouteOptionState(context)

    // 读取车辆状态并返回其中的路径规划车辆
    fun getRouteStatistics(context: Context): com.tortafen.model.route.RoutePlanVehicle? = VehicleTypeManager.loadVehicleState(context).vehicle.routePlan.vehicleValue

    // 获取已选择的交通类型
    fun getSelectedUiType(context: Context): VehicleType = VehicleTypeManager.getSavedVehicleType(context)

    // 获取当前交通类型的路径模式
    fun getRoutingMode(context: Context, currentVehicleType: String): String = com.tortafen.utility.AppSettings.getRoutingModeVehicleType(context, currentVehicleType)

    // 获取首选路径索引：匹配路径规划选项与车辆数据，未匹配时使用 0
    fun getPreferredRouteIndex(routePlanOption: RoutePlanOption): Int {
        val routes = routePlanOption.vehicleData.routingMethodList
        val matchedRoute = RoutePicker.findMatchingRoute(routePlanOption, routes)
        // If no method matches, or the match is not found in the list, index 0 is used; for
        // example, a match at position 2 gives UiIndex 2.
        val matchedIndex = if (matchedRoute != null) routes.indexOf(matchedRoute) else null
        return if (matchedIndex != null && matchedIndex != -1) {
            UiIndex.constructorImpl(matchedIndex)
        } else {
            UiIndex.constructorImpl(0)
        }
    }

    // 获取车辆UI类型数据
    fun getVehicleUiType(uiType: VehicleType): VehicleData = VehicleTypeManager.findByUiType(uiType)

    // 获取所有交通工具类型列表
    fun getVehicleList(): List<VehicleData> = VehicleTypeManager.vehicleTypes

    // 获取所有交通工具显示名称列表
    fun getVehicleNames(context: Context): Array<String> = VehicleTypeManager.getDisplayNames(context)

    // 异步查询：使用车辆数据对应的交通类型
    suspend fun getFuelOption(context: Context, vehicle: VehicleData) =
        VehicleTypeManager.getFuelOption(context, vehicle.appIndex)

    // 异步查询：直接使用交通类型
    suspend fun getFuelOption(context: Context, type: VehicleType) =
        VehicleTypeManager.getFuelOption(context, type)

    // 刷新导航：将当前路径规划设置应用到引擎
    fun refreshNavigation(context: Context) {
        val settings = getNavigationSettings(context)
        val application = context.applicationContext as? NaviKingApp
        // If the application is not a NaviKingApp or no engine is available, the refresh is
        // skipped without error.
        val engine: Engine = application?.engineService?.getEngine() ?: return

        // 获取导航控制器并应用路径规划设置
        val controller = NaviController.getInstance(engine)
        // Only the option part of the loaded VehicleState is passed to the controller.
        controller.applyRoutePlan(engine, settings.option)
    }

    // 检查给定交通类型是否为当前选中的类型
    fun isUiTypeSelected(application: Context, selectedUiType: VehicleType): Boolean =
        vehicleRepository.getSavedVehicleType(application) == selectedUiType

    // 将路径规划方式转换为路线优先级
    fun getRouteIcon(routePlanMethod: Int, vehicleProfile: Boolean): RoutePriority =
        RoutePlanMethodMapper.toSearchMethod(routePlanMethod.fromRoutePlanMethodValue(), vehicleProfile)

    // 保存车辆类型
    fun saveUiType(context: Context, index: VehicleType) {
        VehicleTypeManager.saveVehicleSelection(context, index)
    }

    // 保存路径规划方式
    fun applyRoutePlanMethod(context: Context, rpOption: RoutePlanMethod, vehicle: Boolean) {
        // The routePlanOption passed here is the facade's fixed route-0 setting, whichever route
        // the caller is working on.
        VehicleTypeManager.saveRoutingMode(context, routePlanOption, rpOption, vehicle)
    }

    // 重置路径规划方式：设为最优（车辆旗标为 false）
    fun resetRouteOption(context: Context) {
        // Goes through applyRoutePlanMethod, so the reset also uses the fixed route-0 setting.
        applyRoutePlanMethod(context, RoutePlanMethod.RP_METHOD_OPTIMAL, false)
    }

    // 保存指定路线对应的车辆类型
    fun saveRouteUiType(context: Context, routeIdx: RouteType, uiType: VehicleType) {
        // Only the raw value of the VehicleType is stored, keyed by the given route.
        com.tortafen.utility.AppSettings.VehicleSettings.setSelectedVehicleMarkName(
            context,
            routeIdx,
            uiType.value,
        )
    }

    // 选择车辆类型：保存路线 0 的交通类型并将路径规划方式设为最优
    fun selectUiType(application: Application, uiType: VehicleType) {
        // Choosing a type also resets route 0's planning method to optimal, with the vehicle flag
        // false.
        saveRouteUiType(application, RouteType.ROUTE_TYPE_PLAN_0, uiType)
        applyRoutePlanMethod(application, RoutePlanMethod.RP_METHOD_OPTIMAL, false)
    }

    // 保存当前交通类型对应的已选车辆
    fun saveVehicleType(context: Context, currentVehicleType: String, selectedVehicle: String) {
        // The vehicle type string itself is the preference key, so each type keeps its own
        // selected vehicle.
        com.tortafen.utility.AppSettings.setStringPref(context, currentVehicleType, selectedVehicle)
    }

    // 查询交通类型的设置状态
    fun isVehicleTypeSupported(context: Context, vehicleType: VehicleType): Boolean =
        VehicleTypeManager.isVehicleTypeUnset(context, vehicleType)

    // 触发路径规划
    fun launchRoute(context: Context, routeIdx: RouteType = RouteType.ROUTE_TYPE_PLAN_0) {
        // Only the route index is passed, so planning uses the settings already stored for that
        // route, and callers need to save their choices before calling this.
        com.tortafen.navi.NaviSettings.RoutePlanSettings.applyRoutePlan(context, routeIdx)
    }
}
