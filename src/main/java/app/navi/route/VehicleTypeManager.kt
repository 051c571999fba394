/*
 * Holds a fixed table of per-type vehicle records (names, icons, engine routing values, routing
 * option lists) and converts between the codes used for a vehicle type: the UI VehicleType, the
 * engine RoutePlanVehicle, owner and JSON integer codes, and the localized display name stored in
 * preferences. The lookups that scan vehicleTypes cover only the five road vehicles and fall back
 * to carType when nothing matches, so pedestrianType and bicycleType never come back from them.
 * The saved selection is read back as a display name, resolved to a VehicleType, then joined with
 * the first database vehicle of the same engine type whose dortaTecLink is true to build
 * VehicleProperties and RouteVehicleState. Several entry points wrap suspend database reads in
 * runBlocking, so they block the calling thread until the query returns. The preference helpers
 * write the vehicle name, routing mode and avoidCostRoad flag that the route-plan readers later
 * use.
 */
package app.navi.route

import android.content.Context
import app.charging2.ChargingStandard
import com.tortafen.NaviKingApp
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.core.database.vehicle.VehicleDatabase
import com.tortafen.engine.Engine
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.VehiclePower
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.utility.ChargerTypeUtil
import app.extensions.getRouteModeName
import app.navi.guidance.toSearchMethod
import app.navi.guidance.RoutePlanOption
import app.navi.guidance.RouteType
import app.navi.guidance.RouteType.ROUTE_TYPE_PLAN_0
import kotlinx.coroutines.runBlocking
import app.mapdisplay.RoutePlanSetting
import app.vehicle.model.VehicleEntity
import app.navi2.NaviBridge
import app.car.screen.RoutingOptions
import app.vehicle.ParkingType
import vehicle.Vehicle
import app.vehicle.VehicleProperties
import vehicle.checkVehicleId
import app.navi.route.VehicleCategory as VehicleGroup

/**
 * 車型管理與查詢中心
 *
 * 集中儲存與驗證 App 支援的所有車型定義
 * 提供車型查詢、轉換、驗證等基礎功能
 *
 * 支援的車型：
 * - 汽車 (CAR)
 * - 機車 (SCOOTER)
 * - 重機 (BIG_BIKE)
 * - 貨車 (TRUCK)
 * - 大貨車 (BIG_TRUCK)
 * - 行人 (PEDESTRIAN)
 * - 腳踏車 (BICYCLE)
 */
object VehicleTypeManager {
    /**
     * 車種分類枚舉
     *
     * 各車種的中文標籤
     */
    enum class VehicleCategory(val label: String) {
        /** 客車類型 */
        CAR("客車"),

        /** 重型機車類型 */
        BIG_BIKE("重型機車"),

        /** 一般機車類型 */
        SCOOTER("一般機車"),

        /** 貨車類型 */
        TRUCK("貨車"),

        /** 大貨車類型 */
        BIG_TRUCK("大貨車"),

        /** 行人類型 */
        PEDESTRIAN("行人"),

        /** 腳踏車類型 */
        BICYCLE("腳踏車")
    }

    private val featureFlagEnabled = false
    private val extraFeatureEnabled = false

    /**
     * 汽車 (一般)
     */
    @JvmField
    val carType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_car),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_car_type_car),
        settingTitleResId = R.string.ui_name_setting_change_car_mark_car,
        uploadKey = VehicleMarker.CAR,
        appIndex = VehicleType.CAR,
        tmcUploadIndex = VehicleGroup.CAR,
        imgResId = R.drawable.icon_type_car,
        noPaddingImageResId = R.drawable.icon_route_car_no_padding,
        vehicleMark = VehicleClass.CAR,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_CAR,
        gaVehicleName = VehicleCategory.CAR.label,
        routingMethodList = RoutingOptions.INSTANCE.allOptions
    )

    /**
     * 機車
     */
    @JvmField
    val scooterType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_scooter),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_car_type_motocycle),
        settingTitleResId = R.string.ui_name_setting_change_car_mark_motocycle,
        uploadKey = VehicleMarker.SCOOTER,
        appIndex = VehicleType.SCOOTER,
        tmcUploadIndex = VehicleGroup.SCOOTER,
        imgResId = R.drawable.icon_type_scooter,
        noPaddingImageResId = R.drawable.icon_route_scooter_no_padding,
        vehicleMark = VehicleClass.SCOOTER,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_MOTOR,
        gaVehicleName = VehicleCategory.SCOOTER.label,
        routingMethodList = RoutingOptions.INSTANCE.basicOptions
    )

    /**
     * 重機
     */
    @JvmField
    val bigBikeType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_big_bike),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_car_type_bigbike),
        settingTitleResId = R.string.ui_name_setting_change_car_mark_bigbike,
        uploadKey = VehicleMarker.BIG_BIKE,
        appIndex = VehicleType.BIG_BIKE,
        tmcUploadIndex = VehicleGroup.BIG_BIKE,
        imgResId = R.drawable.icon_type_bigbike,
        noPaddingImageResId = R.drawable.icon_route_bigbike_no_padding,
        vehicleMark = VehicleClass.BIG_BIKE,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR,
        gaVehicleName = VehicleCategory.BIG_BIKE.label,
        routingMethodList = RoutingOptions.INSTANCE.expresswayOptions
    )

    /**
     * 一般貨車
     */
    @JvmField
    val truckType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_truck),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_car_type_truck),
        settingTitleResId = R.string.ui_name_setting_change_car_mark_truck,
        uploadKey = VehicleMarker.TRUCK,
        appIndex = VehicleType.TRUCK,
        tmcUploadIndex = VehicleGroup.TRUCK,
        imgResId = R.drawable.icon_type_van,
        noPaddingImageResId = R.drawable.icon_route_van_no_padding,
        vehicleMark = VehicleClass.TRUCK,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_TRUCK,
        gaVehicleName = VehicleCategory.TRUCK.label,
        routingMethodList = RoutingOptions.INSTANCE.allOptions
    )

    /**
     * 大貨車
     */
    @JvmField
    val bigTruckType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_big_truck),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_car_type_bigtruck),
        settingTitleResId = R.string.ui_name_setting_change_car_mark_bigtruck,
        uploadKey = VehicleMarker.BIG_TRUCK,
        appIndex = VehicleType.BIG_TRUCK,
        tmcUploadIndex = VehicleGroup.BIG_TRUCK,
        imgResId = R.drawable.icon_type_truck,
        noPaddingImageResId = R.drawable.icon_route_truck_no_padding,
        vehicleMark = VehicleClass.BIG_TRUCK,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK,
        gaVehicleName = VehicleCategory.BIG_TRUCK.label,
        routingMethodList = RoutingOptions.INSTANCE.allOptions
    )

    /**
     * 行人
     */
    @JvmField
    val pedestrianType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_pedestrian),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_pedestrian),
        settingTitleResId = R.string.ui_name_setting_change_pedestrian,
        uploadKey = VehicleMarker.PEDESTRIAN,
        appIndex = VehicleType.PEDESTRIAN,
        tmcUploadIndex = VehicleGroup.BIG_TRUCK,
        imgResId = R.drawable.icon_type_truck,
        noPaddingImageResId = R.drawable.icon_route_truck_no_padding,
        vehicleMark = VehicleClass.BIG_TRUCK,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_PEDESTRIAN,
        gaVehicleName = "",
        routingMethodList = RoutingOptions.INSTANCE.allOptions
    )

    /**
     * 腳踏車
     */
    @JvmField
    val bicycleType = VehicleData(
        nameResId = NameResource(R.string.vehicle_name_bicycle),
        shortNameResId = AbbrResource(R.string.car_mark_abbr_bicycle),
        settingTitleResId = R.string.ui_name_setting_change_bicycle,
        uploadKey = VehicleMarker.BICYCLE,
        appIndex = VehicleType.BICYCLE,
        tmcUploadIndex = VehicleGroup.BIG_TRUCK,
        imgResId = R.drawable.icon_type_truck,
        noPaddingImageResId = R.drawable.icon_route_truck_no_padding,
        vehicleMark = VehicleClass.BIG_TRUCK,
        vehicleEngineValue = RoutePlanVehicle.RP_VEHICLE_BICYCLE,
        gaVehicleName = "",
        routingMethodList = RoutingOptions.INSTANCE.allOptions
    )


    /** UI 可用的車型列表 (不含行人與腳踏車) */
    val vehicleTypes: List<VehicleData> = listOf(
        carType,
        bigBikeType,
        scooterType,
        truckType,
        bigTruckType
    )

    /**
     * Returns the entry whose appIndex equals the given UI type. PEDESTRIAN and BICYCLE are not in
     * vehicleTypes, so they resolve to carType, as does any other unmatched value.
     */
    @JvmStatic
    fun findByUiType(selectedVehicle: VehicleType): VehicleData {
        return vehicleTypes.find { it.appIndex == selectedVehicle } ?: carType
    }

    /**
     * Looks up the engine value for the UI type and returns the first stored vehicle with that
     * engine type whose dortaTecLink is exactly true. A null dortaTecLink does not match. It
     * returns null when the table is empty or no linked record matches.
     */
    private suspend fun findMatchingVehicleRecord(
        context: Context,
        vehicleType: VehicleType,
    ): VehicleEntity? {
        val search = findTypeOf(vehicleType).vehicleEngineValue
        return VehicleDatabase.getDatabase(context)
            .getVehicleDao().getAll().firstOrNull {
                // Converts the stored integer with RoutePlanVehicle.fromInt before comparing.
                // checkVehicleEnabled instead compares the raw integer against toRoutePlanValue.
                RoutePlanVehicle.fromInt(it.vehicleType) ==
                        search && it.dortaTecLink == true
            }
    }

    /**
     * 取得所有車種名稱，用於 UI 顯示
     *
     * @param ctx Android Context 以取得對應的字串資源
     * @return 依照 vehicleTypes 排列順序傳回的車種名稱字串陣列
     */
    @JvmStatic
    fun getDisplayNames(ctx: Context): Array<String> = vehicleTypes.map { vd ->
        ctx.getString(vd.nameResId.value)
    }.toTypedArray()

    /**
     * Resolves the vehicle details of the linked database record for a UI type. It gives null for
     * a null type and also when no linked record exists, so callers must handle both cases the
     * same way.
     */
    suspend fun getFuelOption(
        context: Context,
        vehicleType: VehicleType?,
    ): VehicleProperties? {
        if (vehicleType == null) return null
        val entity = findMatchingVehicleRecord(context, vehicleType)
        return entity?.let { toVehicleDetail(it) }
    }

    /**
     * Goes through findByUiType, so an unlisted UI type yields RP_VEHICLE_CAR.
     */
    @JvmStatic
    fun getRoutePlanVehicle(uiType: VehicleType): RoutePlanVehicle {
        return findByUiType(uiType).vehicleEngineValue
    }

    /**
     * Reads the current route plan through loadVehicleState, which blocks on a database query, and
     * saves the appIndex of its vehicle data as the route plan setting.
     */
    @JvmStatic
    fun applyRouteSettings(ctx: Context, engine: Engine) {
        val plan = loadVehicleState(ctx).vehicle.routePlan
        NaviSettings.RoutePlanSettings.saveRoutePlan(ctx, plan.vehicleData.appIndex)
    }

    /**
     * Sends the height, weight and width from AppSettings to NaviBridge only when the saved
     * vehicle type has a linked database record. Otherwise it sends nothing, and runBlocking keeps
     * the caller waiting until the check is done.
     */
    @JvmStatic
    fun refreshMapForVehicle(context: Context) = runBlocking {
        if (hasVehicleRecord(context)) {
            NaviBridge.setVehicleInfo(
                AppSettings.VehicleSettings.getVehicleHeight(context),
                0f,
                AppSettings.VehicleSettings.getVehicleWeight(context),
                AppSettings.VehicleSettings.getVehicleWidth(context)
            )
        }
    }

    /**
     * Takes the UI type from the loaded state and checks for a linked record. loadVehicleState
     * already queries for the same record, so this path reads the vehicle table twice.
     */
    private suspend fun hasVehicleRecord(context: Context): Boolean {
        val vehicleType = loadVehicleState(context).vehicle.routePlan.vehicleData.appIndex
        val vehicleRecord = findMatchingVehicleRecord(context, vehicleType)
        return vehicleRecord != null
    }

    /**
     * Takes the route type index stored for ROUTE_TYPE_PLAN_0 and passes it to the weight check as
     * the vehicle type value.
     */
    private fun hasRouteTypeEnabled(context: Context): Boolean {
        return checkVehicleEnabled(
            context,
            AppSettings.RouteTypeSettings.getRouteTypeIndex(
                context,
                ROUTE_TYPE_PLAN_0,
            ),
        )
    }

    /**
     * 依設定的車重判斷所選車型是否相符；未設定車重或無對應車輛記錄時視為相符
     */
    private fun checkVehicleEnabled(
        context: Context,
        type: Int,
    ): Boolean = runBlocking {
        // The weight comes from app settings, not from the database record. The record only
        // decides whether the weight rule applies at all.
        val weight = AppSettings.VehicleSettings.getVehicleWeight(context)
        // A weight of exactly 0f short-circuits to true before any database read.
        if (weight == 0f) return@runBlocking true

        // The UI type value is mapped to an engine integer, and unknown values become the car
        // value, because the stored vehicleType column is compared against it.
        val searchType = toRoutePlanValue(type)
        VehicleDatabase.getDatabase(context)
            .getVehicleDao().getAll().firstOrNull {
                // Only records with dortaTecLink set to true count. With none, the type passes
                // through the trailing `?: true`.
                it.vehicleType == searchType && it.dortaTecLink == true
            }?.let { detail ->
                return@runBlocking when (type) {
                    // The ranges touch at 3.5f and 6.5f. For example, a weight of 3.5f fails CAR
                    // but passes TRUCK, and 6.5f passes TRUCK but fails BIG_TRUCK. Any type other
                    // than these three is accepted at every weight.
                    VehicleType.CAR.value -> weight < 3.5f
                    VehicleType.TRUCK.value -> weight in 3.5f..6.5f
                    VehicleType.BIG_TRUCK.value -> weight > 6.5f
                    else -> true
                }
            } ?: true
    }

    /**
     * Maps the owner vehicle's integer code to a table entry using the same codes as
     * JsonVehicleType. For example, 3 gives bigBikeType. Code 1 and every unlisted code, including
     * 6 and 7, give carType.
     */
    fun fromOwnerVehicle(vehicle: OwnerVehicle): VehicleData =
        when (vehicle.vehicleType) {
            0 -> carType
            2 -> scooterType
            3 -> bigBikeType
            4 -> truckType
            5 -> bigTruckType
            else -> carType
        }

    /**
     * Resolves the power type in this chain: the vehicle name saved under the plan-0 setting's
     * key, then the UI type, then the linked database record, then its power. When there is no
     * record, it returns FUEL.
     */
    suspend fun getVehiclePower(app: NaviKingApp): VehiclePower {
        val settings = RoutePlanSetting(ROUTE_TYPE_PLAN_0)
        val type = resolveVehicleType(app, settings)
        val option = getFuelOption(app, type)
        return option?.vehiclePower ?: VehiclePower.FUEL
    }

    /**
     * Saves a new vehicle choice as its localized display name, which fromDisplayName later turns
     * back into a type. The routing mode is reset to 0, avoidCostRoad is cleared, and the type
     * value is recorded as the plan-0 vehicle mark. Every key used here comes from
     * RoutePlanSetting.DEFAULT.
     */
    fun saveVehicleSelection(context: Context, index: VehicleType) {
        val vd = findByUiType(index)
        val vehicleName = context.getString(vd.nameResId.value)
        val setting = RoutePlanSetting.DEFAULT
        AppSettings.setStringPref(
            context,
            setting.vehicleTypeKey,
            vehicleName,
        )
        AppSettings.setIntPref(
            context,
            setting.routingModeKey,
            0,
        )
        AppSettings.setBooleanPref(
            context,
            setting.avoidCostRoadKey,
            false,
        )
        AppSettings.VehicleSettings.setSelectedVehicleMarkName(
            context,
            ROUTE_TYPE_PLAN_0,
            vd.appIndex.value,
        )
    }

    /**
     * Stores the method's value field, not a list index, under the given setting's routing mode
     * key, and stores the avoidCostRoad flag beside it.
     */
    fun saveRoutingMode(
        context: Context,
        currentRoutingMode: RoutePlanSetting,
        rpOption: RoutePlanMethod,
        avoidCostRoad: Boolean,
    ) {
        AppSettings.setIntPref(context, currentRoutingMode.routingModeKey, rpOption.value)

        AppSettings.setBooleanPref(context, currentRoutingMode.avoidCostRoadKey, avoidCostRoad)
    }

    /**
     * True when the plan-0 route type fails the weight check. When no weight is set or no linked
     * record exists, the result is false.
     */
    fun isRouteTypeUnset(context: Context): Boolean {
        return !hasRouteTypeEnabled(context)
    }

    /**
     * The inverse of checkVehicleEnabled for one UI type. A weight of 0f, or no linked record of
     * that type, gives false.
     */
    fun isVehicleTypeUnset(context: Context, vehicleType: VehicleType): Boolean {
        return !checkVehicleEnabled(context, vehicleType.value)
    }

    fun reset() {
    }

    /**
     * Same lookup as findByUiType, including the carType fallback.
     */
    fun findTypeOf(uiType: VehicleType): VehicleData = findByUiType(uiType)

    /**
     * Resolves a display name by comparing it with each entry's localized name from the current
     * Context. A name saved under another locale, or an empty name, matches nothing and gives
     * VehicleType.CAR.
     */
    @JvmStatic
    fun fromDisplayName(context: Context, keyName: String): VehicleType {
        val vehicle = vehicleTypes.find { vehicle ->
            context.getString(vehicle.nameResId.value) == keyName
        } ?: carType

        return vehicle.appIndex
    }

    /**
     * 從對應的value值轉換為 RoutePlanValue 値
     */
    private fun toRoutePlanValue(vehicleTypeValue: Int): Int = when (vehicleTypeValue) {
        VehicleType.CAR.value -> RoutePlanVehicle.RP_VEHICLE_CAR.value
        VehicleType.SCOOTER.value -> RoutePlanVehicle.RP_VEHICLE_MOTOR.value
        VehicleType.BIG_BIKE.value -> RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
        VehicleType.TRUCK.value -> RoutePlanVehicle.RP_VEHICLE_TRUCK.value
        VehicleType.BIG_TRUCK.value -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
        else -> RoutePlanVehicle.RP_VEHICLE_CAR.value
    }

    /**
     * Reads the vehicle name stored under the setting's vehicleTypeKey. The !! requires a stored
     * value, so a null from the settings read throws NullPointerException.
     */
    private fun resolveVehicleType(app: NaviKingApp, setting: RoutePlanSetting): VehicleType {
        val vehicleName = AppSettings.getRoutingModeVehicleType(app, setting.vehicleTypeKey)!!
        val type = fromDisplayName(app, vehicleName)
        return type
    }

    /**
     * Wraps the route plan from loadVehicleState in a VehicleState, so it carries the same
     * blocking database read.
     */
    @JvmStatic
    fun createRouteOptionState(
        context: Context
    ): VehicleState {
        val loaded = loadVehicleState(context)
        return VehicleState(option = loaded.vehicle.routePlan)
    }

    /**
     * Returns the label of the matching VehicleCategory. Any code outside the five listed types
     * gives the car label, never the empty label set on pedestrianType and bicycleType.
     */
    fun getDisplayNameByCode(vehicleTypeValue: Int): String = when (vehicleTypeValue) {
        VehicleType.CAR.value -> carType.gaVehicleName
        VehicleType.BIG_BIKE.value -> bigBikeType.gaVehicleName
        VehicleType.SCOOTER.value -> scooterType.gaVehicleName
        VehicleType.TRUCK.value -> truckType.gaVehicleName
        VehicleType.BIG_TRUCK.value -> bigTruckType.gaVehicleName
        else -> carType.gaVehicleName
    }

    /**
     * Builds the current route state in four steps: the saved UI type, its linked database record,
     * VehicleProperties converted from that record, and the plan-0 default option copied with
     * those properties. The properties are null when no linked record exists. runBlocking blocks
     * the caller for the database read.
     */
    @JvmStatic
    fun loadVehicleState(context: Context): RouteVehicleState = runBlocking {
        val vehicleType = getSavedVehicleType(context)

        val vehicleRecord = findMatchingVehicleRecord(context, vehicleType)
        val detail = vehicleRecord?.let { toVehicleDetail(it) }

        val option = getDefaultRoutePlanOption(context).copy(vehicleProperties = detail)

        RouteVehicleState(vehicle = Vehicle.RoutePlan(option = option))
    }

    /**
     * Builds a label from the charger bit set in a fixed order. For example, if only the CCS2 and
     * TYPE2 bits are set, the result is "(CCS2、TYPE2)". A value of 0 returns "" before any checks.
     */
    fun getChargerTypeLabel(chargerTypes: Int): String {
        if (chargerTypes == 0) return ""
        val items = listOf(
            ChargingStandard.CCS1 to "CCS1",
            ChargingStandard.CCS2 to "CCS2",
            ChargingStandard.CHAdeMO to "CHAdeMO",
            ChargingStandard.J1772 to "J1772",
            ChargingStandard.TPC to "TPC",
            ChargingStandard.TYPE2 to "TYPE2",
        )

        //組字串
        val sb = StringBuilder()
        for (item in items) {
            val standard = item.first
            val name = item.second
            if (ChargerTypeUtil.hasChargerType(chargerTypes, standard)) {
                // The separator goes only before the second and later names, so a single match
                // gets no leading "、".
                if (sb.isNotBlank()) sb.append("、")
                sb.append(name)
            }
        }
        // A nonzero value with no recognized standard bits also yields "", not "()".
        return if (sb.length > 0) "($sb)" else ""
    }

    /**
     * Returns the imgResId of the findByUiType entry. Each listed drawable maps to itself, and any
     * other id is returned unchanged.
     */
    fun getIconResId(uiType: VehicleType): Int {
        val base = findByUiType(uiType).imgResId
        return when (base) {
            R.drawable.icon_type_car -> R.drawable.icon_type_car
            R.drawable.icon_type_bigbike -> R.drawable.icon_type_bigbike
            R.drawable.icon_type_scooter -> R.drawable.icon_type_scooter
            R.drawable.icon_type_truck -> R.drawable.icon_type_truck
            R.drawable.icon_type_van -> R.drawable.icon_type_van
            else -> base
        }
    }

    @JvmStatic
    fun getRouteModes(ctx: Context) =
        ctx.resources.getStringArray(R.array.route_mode).toList()

    /**
     * Returns the position of the name in the route_mode string array. A name not in the array
     * gives 0, the first mode.
     */
    @JvmStatic
    fun indexOfRouteMode(ctx: Context, name: String): Int {
        val list = getRouteModes(ctx)
        val index = list.indexOf(name)
        return if (index < 0) 0 else index
    }

    @JvmStatic
    fun getRoutePlanOption(context: Context, routePlanType: RouteType): RoutePlanOption {
        return AppSettings.RouteTypeSettings.getRoutePlanOption(context, routePlanType)
    }

    /**
     * Finds the RoutePlanMethod whose value equals methodValue, falling back to RP_METHOD_OPTIMAL.
     * It then combines that method with avoidCostRoad to get the display name. When no name is
     * found, it returns "".
     */
    fun getRoutePlanMethodName(context: Context, methodValue: Int, avoidCostRoad: Boolean): String {
        val entity =
            RoutePlanMethod.entries.firstOrNull { it.value == methodValue }
                ?: RoutePlanMethod.RP_METHOD_OPTIMAL

        val searchEntity = entity.toSearchMethod(avoidCostRoad)
        return searchEntity.getRouteModeName(context) ?: ""
    }

    /**
     * Reads the stored name under the literal key "vehicleType" and resolves it by display name.
     * The !! throws if that read gives null, and an unmatched name resolves to CAR.
     */
    fun getSavedVehicleType(context: Context): VehicleType {
        val vehicleName = AppSettings.getRoutingModeVehicleType(
            context,
            "vehicleType"
        )!!
        return fromDisplayName(context, vehicleName)
    }

    /**
     * Reverse lookup by engine value. RP_VEHICLE_PEDESTRIAN, RP_VEHICLE_BICYCLE and any other
     * unlisted value give carType.
     */
    fun findByRoutePlanVehicle(routePlanVehicle: RoutePlanVehicle): VehicleData =
        vehicleTypes.find { it.vehicleEngineValue == routePlanVehicle } ?: carType

    fun getDefaultRoutePlanOption(ctx: Context): RoutePlanOption =
        getRoutePlanOption(ctx, ROUTE_TYPE_PLAN_0)

    /**
     * Converts the JSON type to a UI type and uses that type's value as an index into the display
     * names, which are in vehicleTypes order: car, big bike, scooter, truck, big truck.
     */
    fun getDisplayName(context: Context, jsonValue: JsonVehicleType): String {
        val vehicleType = toUiType(jsonValue).value
        val arr = getDisplayNames(context)
        // An index outside the array falls back to the last name, which is the big truck's.
        return if (vehicleType in arr.indices) arr[vehicleType] else arr.last()
    }

    /**
     * TYPE_PEDESTRIAN and TYPE_BICYCLE are not matched here, so they become VehicleType.CAR.
     */
    private fun toUiType(jsonValue: JsonVehicleType): VehicleType = when (jsonValue) {
        JsonVehicleType.TYPE_CAR -> VehicleType.CAR
        JsonVehicleType.TYPE_HEAVY_MOTO -> VehicleType.BIG_BIKE
        JsonVehicleType.TYPE_SCOOTER -> VehicleType.SCOOTER
        JsonVehicleType.TYPE_TRUCK -> VehicleType.TRUCK
        JsonVehicleType.TYPE_BIG_TRUCK -> VehicleType.BIG_TRUCK
        else -> VehicleType.CAR
    }

    /**
     * 從資料庫的車輛實體計算動力類型
     *
     * 根據資料庫記錄的 powerType 值進行判斷
     */
    private fun toVehiclePower(entity: VehicleEntity): VehiclePower = when (entity.powerType) {
        // Values 2 and any unknown value both give NONE. Only 0 and 1 produce FUEL and ELECTRIC.
        0 -> VehiclePower.FUEL
        1 -> VehiclePower.ELECTRIC
        2 -> VehiclePower.NONE
        else -> VehiclePower.NONE
    }

    /**
     * A null dortaTecLink becomes false, and a null powerOption gives an empty adapter list. valueOf
     * throws IllegalArgumentException for any matched ChargingStandard whose name has no
     * AnnoAdapterEnum constant of the same name.
     */
    private fun toVehicleDetail(entity: VehicleEntity): VehicleProperties = VehicleProperties(
        carId = entity.carId.orEmpty().checkVehicleId(),
        licensePlate = entity.vehicleNo,
        weightInKg = entity.weight,
        heightInMillerMeter = entity.height,
        widthInMillerMeter = entity.width,
        vehiclePower = toVehiclePower(entity),
        dortaTecLink = entity.dortaTecLink ?: false,
        powerAdapterTypes = entity.powerOption?.toInt()?.let { option ->
            ChargingStandard.getStandards()
                .filter { standard -> ChargerTypeUtil.hasChargerType(option, standard) }
                .map { standard -> AnnoAdapterEnum.valueOf(standard.name) }
        } ?: emptyList(),
        parkingType = entity.parkingType?.toInt()?.let { parkingTypeInt ->
            ParkingType.fromCode(parkingTypeInt)
        },
    )

    /**
     * Converts a route mode list index into an engine method and an avoidCostRoad flag. For
     * example, 5 gives (RP_METHOD_OPTIMAL, true), while 0 gives (RP_METHOD_OPTIMAL, false).
     * Unknown indexes give (RP_METHOD_OPTIMAL, false).
     */
    fun toRoutePlanMethod(modeIndex: Int): Pair<RoutePlanMethod, Boolean> {
        val avoidCostRoad = modeIndex == 5
        return Pair(
            when (modeIndex) {
                0 -> RoutePlanMethod.RP_METHOD_OPTIMAL
                1 -> RoutePlanMethod.RP_METHOD_SHORT
                2 -> RoutePlanMethod.RP_METHOD_1ST_HIGHWAY
                3 -> RoutePlanMethod.RP_METHOD_3RD_HIGHWAY
                4 -> RoutePlanMethod.RP_METHOD_NO_HIGHWAY
                5 -> RoutePlanMethod.RP_METHOD_OPTIMAL
                6 -> RoutePlanMethod.RP_METHOD_EXPRESSWAY
                else -> RoutePlanMethod.RP_METHOD_OPTIMAL
            }, avoidCostRoad
        )
    }

    /**
     * Integer codes for vehicle types. Here 3 is the heavy motorcycle and 2 the scooter, so the
     * declaration order differs from code order.
     */
    enum class JsonVehicleType(val code: Int) {
        TYPE_CAR(0),
        TYPE_HEAVY_MOTO(3),
        TYPE_SCOOTER(2),
        TYPE_TRUCK(4),
        TYPE_BIG_TRUCK(5),
        TYPE_PEDESTRIAN(6),
        TYPE_BICYCLE(7);

        companion object Finder {
            /**
             * An unknown code, such as 1, becomes TYPE_CAR rather than null.
             */
            fun fromCode(code: Int) = entries.find { it.code == code } ?: TYPE_CAR
        }
    }


}
