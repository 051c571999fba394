/*
 * Backs the vehicle settings screen: it keeps a car slot, a scooter slot and an unsaved temp
 * vehicle in a CarInfoUiState flow, and sends one-off toast, reset and type-change events through
 * a buffered shared flow. Construction starts loadInitialData, which loads the brand catalog,
 * fetches the owner's vehicles from the server, syncs them into the local favorite-vehicle store
 * and fills the slots. Many setters follow roughly one pattern: with no car and no scooter they
 * only edit temp; when the requested slot is empty they edit temp and push it as TEMP; otherwise
 * they copy the slot vehicle with the new field, put it in state and call updateVehicle.
 * updateVehicle sends the slot to the server and, on success, rewrites the local row, refreshes
 * the routing vehicle spec and may raise a toast. Flows that create, replace or remove vehicles
 * wrap their remote work in setRouteOption(true) and setRouteOption(false) so the UI can show a
 * loading state.
 */
package com.tortafen.feature.settings.carinfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.navi.route.VehicleType as CarType
import app.navi.route.VehicleCategory
import app.mapdisplay.CarBrandListParser as CarBrandResult
import app.mapdisplay.RoutePlanSetting as SettingKey
import app.charging2.ChargingStandard as ChargerType
import com.tortafen.utility.ChargerTypeUtil
import com.tortafen.carinfo.CarBrandData
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.route.RoutePlanVehicle
import config.FeatureConfig
import dao.FavoriteVehicleDaoRepository
import dao.VehicleRepository
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loading.LoadingState
import network.NetworkUtil
import preference.VehiclePreference
import repository.CarInfoNewRepository
import repository.SettingRepository
import app.navi.guidance.RouteType
import uistate.CarInfoUiState
import app.carinfo.VehicleType as VehicleTarget
import vehiclemapping.toFavoriteVehicleEntity

/**
 * Every vehicle edit goes through uiState; temp is the vehicle that addCarInfo sends when
 * updateSelectedVehicle or refreshVehicleList creates a vehicle on the server.
 */
class CarInfoNewViewModel(
    application: Application,
    private val settingRepository: SettingRepository,
    private val favoriteVehicleDaoRepository: FavoriteVehicleDaoRepository,
    private val carInfoNewRepository: CarInfoNewRepository,
    private val vehicleRepository: VehicleRepository
) : AndroidViewModel(application) {

    /**
     * Brand catalog, fetched at most once by loadInitialData; while it is null, getCarBrandsByType
     * returns null and the dimension fallback finds no model.
     */
    internal var brandData: CarBrandResult? = null

    /**
     * Within this class every change goes through update, so concurrent coroutines apply their
     * copy-based changes atomically instead of overwriting each other's writes.
     */
    internal val uiState = MutableStateFlow(CarInfoUiState())
    /**
     * Read-only view handed out by getUiStateFlow, so collectors cannot write state.
     */
    private val uiStateFlow = uiState.asStateFlow()

    /**
     * tryEmit with extraBufferCapacity 64 never suspends: with replay 0 an event sent while nobody
     * collects is dropped, and once 64 events are pending for a slow collector a new one is
     * rejected and lost.
     */
    private val eventChannel = MutableSharedFlow<CarInfoEvent>(extraBufferCapacity = 64)
    private val eventFlow = eventChannel.asSharedFlow()

    init {
        // Loading starts as soon as the view model is built, so both slots stay null, and
        // hasNoVehicle stays true, until the fetch in loadInitialData finishes.
        loadInitialData()
    }

    /**
     * 更新狀態中的車型資訊
     */
    private fun updateVehicleTypeState(carType: Int) {
        // Replaces temp with a fresh OwnerVehicle carrying only this type, so brand, model and
        // other fields set on the earlier temp are dropped; typeId gets the same value.
        uiState.update {
            it.copy(
                typeId = carType,
                temp = OwnerVehicle(vehicleType = carType)
            )
        }
    }

    /**
     * 更新車輛規格（寬、高、重）
     */
    private fun updateVehicleDimensions(vehicle: OwnerVehicle?) {
        // True only when the vehicle's type equals the default route vehicle type and its
        // dortaTecLink is true; it is passed along with the dimensions.
        val isDortaTec = isDortaTecVehicle(vehicle)

        // A null vehicle or a null field sends 0 for that dimension; the argument order is height,
        // weight, width, e.g. height 380, weight null, width 250 sends 380f, 0f, 250f.
        carInfoNewRepository.updateVehicleSpec(
            getApplication(),
            isDortaTec,
            (vehicle?.height ?: 0).toFloat(),
            (vehicle?.weight ?: 0).toFloat(),
            (vehicle?.width ?: 0).toFloat()
        )
    }

    /**
     * 更新車輛類型 ID 和子類型 ID
     */
    private fun updateVehicleIds(carType: Int, typeId: Int) {
        // Only typeId and subTypeId change; the car and scooter slots keep their vehicles, and the
        // VehicleTypeChanged event carries both numbers to its collector.
        uiState.update {
            it.copy(
                typeId = carType,
                subTypeId = typeId
            )
        }

        emitEvent(
            CarInfoEvent.VehicleTypeChanged(carType, typeId)
        )
    }

    /**
     * showDialog travels inside the event; the collector decides how the message is presented.
     */
    private fun emitToast(message: String, showDialog: Boolean) {
        emitEvent(CarInfoEvent.ShowToast(message, showDialog))
    }

    /**
     * Pushes the vehicle in the chosen slot to the server; a null slot or a null carId ends it
     * silently, with no request and no toast. It launches its own coroutine, so callers carry on
     * before the server answers, and later state changes cannot alter the vehicle already captured
     * here.
     */
    internal fun updateVehicle(target: VehicleTarget = VehicleTarget.CAR, isShowDialog: Boolean = true) {
        val car = when (target) {
            VehicleTarget.CAR -> uiState.value.car
            VehicleTarget.SCOOTER -> uiState.value.scooter
            VehicleTarget.TEMP -> uiState.value.temp
        } ?: return

        val carId = car.carId ?: return

        // The local store and the routing spec are touched only after the server accepts the
        // update, so a failed response leaves both at their earlier values and shows no message.
        viewModelScope.launch {
            val carResponse = carInfoNewRepository.updateCarInfo(getApplication(), car, carId)
            if (!carResponse.isSuccess) return@launch

            saveFavoriteVehicle(car, carId)
            updateVehicleDimensions(car)

            // The toast's showDialog flag comes from isFeatureEnabled, not from this parameter;
            // isShowDialog only decides whether a toast is emitted at all.
            if (isShowDialog)
                emitToast(
                    "更新成功",
                    isFeatureEnabled()
                )
        }
    }

    /**
     * Rewrites the stored favorite row for carId: a fresh entity is built from the vehicle and
     * given the existing row's uId, so update replaces that row instead of adding another.
     */
    private suspend fun saveFavoriteVehicle(vehicle: OwnerVehicle, carId: String) {
        val entity = favoriteVehicleDaoRepository.getByCarId(getApplication(), carId)
        val tempEntity = toFavoriteVehicleEntity(vehicle)

        tempEntity.uId = entity.uId
        favoriteVehicleDaoRepository.update(getApplication(), tempEntity)
    }

    /**
     * Stores the vehicle, places it in the car slot for CAR and in the scooter slot for any other
     * target, then sends it to the server without a toast. State changes before the server call,
     * so the UI shows the edit even when the server rejects it.
     */
    private suspend fun applyVehicleToState(vehicle: OwnerVehicle, target: VehicleTarget) {
        favoriteVehicleDaoRepository.update(getApplication(), toFavoriteVehicleEntity(vehicle))

        uiState.update {
            when (target) {
                VehicleTarget.CAR -> it.copy(car = vehicle)
                else -> it.copy(scooter = vehicle)
            }
        }

        // Called after the state update because updateVehicle reads the slot from state; calling
        // it earlier would send the old vehicle.
        updateVehicle(target, false)
    }

    /**
     * Local-only removal: finds the stored row for carId and deletes it; callers remove the server
     * copy with deleteCarInfo first.
     */
    private suspend fun deleteVehicle(carId: String) {
        val favorite = favoriteVehicleDaoRepository.getByCarId(getApplication(), carId)

        favoriteVehicleDaoRepository.delete(getApplication(), favorite)
    }

    private fun emitEvent(event: CarInfoEvent) {
        // The Boolean result of tryEmit is ignored, so a rejected event is not retried.
        eventChannel.tryEmit(event)
    }

    /**
     * Runs once from init. Brand data loads before the vehicles so missing dimensions can be
     * copied from the catalog, and isAbsent is computed before the car is inserted locally so it
     * reflects whether the car was already stored.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            setRouteOption(true)

            if (brandData == null) {
                // Kept across calls; later loads reuse the cached catalog.
                brandData = carInfoNewRepository.getBrandData(getApplication())
            }

            // Favorites are read before any insert, so the any checks below compare against the
            // store as it was when loading began.
            val favoriteList = favoriteVehicleDaoRepository.getAll(getApplication())
            val vehiclesResult = carInfoNewRepository.getOwnerVehicles(getApplication())
            // A failed fetch leaves both slots null and only clears the loading flag, so the
            // screen acts as if the owner had no vehicle.
            if (!vehiclesResult.isSuccess) {
                setRouteOption(false)
                return@launch
            }

            // Only the first car, truck or heavy truck in the response fills the car slot; further
            // ones are ignored.
            val carVehicle = vehiclesResult.vehicles?.firstOrNull { vehicle -> isCarType(vehicle) }

            carVehicle?.apply {
                powerOption?.let {
                    // The display text is derived from the numeric option so the UI can show it
                    // beside the stored value.
                    powerOptionString = vehicleRepository.getPowerOptionString(it.toInt())
                }

                // Catalog lookup by exact brand string, then exact model string; the first match
                // supplies default dimensions.
                val carModel = brandData?.brands
                    ?.firstOrNull { it.brand == brand }
                    ?.models_data?.firstOrNull { it.model == model }

                // Server values win: catalog dimensions fill only null fields, and stay null when
                // brand or model has no catalog match.
                if (height == null) height = carModel?.height
                if (width == null) width = carModel?.width
                if (weight == null) weight = carModel?.weight
            }

            // True when no stored row carries the car's carId; it must run before the insert
            // below, which would otherwise always make it false for a new car.
            val isAbsent = isBrandAbsent(carVehicle?.carId.orEmpty())

            carVehicle?.apply {
                val carEntity = toFavoriteVehicleEntity(this)

                // An existing row is rewritten in place and the routing spec refreshed; a new car
                // is only inserted, so the spec update happens on the existing-row path alone.
                when (favoriteList.any { it.carId == carEntity.carId }) {
                    true -> carId?.let {
                        saveFavoriteVehicle(this, it)
                        updateVehicleDimensions(this)
                    }

                    false -> favoriteVehicleDaoRepository.insert(getApplication(), carEntity)
                }
            }

            if (isAbsent) {
                carVehicle?.apply {
                    // Weight decides the type, with 3500 and 6500 both inclusive in the middle
                    // range: 3000 gives car, 3500 and 6500 give truck, 6501 gives heavy truck. A
                    // null weight keeps the server's type.
                    weight?.let { w ->
                        vehicleType = when {
                            w < 3500 -> RoutePlanVehicle.RP_VEHICLE_CAR.value
                            w in 3500..6500 -> RoutePlanVehicle.RP_VEHICLE_TRUCK.value
                            else -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
                        }
                    }

                    // applyCarVehicle stores the car again, fills the car slot and pushes it to
                    // the server without a toast.
                    applyCarVehicle(this)
                }
            }

            // Same first-match rule as for the car, over the motor and heavy-motor types.
            val scooterVehicle = vehiclesResult.vehicles?.firstOrNull { vehicle -> isMotorType(vehicle) }
            scooterVehicle?.apply {
                val scooterEntity = toFavoriteVehicleEntity(this)

                when (favoriteList.any { it.carId == scooterEntity.carId }) {
                    true -> carId?.let { saveFavoriteVehicle(this, it) }
                    false -> favoriteVehicleDaoRepository.insert(getApplication(), scooterEntity)
                }

                // Runs only when isAbsent, which was computed from the car's carId, is true and
                // vehicleNo is not blank: model 白牌 or 綠牌 gives motor, any other model, null
                // included, gives heavy motor. The new type is set after the store step above.
                if (isAbsent && !vehicleNo.isNullOrBlank()) {
                    vehicleType =
                        if (model in listOf("白牌", "綠牌")) RoutePlanVehicle.RP_VEHICLE_MOTOR.value
                        else RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
                }
            }

            // The saved setting picks which slot drives typeId; both slots are still filled either
            // way.
            val selectedCar = if (settingRepository.isCarSelected(getApplication())) carVehicle
            else scooterVehicle

            uiState.update {
                it.copy(
                    typeId = selectedCar?.vehicleType,
                    car = carVehicle,
                    scooter = scooterVehicle
                )
            }

            setRouteOption(false)
        }
    }

    /**
     * Any CarType not listed falls back to the car value.
     */
    private fun mapCarTypeToVehicleType(carType: CarType): Int = when (carType) {
        CarType.CAR -> RoutePlanVehicle.RP_VEHICLE_CAR.value
        CarType.SCOOTER -> RoutePlanVehicle.RP_VEHICLE_MOTOR.value
        CarType.BIG_BIKE -> RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
        CarType.TRUCK -> RoutePlanVehicle.RP_VEHICLE_TRUCK.value
        CarType.BIG_TRUCK -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
        else -> RoutePlanVehicle.RP_VEHICLE_CAR.value
    }

    /**
     * The default comes from the route-plan setting for RouteType.ROUTE_TYPE_PLAN_0: the stored
     * string is resolved to a CarType by vehicleRepository and then mapped to a RoutePlanVehicle
     * value.
     */
    private fun getDefaultVehicleType(): Int {
        val pref = SettingKey(RouteType.ROUTE_TYPE_PLAN_0)
        val prefValue = settingRepository.getString(getApplication(), pref.vehicleTypeKey)
        return mapCarTypeToVehicleType(vehicleRepository.getCarType(getApplication(), prefValue))
    }

    /**
     * Clears the default vehicle only when both hold, e.g. a truck-type slot with dortaTecLink
     * true while the default setting maps to truck.
     */
    private fun clearDefaultIfMatch(carType: Int, isDortaTec: Boolean) {
        if (getDefaultVehicleType() == carType && isDortaTec) {
            vehicleRepository.clearDefaultVehicle(getApplication())
        }
    }


    /**
     * Reads the whole local store on each call; an empty store gives true.
     */
    private suspend fun isBrandAbsent(carId: String): Boolean {
        val list = favoriteVehicleDaoRepository.getAll(getApplication())
        return list.none { it.carId == carId }
    }

    /**
     * Car, truck and heavy truck belong to the car slot; isMotorType covers the scooter slot, and
     * a type in neither list fills no slot.
     */
    private fun isCarType(vehicle: OwnerVehicle): Boolean {
        return vehicle.vehicleType in listOf(
            RoutePlanVehicle.RP_VEHICLE_CAR.value,
            RoutePlanVehicle.RP_VEHICLE_TRUCK.value,
            RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
        )
    }

    /**
     * False for a null vehicle or a null dortaTecLink.
     */
    private fun isDortaTecVehicle(vehicle: OwnerVehicle?): Boolean {
        // Both conditions must hold: a linked vehicle whose type differs from the default route
        // vehicle type also gives false.
        return getDefaultVehicleType() == vehicle?.vehicleType && vehicle?.dortaTecLink == true
    }

    private fun isMotorType(vehicle: OwnerVehicle): Boolean {
        return vehicle.vehicleType in listOf(
            RoutePlanVehicle.RP_VEHICLE_MOTOR.value,
            RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
        )
    }

    /**
     * Both checks must pass; the result is used only as the toast's showDialog flag.
     */
    private fun isFeatureEnabled() = FeatureConfig.isSupported() && FeatureConfig.isEnabled()

    /**
     * Checked at the start of the remote create and delete flows, so they stop with a toast before
     * the loading flag is set.
     */
    private fun hasNetworkConnection(): Boolean {
        val networkMonitor = NetworkUtil
        return networkMonitor.isNetworkAvailable(getApplication())
    }

    /**
     * true maps to Loading and false to Idle; each launch block that sets Loading resets it to
     * Idle before each of its normal returns.
     */
    private fun setRouteOption(enabled: Boolean) {
        uiState.update {
            it.copy(
                routeOption = when (enabled) {
                    true -> LoadingState.Loading
                    false -> LoadingState.Idle
                }
            )
        }
    }

    /**
     * Car-only wrapper used by loadInitialData after it derives the car's type from its weight.
     */
    private suspend fun applyCarVehicle(vehicle: OwnerVehicle) {
        applyVehicleToState(vehicle, VehicleTarget.CAR)
    }

    /**
     * An empty set gives powerOption 0 and an empty display string without calling the repository;
     * otherwise the combined Int is looked up for its text. Every path also sets powerType to 1.
     */
    fun applyChargerTypes(chargerTypes: Set<ChargerType>, isCar: Boolean) {
        val powerOption = when {
            chargerTypes.isEmpty() -> 0
            else -> ChargerTypeUtil.combineChargerTypes(chargerTypes)
        }

        val powerOptionString = when (powerOption) {
            0 -> ""
            else -> vehicleRepository.getPowerOptionString(powerOption)
        }

        // With no vehicle at all only temp changes and nothing is sent to the server.
        viewModelScope.launch {
            if (hasNoVehicle()) {
                val tempCar = uiState.value.temp ?: return@launch
                val updatedTemp = tempCar.copy(
                    powerType = 1,
                    powerOption = powerOption,
                    powerOptionString = powerOptionString
                )

                uiState.update {
                    it.copy(
                        temp = updatedTemp
                    )
                }

                return@launch
            }

            // When the requested slot is empty, temp is edited and pushed as TEMP; updateVehicle
            // then returns without a request if temp has no carId.
            val car = when {
                isCar -> uiState.value.car ?: run {
                    val tempCar = uiState.value.temp ?: return@launch
                    val updatedTemp = tempCar.copy(
                        powerType = 1,
                        powerOption = powerOption,
                        powerOptionString = powerOptionString
                    )

                    uiState.update {
                        it.copy(
                            temp = updatedTemp
                        )
                    }

                    updateVehicle(VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val tempCar = uiState.value.temp ?: return@launch
                    val updatedTemp = tempCar.copy(
                        powerType = 1,
                        powerOption = powerOption,
                        powerOptionString = powerOptionString
                    )

                    uiState.update {
                        it.copy(
                            temp = updatedTemp
                        )
                    }

                    updateVehicle(VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }
            }

            // The updated slot goes into state first, so updateVehicle reads the new charger
            // values when it picks the slot.
            val updatedCar = car.copy(
                powerType = 1,
                powerOption = powerOption,
                powerOptionString = powerOptionString
            )

            uiState.update {
                when {
                    isCar -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            updateVehicle(
                target = when {
                    isCar -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog = true
            )
        }
    }

    /**
     * powerType 0 clears powerOption and powerOptionString; any other value keeps them. Unlike the
     * other setters, the empty-slot branches here only edit temp and send nothing.
     */
    fun setPowerOption(powerType: Int, isCar: Boolean) {
        viewModelScope.launch {
            if (hasNoVehicle()) {
                val temp = uiState.value.temp ?: return@launch
                val updatedTemp = temp.copy(
                    powerType = powerType,
                    powerOption = if (powerType == 0) null else temp.powerOption,
                    powerOptionString = if (powerType == 0) null else temp.powerOptionString
                )
                uiState.update {
                    it.copy(temp = updatedTemp)
                }

                return@launch
            }

            val car = when {
                isCar -> uiState.value.car ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        powerType = powerType,
                        powerOption = if (powerType == 0) null else temp.powerOption,
                        powerOptionString = if (powerType == 0) null else temp.powerOptionString
                    )
                    uiState.update {
                        it.copy(temp = updatedTemp)
                    }

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        powerType = powerType,
                        powerOption = if (powerType == 0) null else temp.powerOption,
                        powerOptionString = if (powerType == 0) null else temp.powerOptionString
                    )
                    uiState.update {
                        it.copy(temp = updatedTemp)
                    }

                    return@launch
                }
            }

            val updatedCar = car.copy(
                powerType = powerType,
                powerOption = if (powerType == 0) null else car.powerOption,
                powerOptionString = if (powerType == 0) null else car.powerOptionString
            )

            uiState.update {
                when {
                    isCar -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            // The toast is suppressed only for a car set to powerType 1: isCar true with powerType
            // 1 gives false, while a scooter or any other power type shows it.
            val isShowDialog = !(isCar && powerType == 1)

            updateVehicle(
                target = when {
                    isCar -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog
            )
        }
    }

    /**
     * typeId becomes the chosen slot's type, or null when that slot is empty.
     */
    fun updateVehicleTypeFromSelection(isCar: Boolean) {
        val car = when {
            isCar -> uiState.value.car
            else -> uiState.value.scooter
        }
        val carType = car?.vehicleType

        viewModelScope.launch {
            uiState.update { it.copy(typeId = carType) }
        }
    }

    /**
     * Sets dortaTecLink on the chosen slot's vehicle and sends it through applyVehicleToState; an
     * empty slot does nothing.
     */
    fun toggleRouteOption(isAdd: Boolean, isCar: Boolean) {
        viewModelScope.launch {
            val car = (if (isCar) uiState.value.car else uiState.value.scooter) ?: return@launch
            applyVehicleToState(
                car.copy(dortaTecLink = isAdd),
                if (isCar) VehicleTarget.CAR else VehicleTarget.SCOOTER
            )
        }
    }

    /**
     * Writes selectedOption directly as the slot's vehicleType, then stores and pushes it without
     * a toast; an empty slot does nothing.
     */
    fun applyLicenseState(
        selectedOption: Int,
        isCar: Boolean
    ) {
        viewModelScope.launch {
            val car = (if (isCar) uiState.value.car else uiState.value.scooter) ?: return@launch
            applyVehicleToState(
                car.copy(vehicleType = selectedOption),
                if (isCar) VehicleTarget.CAR else VehicleTarget.SCOOTER
            )
        }
    }

    /**
     * Replaces the slot's vehicle with a new one of typeId: delete on the server and locally,
     * reset temp to that type, create it with addCarInfo, then put the first returned vehicle of
     * the slot's kind in the slot. It needs a network, a filled slot and a non-blank carId, and
     * otherwise stops before any server call.
     */
    fun updateSelectedVehicle(typeId: Int, isCar: Boolean) {
        viewModelScope.launch {
            if (hasNetworkConnection().not()) {
                emitToast("網路連線失敗", false)
                return@launch
            }

            setRouteOption(true)

            val car: OwnerVehicle = when {
                isCar -> uiState.value.car
                else -> uiState.value.scooter
            } ?: run {
                setRouteOption(false)
                return@launch
            }

            val carId = car.carId
            if (carId.isNullOrBlank()) {
                setRouteOption(false)
                return@launch
            }

            // The slot is cleared only when the server delete succeeds. A failed delete stops
            // here and nothing is created.
            val deleteResp = carInfoNewRepository.deleteCarInfo(getApplication(), carId)
            if (deleteResp.isSuccess) {
                deleteVehicle(carId)

                uiState.update {
                    when {
                        isCar -> it.copy(typeId = null, car = null)
                        else -> it.copy(typeId = null, scooter = null)
                    }
                }
            } else {
                setRouteOption(false)
                return@launch
            }

            // temp now carries only typeId, so the vehicle created below has no brand, model or
            // other fields from before.
            updateVehicleTypeState(typeId)

            val newVehicle: OwnerVehicle = uiState.value.temp ?: run {
                emitToast("請選擇車種", false)
                setRouteOption(false)
                return@launch
            }


            val createResp = carInfoNewRepository.addCarInfo(getApplication(), newVehicle)
            if (createResp.isSuccess) {
                // The response may hold several vehicles; only the first one of this slot's kind
                // is kept and stored.
                val createdVehicle: OwnerVehicle? = createResp.vehicles?.firstOrNull {
                    if (isCar) {
                        isCarType(it)
                    } else {
                        isMotorType(it)
                    }
                }

                if (createdVehicle != null) {
                    favoriteVehicleDaoRepository.insert(
                        getApplication(),
                        toFavoriteVehicleEntity(createdVehicle)
                    )
                }

                // When no matching vehicle comes back, the slot and typeId become null and temp is
                // cleared anyway.
                val mappedType = createdVehicle?.vehicleType
                uiState.update {
                    when {
                        isCar -> it.copy(
                            typeId = mappedType,
                            temp = null,
                            car = createdVehicle
                        )

                        else -> it.copy(
                            typeId = mappedType,
                            temp = null,
                            scooter = createdVehicle
                        )
                    }
                }
            }

            // Read after the create step, so a failed create leaves the slot null, dortaTecLink
            // false and the default setting untouched.
            val dortaTecLink = (when {
                isCar -> uiState.value.car
                else -> uiState.value.scooter
            }?.dortaTecLink ?: false)
            clearDefaultIfMatch(typeId, dortaTecLink)

            setRouteOption(false)
        }
    }

    /**
     * Returns null when brandData has not loaded or no vehicle is found. The vehicle comes from
     * temp when both slots are empty, otherwise from the requested slot with temp as fallback.
     */
    fun getModelsForBrand(vehicleType: Int, isCar: Boolean): List<String>? {
        val carBrands = getCarBrandsByType(vehicleType) ?: return null
        val vehicle: OwnerVehicle? = when {
            hasNoVehicle() -> uiState.value.temp
            isCar -> uiState.value.car ?: uiState.value.temp
            else -> uiState.value.scooter ?: uiState.value.temp
        }

        if (vehicle == null) return null

        val allModels = mutableListOf<String>()
        // Several catalog entries with the same brand name have their model lists merged in order.
        carBrands.filter { it.brand == vehicle.brand }
            .forEach { allModels.addAll(it.models) }

        // Motor types keep only 白牌 and 綠牌, heavy motor only 黃牌 and 紅牌; every other type gets all
        // models.
        return when (vehicleType) {
            RoutePlanVehicle.RP_VEHICLE_MOTOR.value ->
                allModels.filter { it == "白牌" || it == "綠牌" }

            RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value ->
                allModels.filter { it == "黃牌" || it == "紅牌" }

            else -> allModels
        }
    }

    /**
     * Counts down from the current calendar year to 1960 inclusive; year Y gives Y − 1959 entries,
     * first "Y" and last "1960".
     */
    fun getYearOptions(): ArrayList<String> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (currentYear downTo 1960).mapTo(ArrayList()) { it.toString() }
    }

    fun getVehicleCategory(vehicle: OwnerVehicle): VehicleCategory {
        return vehicleRepository.getVehicleCategory(vehicle)
    }

    fun getVehicleOptions() = vehicleRepository.getVehicleOptions()

    fun getUiStateFlow() = uiStateFlow

    /**
     * True only when both slots are null; temp is ignored. Setters use it to decide whether an
     * edit stays in temp.
     */
    fun hasNoVehicle(): Boolean {
        return uiState.value.car == null && uiState.value.scooter == null
    }

    fun getEventFlow() = eventFlow

    /**
     * Types 0, 4 and 5 select car brands and any other type motor brands, e.g. 4 gives the brands
     * whose vehicleType equals the car value; null until brandData loads.
     */
    fun getCarBrandsByType(vehicleType: Int): List<CarBrandData>? {
        val targetType = if (vehicleType in listOf(0, 4, 5)) {
            RoutePlanVehicle.RP_VEHICLE_CAR
        } else {
            RoutePlanVehicle.RP_VEHICLE_MOTOR
        }

        return brandData?.brands?.filter { it.vehicleType == targetType.value }
    }

    /**
     * Only emits Reset; state is not changed here.
     */
    fun onReset() {
        emitEvent(CarInfoEvent.Reset)
    }

    /**
     * Creates temp on the server and, on success, rebuilds the whole local store from the response
     * and fills both slots from it. On failure temp and the slots keep their values.
     */
    fun refreshVehicleList(isCar: Boolean) {
        viewModelScope.launch {
            if (hasNetworkConnection().not()) {
                emitToast("網路連線失敗", false)
                return@launch
            }

            setRouteOption(true)

            val vehicle: OwnerVehicle = uiState.value.temp ?: run {
                emitToast("請選擇車種", false)
                setRouteOption(false)
                return@launch
            }

            val refreshResp = carInfoNewRepository.addCarInfo(getApplication(), vehicle)
            if (refreshResp.isSuccess) {
                // The store is emptied first, so afterwards it holds exactly the vehicles in the
                // response.
                favoriteVehicleDaoRepository.deleteAll(getApplication())
                val createdVehicles = refreshResp.vehicles

                createdVehicles?.forEach { vehicle ->
                    vehicle.powerOption?.let {
                        vehicle.powerOptionString = vehicleRepository.getPowerOptionString(it.toInt())
                    }
                    val vehicleEntity = toFavoriteVehicleEntity(vehicle)
                    favoriteVehicleDaoRepository.insert(getApplication(), vehicleEntity)
                }

                // Both slots are replaced, even the one not asked for; typeId follows isCar.
                val newCar = createdVehicles?.firstOrNull { isCarType(it) }
                val newScooter = createdVehicles?.firstOrNull { isMotorType(it) }
                uiState.update {
                    val typeId = if (isCar) newCar?.vehicleType else newScooter?.vehicleType
                    it.copy(
                        typeId = typeId,
                        temp = null,
                        car = newCar,
                        scooter = newScooter
                    )
                }
            }

            setRouteOption(false)
        }
    }

    /**
     * True when either the chosen slot or temp has a non-null brand.
     */
    fun hasBrandSelected(isCar: Boolean): Boolean {
        val car = if (isCar) uiState.value.car else uiState.value.scooter
        return car?.brand != null || uiState.value.temp?.brand != null
    }

    /**
     * Returns the launched Job. It deletes the slot's vehicle on the server, then the local row,
     * then clears the slot and typeId; a failed delete stops with the slot unchanged and no toast.
     */
    fun saveVehicleToServer(isCar: Boolean) = viewModelScope.launch {
        if (hasNetworkConnection().not()) {
            emitToast("網路連線失敗", false)
            return@launch
        }

        setRouteOption(true)
        val car: OwnerVehicle = when {
            isCar -> uiState.value.car
            else -> uiState.value.scooter
        } ?: run {
            setRouteOption(false)
            return@launch
        }

        val carId = car.carId
        if (carId.isNullOrBlank()) {
            setRouteOption(false)
            return@launch
        }

        val deleteResp = carInfoNewRepository.deleteCarInfo(getApplication(), carId)

        if (deleteResp.isSuccess.not()) {
            setRouteOption(false)
            return@launch
        }

        deleteVehicle(carId)

        uiState.update {
            when {
                isCar -> it.copy(typeId = null, car = null)
                else -> it.copy(typeId = null, scooter = null)
            }
        }

        setRouteOption(false)
    }

    /**
     * A non-numeric year returns before any coroutine starts. isShowDialog picks the slot here:
     * true edits the car, false the scooter, and every server push asks for a toast.
     */
    fun updateYear(year: String, isShowDialog: Boolean) {
        val yearValue = year.toIntOrNull() ?: return

        viewModelScope.launch {
            // Unlike setBrand and setModel, this no-vehicle branch also pushes temp as TEMP.
            if (hasNoVehicle()) {
                val tempCar = uiState.value.temp ?: return@launch
                val updatedTemp = tempCar.copy(
                    modelYear = yearValue
                )
                uiState.update {
                    it.copy(
                        temp = updatedTemp
                    )
                }

                updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                return@launch
            }

            val car = when {
                isShowDialog -> uiState.value.car ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        modelYear = yearValue
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        modelYear = yearValue
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }
            }

            val updatedCar = car.copy(
                modelYear = yearValue
            )
            uiState.update {
                when {
                    isShowDialog -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            updateVehicle(
                target = when {
                    isShowDialog -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog = true
            )
        }
    }

    /**
     * With no vehicle, temp gets the new brand and its model is cleared, without a server call.
     */
    fun setBrand(brand: String, isShowDialog: Boolean) {
        viewModelScope.launch {
            if (hasNoVehicle()) {
                val temp = uiState.value.temp ?: return@launch
                val updatedTemp = temp.copy(
                    brand = brand,
                    model = null
                )
                uiState.update {
                    it.copy(
                        temp = updatedTemp
                    )
                }

                return@launch
            }

            val car = when {
                isShowDialog -> uiState.value.car ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        brand = brand,
                        model = null
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        brand = brand,
                        model = null
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }
            }

            // A new car brand clears the chosen model; a scooter keeps it
            val updatedCar = when {
                isShowDialog -> car.copy(brand = brand, model = null)
                else -> car.copy(brand = brand)
            }

            uiState.update {
                when {
                    isShowDialog -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            updateVehicle(
                target = when {
                    isShowDialog -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog = true
            )
        }
    }

    /**
     * Edits only the car slot, or temp when the car slot is empty even if a scooter exists.
     * Unparsable text keeps the old height; the car falls back to 0 when it had none, temp to
     * null, e.g. "abc" on a car with null height stores 0.
     */
    fun setHeight(heightString: String) {
        val height = heightString.toIntOrNull()

        viewModelScope.launch {
            val carFromState = uiState.value.car
            if (carFromState != null) {
                val updatedCar = carFromState.copy(
                    height = height ?: carFromState.height ?: 0
                )
                uiState.update {
                    it.copy(
                        car = updatedCar
                    )
                }
                updateVehicle(target = VehicleTarget.CAR, isShowDialog = true)
                return@launch
            }

            val carFromTemp = uiState.value.temp ?: return@launch
            val updatedTemp = carFromTemp.copy(
                height = height ?: carFromTemp.height
            )
            uiState.update {
                it.copy(
                    temp = updatedTemp
                )
            }
        }
    }

    /**
     * Same branch layout as setBrand, with isShowDialog picking car or scooter, but brand is left
     * unchanged.
     */
    fun setModel(model: String, isShowDialog: Boolean) {
        viewModelScope.launch {
            if (hasNoVehicle()) {
                val temp = uiState.value.temp ?: return@launch
                val updatedTemp = temp.copy(
                    model = model
                )
                uiState.update {
                    it.copy(
                        temp = updatedTemp
                    )
                }

                return@launch
            }

            val car = when {
                isShowDialog -> uiState.value.car ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        model = model
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        model = model
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }
            }

            val updatedCar = car.copy(
                model = model
            )

            uiState.update {
                when {
                    isShowDialog -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            updateVehicle(
                target = when {
                    isShowDialog -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog = true
            )
        }
    }

    fun setCarType(carType: CarType, isCar: Boolean) {
        // The route value is picked first, e.g. BIG_BIKE becomes the heavy-motor value and an
        // unlisted type the car value.
        val vehicleType = mapCarTypeToVehicleType(carType)

        viewModelScope.launch {
            // With no vehicle, or with the requested slot empty, temp is reset to a vehicle
            // holding only this type.
            if (hasNoVehicle()) {
                updateVehicleTypeState(vehicleType)
                return@launch
            }

            val car = (if (isCar) uiState.value.car
            else uiState.value.scooter) ?: run {
                updateVehicleTypeState(vehicleType)
                return@launch
            }

            // A filled slot keeps its vehicle; only typeId and subTypeId change, with the slot's
            // current type as the sub type, and a VehicleTypeChanged event is emitted.
            updateVehicleIds(vehicleType, car.vehicleType)
        }
    }

    /**
     * Same rules as setHeight for weight: car slot first, temp second, and the 0 fallback only for
     * the car.
     */
    fun setWeight(weightString: String) {
        val weight = weightString.toIntOrNull()
        viewModelScope.launch {
            val carFromState = uiState.value.car
            if (carFromState != null) {
                val updatedCar = carFromState.copy(
                    weight = weight ?: carFromState.weight ?: 0
                )
                uiState.update { it.copy(car = updatedCar) }
                updateVehicle(target = VehicleTarget.CAR, isShowDialog = true)
                return@launch
            }

            val carFromTemp = uiState.value.temp ?: return@launch
            val updatedTemp = carFromTemp.copy(
                weight = weight ?: carFromTemp.weight
            )
            uiState.update { it.copy(temp = updatedTemp) }
        }
    }

    /**
     * Same rules as setHeight for width: car slot first, temp second, and the 0 fallback only for
     * the car.
     */
    fun setWidth(widthString: String) {
        val width = widthString.toIntOrNull()
        viewModelScope.launch {
            val carFromState = uiState.value.car
            if (carFromState != null) {
                val updatedCar = carFromState.copy(
                    width = width ?: carFromState.width ?: 0
                )
                uiState.update { it.copy(car = updatedCar) }
                updateVehicle(target = VehicleTarget.CAR, isShowDialog = true)
                return@launch
            }

            val carFromTemp = uiState.value.temp ?: return@launch
            val updatedTemp = carFromTemp.copy(
                width = width ?: carFromTemp.width
            )
            uiState.update { it.copy(temp = updatedTemp) }
        }
    }

    fun setVehicleNo(vehicleNo: String?, isCar: Boolean) {
        // A null number is ignored before any coroutine starts; any other string, blank included,
        // is stored.
        if (vehicleNo == null) return

        viewModelScope.launch {
            if (hasNoVehicle()) {
                val temp = uiState.value.temp ?: return@launch
                val updatedTemp = temp.copy(
                    vehicleNo = vehicleNo
                )
                uiState.update {
                    it.copy(
                        temp = updatedTemp
                    )
                }

                return@launch
            }

            val car = when {
                isCar -> uiState.value.car ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        vehicleNo = vehicleNo
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        vehicleNo = vehicleNo
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }
            }

            val updatedCar = car.copy(
                vehicleNo = vehicleNo
            )

            uiState.update {
                when {
                    isCar -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            updateVehicle(
                target = when {
                    isCar -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog = true
            )
        }
    }

    fun setPreference(preference: VehiclePreference, isCar: Boolean) {
        // A Custom preference stores its code as parkingType; every other preference stores 1.
        val preferenceValue = if (preference is VehiclePreference.Custom) preference.code else 1
        viewModelScope.launch {
            if (hasNoVehicle()) {
                val temp = uiState.value.temp ?: return@launch
                val updatedTemp = temp.copy(
                    parkingType = preferenceValue
                )
                uiState.update {
                    it.copy(
                        temp = updatedTemp
                    )
                }

                return@launch
            }

            val car = when {
                isCar -> uiState.value.car ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        parkingType = preferenceValue
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }

                else -> uiState.value.scooter ?: run {
                    val temp = uiState.value.temp ?: return@launch
                    val updatedTemp = temp.copy(
                        parkingType = preferenceValue
                    )
                    uiState.update { it.copy(temp = updatedTemp) }

                    updateVehicle(target = VehicleTarget.TEMP, isShowDialog = true)

                    return@launch
                }
            }

            val updatedCar = car.copy(
                parkingType = preferenceValue
            )

            uiState.update {
                when {
                    isCar -> it.copy(car = updatedCar)
                    else -> it.copy(scooter = updatedCar)
                }
            }

            updateVehicle(
                target = when {
                    isCar -> VehicleTarget.CAR
                    else -> VehicleTarget.SCOOTER
                }, isShowDialog = true
            )
        }
    }
}
