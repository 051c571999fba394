/*
 * Drives route planning and guidance through NaviBridge and reports the guide state to callers.
 * Planning runs calculateRoute, then initSession, then planRoute. initSession clears guides, the
 * route and the route-point slots, and can also clear the vehicle, targets and avoidances or write
 * plan options. planRoute sets the route points, writes plan options to three indexes, adds
 * avoidances and asks the bridge to plan. startSession then reloads NaviGuidance and either starts
 * or stops guiding. The shared state is the RouteInfo instance plus the engine's guide index and
 * mode, and the guide-state getters read the bridge on every call. ServiceState switches the
 * navigation handler on or off.
 */
package com.tortafen.navi

import android.app.Application
import android.content.Context
import app.navi2.NaviBridge
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.engine.struct.RG_GUIDE_INFO
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.enums.VehiclePower
import com.tortafen.model.TargetPoint
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.service.EngineService
import com.tortafen.service.NaviHandler
import app.extensions.toPointEntity
import app.navi.guidance.HovConfig
import app.navi.guidance.RoutePlanOption
import app.navi.guidance.RouteType
import app.navi.guidance.RppType
import app.navi.guidance.TmcGuideInfo
import identity.Result
import app.navi.route.RoutePlanArgument
import app.navi.route.Mark
import app.navi.route.VehicleState
import app.navi.route.VehicleTypeManager
import app.navi.NaviStatus
import app.navi.NaviStopOption
import app.vehicle.VehicleProperties

/**
 * route / map 入口。
 */
object NaviController {

    /**
     * This is the shared target holder: clearTargets and initSession reset it, and initSession can
     * also clear its avoidances.
     */
    private val routeInfo: RouteInfo = RouteInfo.getInstance()

    private var routeType: RouteType = RouteType.ROUTE_TYPE_PLAN_0

    /**
     * Read from the bridge on every access. isNavigating treats the value 1 as guided navigation,
     * and initNavi cancels guidance on that value.
     */
    @JvmStatic
    val naviType: Int
        get() = NaviBridge.getGuideMode()

    /**
     * Each flag is queried fresh. canRoute already requires hasActiveRoute, so the first field is
     * never true while the second is false.
     */
    @JvmStatic
    fun createStatus(engine: Engine) = NaviStatus(
        canRoute(),
        hasActiveRoute(),
        naviType,
        isReady(),
    )

    /**
     * Returns this object whatever engine is passed, null included.
     */
    fun getInstance(engine: Engine?): NaviController = NaviController

    fun getNaviMode(): Int = NaviBridge.getExtMode()

    /** True once the native engine is initialised (NaviBridge.markInitialized). */
    @JvmStatic
    fun isNativeLoaded(): Boolean = NaviBridge.isReady()

    @JvmStatic
    fun isEngineLoaded(): Boolean = EngineService.isEngineActive()

    /** The guide mode; 0 while no navigation runs. */
    @JvmStatic
    fun getNaviState(): Int = naviType

    /**
     * Builds a new RG_GUIDE_INFO on each call and lets the bridge fill it for the current part, so
     * each getter below makes its own bridge query.
     */
    private fun currentGuideInfo() =
        RG_GUIDE_INFO().apply { NaviBridge.getGuideInfo(getGuideState(), this, false, true) }

    fun getTitle(): String? = currentGuideInfo().rname

    fun getSubtitle(): String? = currentGuideInfo().cpDirName

    fun getExitName(): String? = currentGuideInfo().cname

    fun getExitNumber(): String? = currentGuideInfo().exitNum

    /** The navigation timer runs again (Guide.pauseNavi holds it); startGuide(true) would start a simulated drive. */
    fun resumeGuide() {
        NaviBridge.Guide.resumeNavi()
    }

    /** Free navigation: the session is cleared as the option asks, then guidance stops. */
    fun startFreeNavi(application: Application, option: NaviStopOption) {
        val engine = (application as? NaviKingApp)?.getEngineService()?.engine ?: return
        initSession(application, engine, option, VehicleTypeManager.createRouteOptionState(application))
        startSession(application, freeNavi = true)
    }

    /**
     * Before the map screen opens: a simulated trip runs the guide demo, otherwise guidance starts. Both rebuild the
     * guidance plan (the turns), which the route preview clears.
     */
    fun prepareNaviScreen(application: Application, simulate: Boolean) {
        if (simulate) {
            NaviGuidance.reload(application)
            NaviBridge.startGuideDemo()
            // A simulated drive is no guided route, whatever ran before: its arrival shows no trip summary.
            (application as? NaviKingApp)?.setRouteActiveFlag(false)
        } else startSession(application, freeNavi = false)
    }

    @JvmStatic
    fun getGuideState(): Int = NaviBridge.getCurrentPart()

    fun getTotalLength(): Int = NaviBridge.getTotalDist(NaviBridge.getGuideIndex())

    /**
     * Takes the total distance for the current guide index, minus the given part's length, minus
     * the distance already passed. For example, a total of 10000, a part of 2000 and 3000 passed
     * gives 5000.
     */
    @JvmStatic
    fun getRemainingMeters(partIndex: Int): Double =
        getTotalLength() - NaviBridge.getPartLength(partIndex) - getGuideFlag()

    /**
     * Does the same subtraction using guidInfo's part, with that part's length truncated to Int
     * first.
     */
    @JvmStatic
    fun getRemainingDistance(guidInfo: TmcGuideInfo): Int =
        getTotalLength() - getGuideDistance(guidInfo).toInt() - getGuideFlag()

    fun getGuideFlag(): Int = NaviBridge.RouteGuide.getPastDist()

    private fun getGuideDistance(guidInfo: TmcGuideInfo): Double =
        NaviBridge.getPartLength(guidInfo.parts)

    /**
     * The bridge reports UI readiness as an Int, and any nonzero value counts as ready.
     */
    @JvmStatic
    private fun isReady(): Boolean = NaviBridge.isUiInitOk() != 0

    fun isOnRoad(id: Int): Boolean {
        val naviInfo = RG_GUIDE_INFO().apply { NaviBridge.getGuideInfo(getGuideState(), this, false, true) }
        return naviInfo.kwt_RoadId == id
    }

    /**
     * Needs both the bridge's guide-able flag and guide mode 1.
     */
    @JvmStatic
    fun hasActiveRoute(): Boolean = NaviBridge.isGuideAble() && isNavigating()

    @JvmStatic
    fun canRoute(): Boolean = isReady() && hasActiveRoute()

    @JvmStatic
    fun isNavigating(): Boolean = naviType == 1

    @JvmStatic
    fun isGuideRunning(): Boolean {
        // Any failure of the bridge call, class-loading errors included, is printed and read as no
        // route.
        try {
            return NaviBridge.getRouteSize() != 0
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Writes the engine's guide index first. getRouteType reads that index back rather than this
     * object's field.
     */
    fun setRouteType(value: RouteType) {
        NaviBridge.setGuideIndex(value.code)
        routeType = value
    }

    fun getRouteType(): RouteType = RouteType.fromCode(NaviBridge.getGuideIndex())

    fun isNotGuiding(): Boolean = !hasActiveRoute()

    fun clearTargets() {
        routeInfo.reset()
    }

    fun getHovInformation(engine: RoutePlanEngine?): List<Any?> {
        if (engine == null) {
            return emptyList()
        }
        return engine.getHovInformation()
    }

    /**
     * Does nothing unless the holder has a destination. Each point that is set then goes to the
     * bridge as float coordinates, and a missing start or via point leaves the bridge's value
     * untouched.
     */
    fun syncRoutePoints(targetManager: RouteInfo) {
        val manager = targetManager.takeIf { it.hasDestination() } ?: return
        manager.startPoint?.let { NaviBridge.MarkControl.setStartPos(it.citusX.toFloat(), it.citusY.toFloat(), true) }
        manager.viaPoint?.let { NaviBridge.MarkControl.setMidPos(it.citusX.toFloat(), it.citusY.toFloat(), true) }
        manager.destPoint?.let { NaviBridge.MarkControl.setEndPos(it.citusX.toFloat(), it.citusY.toFloat(), true) }
    }

    private fun initAppEngine(application: Application, engine: Engine) {
        // Called only from startSession after the same NaviKingApp check, so the cast holds there.
        val naviKingApp = application as NaviKingApp
        naviKingApp.initRouteHelpers(application)
        naviKingApp.initEngineHelpers(application, engine)
    }

    private fun saveRouteType(context: Context) {
        // Stores the route type just read back from the engine's guide index into the plan
        // settings.
        NaviSettings.RoutePlanSettings.applyRoutePlan(context, getRouteType())
    }

    /**
     * Does nothing unless the application is NaviKingApp with a loaded engine. It marks settings
     * ready and reloads guidance, then either stops guidance (free navigation) or starts guiding
     * and saves the route type. Helpers and the route flag follow, and startProvider is called
     * last.
     */
    fun startSession(
        application: Application,
        freeNavi: Boolean,
        startProvider: (() -> Unit)? = null,
        startNavi: ((Int) -> Unit)? = null,
    ) {
        (application as? NaviKingApp)?.let { naviKingApp ->
            naviKingApp.getEngineService()?.engine?.let { engine ->
                NaviSettings.markAllReady()
                NaviGuidance.reload(application)

                if (freeNavi) {
                    stopNavi()
                } else {
                    engine.navigationEngine.guideStart()
                    saveRouteType(application)
                }
                initAppEngine(application, engine)
                // A guided route is active until free navigation; its arrival then shows the trip's summary.
                naviKingApp.setRouteActiveFlag(!freeNavi)

                startProvider?.invoke()
            }
        }
    }

    @JvmStatic
    fun stopNavi(engine: Engine? = null) {
        // The engine argument is ignored.
        // Guidance stops as the car's stop (NavigationHelper.initNavigation) stops it: proxy action 16.
        NaviBridge.ProxyActions.executeAction16()
    }

    /**
     * Vehicle-mark values go to the plan settings first, then the plan options are written with a
     * default HovConfig.
     */
    fun applyRoutePlan(
        engine: Engine,
        routePlanOption: RoutePlanOption,
    ) {
        applyRoutePlanFlags(engine, routePlanOption.vehicleMark)
        applyDefaultRouteOptions(engine, routePlanOption)
    }

    private fun applyRoutePlanFlags(engine: Engine? = null, vehicleMark: Mark) {
        NaviSettings.RoutePlanSettings.applyRoutePlanValues(vehicleMark.type.value, vehicleMark.index)
    }

    private fun applyDefaultRouteOptions(engine: Engine, routePlanOption: RoutePlanOption) {
        applyRouteOptions(engine, routePlanOption, HovConfig())
    }

    private fun applyRouteOptions(engine: Engine?, routePlanOption: RoutePlanOption, hovConfig: HovConfig) {
        // The same options go to plan indexes 0, 1 and 2, so all three slots share one vehicle,
        // method and cost flag.
        for (index in 0 until 3) {
            NaviBridge.setRoutePlanOption(
                index,
                routePlanOption.vehicleValue.value,
                routePlanOption.routeMethod,
                routePlanOption.isAvoidCost,
                true,
                hovConfig,
            )
        }
        // Without vehicle properties, the display car mode gets VehiclePower.NONE.
        val power = routePlanOption.vehicleProperties?.vehiclePower ?: VehiclePower.NONE
        engine?.systemEngine?.setDisplayCarMode(routePlanOption.vehicleValue, power)
        applyVehicleInfo(engine, routePlanOption.vehicleProperties)
    }

    private fun applyVehicleInfo(engine: Engine?, vehicleProperties: VehicleProperties?) {
        // 未設定的尺寸以 0 帶入
        val width = vehicleProperties?.widthInMillerMeter?.toDouble() ?: 0.0
        val height = vehicleProperties?.heightInMillerMeter?.toDouble() ?: 0.0
        val weight = vehicleProperties?.weightInKg?.toDouble() ?: 0.0
        engine?.systemEngine?.setVehicleInfo(
            Measurement.Dimension.Millimeters(height),
            Measurement.Dimension.Millimeters(0.0),
            Measurement.Weight.Kilograms(weight),
            Measurement.Dimension.Millimeters(width),
        )
    }

    private fun applyAvoidances(engine: Engine?, avoidPoses: List<AvoidanceType>) {
        // Position coordinates are truncated to Int.
        val avoidanceApi = AvoidanceApi.getInstance(engine)
        // Each entry is added by its kind: areas whole, positions as node coordinates and roads by
        // id. An empty list adds nothing.
        for (type in avoidPoses) {
            when (type) {
                is AvoidanceType.Area -> avoidanceApi.addWithArea(type)
                is AvoidanceType.Position -> avoidanceApi.addWithNodePosition(
                    type.twd97.x.toInt(),
                    type.twd97.y.toInt(),
                )
                is AvoidanceType.RoadId -> avoidanceApi.addWithRoadId(type.roadId)
            }
        }
    }

    /**
     * Returns the bridge's answer for a point, or null when there is no point, so the log can tell
     * a point that was not sent apart from one the bridge refused.
     */
    private fun checkPoint(entity: RoutePlanArgument?): Boolean? {
        if (entity != null) {
            return NaviBridge.RouteGuide.setRpPos(entity)
        }
        return null
    }

    /** 通知計算路線，但路線不一定可規劃導航。 */
    fun calculateRoute(
        context: Context,
        engine: Engine,
        targetManager: RouteInfo,
        routePlanOption: RoutePlanOption,
    ): Result<Unit> {
        // With no destination this fails before anything is reset, so the earlier session stays as
        // it was.
        val destinationPoint = targetManager.destPoint
            ?: return Result.failure(RoutingPlanCode(1001))

        // Resets the session with a default NaviStopOption and the given plan option before any
        // point is set.
        initSession(context, engine, NaviStopOption(), VehicleState(routePlanOption))
        // A disabled HOV config from the holder is replaced by a default HovConfig.
        val hovConfig = targetManager.hovConfig
            .takeIf { it.enable }
            ?: HovConfig()

        // startFromDemo is true when the holder has no start point, as isTargetEmpty checks.
        return planRoute(
            engine = engine,
            startEntity = targetManager.startPoint.toPointEntity(RppType.RPP_START),
            midEntity = targetManager.viaPoint.toPointEntity(RppType.RPP_MID),
            endEntity = destinationPoint.toPointEntity(RppType.RPP_END),
            logTarget = destinationPoint,
            avoidPoses = targetManager.getAvoidances(),
            startFromDemo = targetManager.isTargetEmpty(),
            routePlanOption = routePlanOption,
            hovConfig = hovConfig,
            logStringBuilder = StringBuilder(),
        )
    }

    private fun planRoute(
        engine: Engine,
        startEntity: RoutePlanArgument?,
        midEntity: RoutePlanArgument?,
        endEntity: RoutePlanArgument?,
        logTarget: TargetPoint,
        avoidPoses: List<AvoidanceType>,
        startFromDemo: Boolean,
        routePlanOption: RoutePlanOption,
        hovConfig: HovConfig,
        logStringBuilder: StringBuilder,
    ): Result<Unit> {
        RouteLogger.logRoutePlan(routePlanOption, startFromDemo, logStringBuilder)
        // Points are set in start, via, end order before the options and avoidances are applied
        // and the plan is requested. Each flag stays null for a missing point.
        val startFlag = if (startEntity != null) checkPoint(startEntity) else null
        val midFlag = if (midEntity != null) checkPoint(midEntity) else null
        val endFlag = if (endEntity != null) checkPoint(endEntity) else null
        val resultCode = WrapInt()
        applyRouteOptions(engine, routePlanOption, hovConfig)
        applyAvoidances(null, avoidPoses)
        // The bridge returns whether planning ran and writes its result code into resultCode.
        val planned = NaviBridge.planRoute(startFromDemo, true, 0, resultCode, true)
        val code = RoutingPlanCode(resultCode.value)
        RouteLogger.logRouteRequest(
            logStringBuilder,
            logTarget,
            getRouteType().code,
            resultCode.value,
            planned,
            code.isSuccess,
            startFlag,
            midFlag,
            endFlag,
        )
        // Success needs both the planned flag and a success code, and only then are the
        // vehicle-mark values stored again. Planned true with a failing code still returns that
        // code as the failure.
        if (planned && code.isSuccess) {
            applyRoutePlanFlags(vehicleMark = routePlanOption.vehicleMark)
            return Result.success(Unit)
        }
        return Result.failure(code)
    }

    fun initSession(
        context: Context,
        engine: Engine,
        option: NaviStopOption,
        forInitOrStopOption: VehicleState,
    ) {
        // Clears guides and the current route, then resets route-point slots 2, 1 and 0, before
        // the optional clearing below.
        NaviBridge.removeAllGuides()
        NaviBridge.cancelRoute(true)
        listOf(2, 1, 0).forEach {
            NaviBridge.resetRpPos(it, true)
        }
        // Each option flag acts on its own. initRoutePlanOptionForFreeNavi writes the plan from
        // forInitOrStopOption.option.
        if (option.clearTempVehicle) {
            VehicleTypeManager.reset()
        }

        if (option.clearTarget) {
            routeInfo.reset()
        }
        if (option.clearAvoidanceOnFailure) {
            routeInfo.clearAvoidances()
        }

        if (option.initRoutePlanOptionForFreeNavi) {
            applyRoutePlan(engine, forInitOrStopOption.option)
        }
    }

    /**
     * Switches navigation handling on or off: the app's own handler when an app with an
     * engine-service handler is given, otherwise the NaviHandler default.
     */
    object ServiceState {

        /** Before a new route calculation the service is active again. */
        fun reset() = enableService()

        fun disableService(app: NaviKingApp? = null) {
            val handler = app?.getEngineService()?.naviHandler
            if (handler != null) {
                handler.setActive(false)
                return
            }
            NaviHandler.setDefaultActive(false)
        }

        @JvmStatic
        fun enableService(app: NaviKingApp? = null) {
            val handler = app?.getEngineService()?.naviHandler
            if (handler != null) {
                handler.setActive(true)
                return
            }
            NaviHandler.setDefaultActive(true)
        }
    }
}
