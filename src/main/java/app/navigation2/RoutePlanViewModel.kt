/*
 * Lets the UI plan routes and choose vehicles by forwarding calls to a RoutePlanFacade,
 * NaviController, TargetPointUtil and AppSettings, passing the application as context. Its only
 * state is the route label flow. loadVehicleLabel fills that flow in the background from saved
 * vehicles, and observers read it through getRouteLabel. Every other method is a direct,
 * synchronous pass-through.
 */
package app.navigation2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.engine.Engine
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings.RoutePlanSettings
import com.tortafen.navi.RouteInfo
import com.tortafen.navi.TargetPointUtil
import com.tortafen.utility.AppSettings
import app.sync2.LocalVehicleSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.navi.NaviStatus
import route.planning.RoutePlanFacade
import app.navi.guidance.RoutePlanOption
import app.navi.guidance.RouteType
import app.car.screen.RoutePriority
import app.mapdisplay.RoutePlanSetting
import app.navi.route.VehicleData
import app.navi.route.VehicleType

/**
 * AndroidViewModel keeps the Application, so getApplication() supplies the context for each
 * delegated call.
 */
class RoutePlanViewModel(
    application: Application,
    private val repository: RoutePlanFacade,
    private val favoriteVehicleDaoRepository: LocalVehicleSource
) : AndroidViewModel(application) {

    /**
     * Backing flow for the vehicle label; it stays empty until a loadVehicleLabel coroutine
     * finishes.
     */
    private val mutableRouteLabel: MutableStateFlow<String> = MutableStateFlow("")
    private val routeLabel : StateFlow<String> = mutableRouteLabel.asStateFlow()

    /*交通模式的偏好會被儲存*/
    fun saveRouteType(type:RouteType = RouteType.ROUTE_TYPE_PLAN_0){
        // Called with no argument, this stores ROUTE_TYPE_PLAN_0.
        RoutePlanSettings.applyRoutePlan(
            getApplication(),
            type
        )
    }

    fun resetRoutePlan(){
        repository.refreshNavigation(getApplication())
    }

    /**
     * Both status checks read NaviController's global state, not anything held by this view model.
     */
    fun isNaviActive(): Boolean {
        return NaviController.isNavigating()
    }

    fun isNaviBusy(): Boolean{
        return NaviController.hasActiveRoute()
    }

    /*交通模式按鈕的外型(用以選取交通)*/
    fun requestRoute(mode: Int, isClicked:Boolean) : RoutePriority{
        return repository.getRouteIcon(mode, isClicked)
    }

    fun applyRoutePlanOption(rpOption:RoutePlanMethod, withTeasing:Boolean) {
        return repository.applyRoutePlanMethod(getApplication(), rpOption, withTeasing)
    }

    fun updateRouteUi(routeIdx:RouteType, uiType: VehicleType){
        repository.saveRouteUiType(getApplication(), routeIdx, uiType)
    }

    /*影響交通模式的選項與最終呼叫時的規劃方式*/
    fun saveVehicleSelection(currentVehicleType: String, selectedVehicle: String){
        repository.saveVehicleType(getApplication(), currentVehicleType, selectedVehicle)
    }

    /*影響底下交通模式的icon*/
    fun loadVehicleLabel(uiType: VehicleType) {
        /*updateRouteUi理論上會儲存UI type*/
        viewModelScope.launch {
            // This runs inside the launched coroutine, so loadVehicleLabel returns at once. A read
            // of the label straight after the call still sees the earlier value.
            val vehicleLabel = favoriteVehicleDaoRepository.getAll(getApplication())
            // The first saved vehicle of the same type with dortaTecLink set wins; later matches are
            // ignored.
            val found = vehicleLabel.firstOrNull { it.vehicleType == repository.getVehicleTypeOf(uiType).appIndex.value && it.dortaTecLink == true }

            if (found != null) {
                val name = getApplication<Application>().getString(repository.getVehicleTypeOf(uiType).nameResId.value)
                val noStr = found.vehicleNo
                // For a name of "Car" and a vehicleNo of "AB-12", the label is "(Car AB-12)". A
                // null or blank number gives "(Car)".
                val foundName = if (noStr.isNullOrBlank()) "($name)" else "($name ${found.vehicleNo})"
                mutableRouteLabel.value = foundName
            } else {
                // When no vehicle matches, the label is cleared so an earlier vehicle's label does
                // not linger.
                val vediclename = ""
                mutableRouteLabel.value = vediclename
            }
        }
    }

    fun isVehicleTypeEnabled(vehicleType: VehicleType): Boolean {
        return repository.isVehicleTypeSupported(getApplication(), vehicleType)
    }

    /*點了後不會記得*/
    fun removeRoute(routeIdx:RouteType) {
        repository.launchRoute(getApplication(), routeIdx)
    }




    /**
     * Only the read-only view is handed out, so only this class can change the label.
     */
    fun getRouteLabel(): StateFlow<String> {
        return routeLabel
    }

    fun resolveVehicleType(option: RoutePlanSetting): VehicleType {
        // The lookup takes two steps: first the stored routing mode for the option's
        // vehicleTypeKey, then the VehicleType the facade maps that mode to.
        val type = repository.getRoutingMode(getApplication(), option.vehicleTypeKey)
        return repository.findVehicleType(getApplication(), type)
    }



    fun buildRoutePlan(mRouteIdx: RouteType, withTeasing:Boolean, routePlanSettingOption:RoutePlanSetting) : RoutePlanOption{
        return repository.buildRoutePlanOption(getApplication(), mRouteIdx, withTeasing, routePlanSettingOption)
    }






    fun getNaviSettings(engine: Engine) : NaviStatus {
        return NaviController.createStatus(engine)
    }

    fun getNavigator() : RouteInfo{
        return TargetPointUtil.getRouteState()
    }

    /**
     * This reads AppSettings directly instead of going through the facade.
     */
    fun getRoutingMode(currentVehicleType: String): String {
        return AppSettings.getRoutingModeVehicleType(getApplication(), currentVehicleType)
    }

    fun getVehicleIcon(uiType: VehicleType): VehicleData {
        return repository.getVehicleUiType(uiType)
    }

    fun getVehicleNames(): Array<String> {
        return repository.getVehicleNames(getApplication())
    }

}
