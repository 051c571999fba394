/*
 * Holds the vehicle-setup screen's state and walks it through a series of steps. The screen's
 * setters write one field of a CarInfoSetting into mutableState and then ask emitChargeStatus for
 * the next CarInfoAction step. refreshStatus steps back, clearing the field that the step being
 * left had filled. The getters turn the current state into label strings or resource ids for
 * display. registerVehicle turns the state into numeric codes, uploads an OwnerVehicle, and
 * reports success on events.
 */
package app.settings.carinfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.utility.ChargerTypeUtil
import app.data.AppPreferences
import app.data.OwnerVehicleService
import app.charging2.ChargingStandard
import carinfo.CarInfoAction
import carinfo.CarInfoSetting
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import res.StringRes
import vehicle2.CarInfo
import vehicle2.ChargingSpec
import vehicle2.FuelType
import vehicle2.RoadAccess
import vehicle2.VehicleType

class CarInfoViewModel(
    application: Application,
    private val carInfoNewRepository: OwnerVehicleService,
    private val settingRepository: AppPreferences
) : AndroidViewModel(application) {

    /**
     * Starts as a car with energy, car info, charging spec and parking all unset; resetState
     * restores this same value.
     */
    private val mutableState = MutableStateFlow(CarInfoSetting(VehicleType.Car(), null, null, null, null))
    val state = mutableState.asStateFlow()
    /**
     * The current step of the setup flow. It starts at Dismiss, the step that emitChargeStatus
     * treats as the start for every vehicle type.
     */
    private val mutableStatus = MutableStateFlow<CarInfoAction>(CarInfoAction.Dismiss)

    @Suppress("MemberVisibilityCanBePrivate")
    val status = mutableStatus.asStateFlow()

    /**
     * Carries true after a successful upload. It has no replay or buffer, so a value emitted while
     * no collector is active is dropped.
     */
    private val eventFlow = MutableSharedFlow<Boolean>()
    val events = eventFlow.asSharedFlow()

    val carInfo
        get() = state.value.carInfo
    /**
     * Returns a fixed label for each type and energy pair. Car, big bike and scooter get a
     * separate label when energy is unset, while truck and van ignore energy.
     */
    val carTypeText: String
        get() {
            val energy = state.value.energy
            return when (state.value.carType) {
                is VehicleType.Car -> when (energy) {
                    is FuelType.Electric -> "客車/電動"
                    is FuelType.Oil -> "客車/燃油"
                    is FuelType.Other -> "客車/其他"
                    null -> "客車"
                }

                is VehicleType.BigBike -> when (energy) {
                    is FuelType.Electric -> "重型機車/電動"
                    is FuelType.Oil -> "重型機車/燃油"
                    is FuelType.Other -> "重型機車/其他"
                    null -> "重型機車"
                }

                is VehicleType.Scooter -> when (energy) {
                    is FuelType.Electric -> "一般機車/電動"
                    is FuelType.Oil -> "一般機車/燃油"
                    is FuelType.Other -> "一般機車/其他"
                    null -> "一般機車"
                }

                is VehicleType.Truck -> "大貨車"
                is VehicleType.Van -> "貨車"
            }
        }
    /**
     * Returns an empty string while no parking preference has been chosen.
     */
    val parkingText: String
        get() = when (state.value.parkingPreference) {
            is RoadAccess.BothAllowed -> "平面與機械皆可"
            is RoadAccess.RoadOnlyAllowed -> "限平面(避開機械)"
            null -> ""
        }
    val carType
        get() = state.value.carType

    /**
     * Lists the connector names whose spec field is non-blank, in a fixed order. For example, ccs2
     * and type2 set with the rest null or blank gives "CCS2、TYPE2". A null chargingSpec gives an
     * empty builder.
     */
    val connectorText: StringBuilder
        get() = StringBuilder().apply {
            state.value.chargingSpec?.run {
                if (!this.ccs1.isNullOrBlank()) {
                    append("CCS1")
                }
                if (!this.ccs2.isNullOrBlank()) {
                    // The blank check here is on the builder built so far, so the separator is
                    // only written between two names and never before the first one.
                    if (!isBlank())
                        append("、")
                    append("CCS2")
                }
                if (!this.chademo.isNullOrBlank()) {
                    if (!isBlank())
                        append("、")
                    append("CHAdeMO")
                }
                if (!this.j1772.isNullOrBlank()) {
                    if (!isBlank())
                        append("、")
                    append("J1772")
                }
                if (!this.tpc.isNullOrBlank()) {
                    if (!isBlank())
                        append("、")
                    append("TPC")
                }
                if (!this.type2.isNullOrBlank()) {
                    if (!isBlank())
                        append("、")
                    append("TYPE2")
                }
            }
        }
    val energy
        get() = state.value.energy

    val carTypeNameRes: Int
        get() = when (state.value.carType) {
            is VehicleType.Car -> StringRes.car
            is VehicleType.Scooter -> StringRes.scooter
            is VehicleType.BigBike -> StringRes.bigBike
            is VehicleType.Truck -> StringRes.truck
            is VehicleType.Van -> StringRes.van
        }

    // Picks the next step from the vehicle type and the current step.
    private fun emitChargeStatus() {
        viewModelScope.launch {
            val currentStatus = status.value
            // The path for a car is Dismiss → Delete → Save → Refresh → Reset → Confirm, and Save
            // is skipped unless energy is electric. A big bike goes Dismiss → Delete → Refresh →
            // Confirm. A scooter goes Dismiss → Delete → Confirm. A van or truck goes Dismiss →
            // Reset → Confirm. Any step not listed moves straight to Confirm.
            val nextAction = when (state.value.carType) {
                is VehicleType.Car -> {
                    when (currentStatus) {
                        CarInfoAction.Dismiss -> CarInfoAction.Delete
                        // Energy is compared by equality with a new Electric instance. So the
                        // result depends on how FuelType.Electric defines equals.
                        CarInfoAction.Delete -> if (state.value.energy == FuelType.Electric()) CarInfoAction.Save else CarInfoAction.Refresh
                        CarInfoAction.Save -> CarInfoAction.Refresh
                        CarInfoAction.Refresh -> CarInfoAction.Reset
                        CarInfoAction.Reset -> CarInfoAction.Confirm
                        else -> CarInfoAction.Confirm
                    }
                }

                is VehicleType.Scooter -> {
                    if (currentStatus == CarInfoAction.Dismiss)
                        CarInfoAction.Delete
                    else
                        CarInfoAction.Confirm
                }

                is VehicleType.BigBike -> {
                    when (currentStatus) {
                        CarInfoAction.Dismiss -> CarInfoAction.Delete
                        CarInfoAction.Delete -> CarInfoAction.Refresh
                        else -> CarInfoAction.Confirm
                    }
                }

                is VehicleType.Van, is VehicleType.Truck -> {
                    if (currentStatus == CarInfoAction.Dismiss)
                        CarInfoAction.Reset
                    else
                        CarInfoAction.Confirm
                }
            }

            mutableStatus.emit(nextAction)
        }
    }

    // Restores the default setting and returns the initial step.
    private fun resetState(): CarInfoAction {
        // Clears every field, not only the one the current step set, so going back from a step
        // that has no earlier step starts over.
        mutableState.update { current ->
            current.copy(carType = VehicleType.Car(), carInfo = null, energy = null, chargingSpec = null, parkingPreference = null)
        }
        return CarInfoAction.Dismiss
    }

    /**
     * Steps back one screen for a car or big bike and clears the field that the step being left
     * had filled. For example, leaving Reset for a car clears carInfo and returns to Refresh.
     * Leaving Refresh for a car goes to Save if a charging spec is set, or to Delete if not. Every
     * other pair of type and step resets the whole state and returns to Dismiss.
     */
    fun refreshStatus() {
        viewModelScope.launch {
            val nextAction = when (state.value.carType) {
                is VehicleType.Car -> {
                    when (status.value) {
                        CarInfoAction.Save -> {
                            mutableState.update { current ->
                                current.copy(chargingSpec = null)
                            }
                            CarInfoAction.Delete
                        }

                        CarInfoAction.Reset -> {
                            mutableState.update { current ->
                                current.copy(carInfo = null)
                            }
                            CarInfoAction.Refresh
                        }

                        CarInfoAction.Refresh -> {
                            mutableState.update { current ->
                                current.copy(parkingPreference = null)
                            }
                            // Reads chargingSpec after parking was cleared. It is the only thing
                            // that chooses between the Save and Delete steps at this point.
                            if (state.value.chargingSpec == null)
                                CarInfoAction.Delete
                            else
                                CarInfoAction.Save
                        }

                        else -> resetState()
                    }
                }

                is VehicleType.BigBike -> {
                    when (status.value) {
                        CarInfoAction.Refresh -> {
                            mutableState.update { current ->
                                current.copy(parkingPreference = null)
                            }
                            CarInfoAction.Delete
                        }

                        else -> resetState()
                    }
                }

                is VehicleType.Scooter, is VehicleType.Van, is VehicleType.Truck -> resetState()
            }
            mutableStatus.emit(nextAction)
        }
    }

    fun setChargingSpec(carChargingSpec: ChargingSpec) {
        viewModelScope.launch {
            mutableState.update { current ->
                current.copy(chargingSpec = carChargingSpec)
            }
        }
        // This is called after the state update has been launched. The next step it picks reads
        // state.value, so it relies on that update having already run.
        emitChargeStatus()
    }

    fun setEnergy(energy: FuelType) {
        viewModelScope.launch {
            mutableState.update { current ->
                current.copy(energy = energy)
            }
        }
        emitChargeStatus()
    }

    fun setCarInfo(carInfo: CarInfo) {
        viewModelScope.launch {
            mutableState.update { current ->
                current.copy(carInfo = carInfo)
            }
        }
        emitChargeStatus()
    }

    /**
     * Changing the type does not clear the fields set for an earlier type. Those fields stay in
     * state and are uploaded by registerVehicle.
     */
    fun setCarType(carType: VehicleType) {
        viewModelScope.launch {
            mutableState.update { current ->
                current.copy(carType = carType)
            }
        }
        emitChargeStatus()
    }

    fun setParkingPreference(parkingPreference: RoadAccess) {
        viewModelScope.launch {
            mutableState.update { current ->
                current.copy(parkingPreference = parkingPreference)
            }
        }
        emitChargeStatus()
    }

    fun registerVehicle() {
        viewModelScope.launch {
            // Maps the vehicle type to a route-plan code. A van maps to the truck code and a truck
            // maps to the heavy-truck code.
            val carType = when (state.value.carType) {
                is VehicleType.Car -> RoutePlanVehicle.RP_VEHICLE_CAR.value
                is VehicleType.Scooter -> RoutePlanVehicle.RP_VEHICLE_MOTOR.value
                is VehicleType.BigBike -> RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
                is VehicleType.Van -> RoutePlanVehicle.RP_VEHICLE_TRUCK.value
                is VehicleType.Truck -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
            }
            // Energy is coded oil 0, electric 1 and other 2, and it is null while unset.
            val energy = when (state.value.energy) {
                is FuelType.Oil -> 0
                is FuelType.Electric -> 1
                is FuelType.Other -> 2
                else -> null
            }
            // Parking is coded both allowed 0 and road only 1, and it is null while unset.
            val parkingPreference = when (state.value.parkingPreference) {
                is RoadAccess.BothAllowed -> 0
                is RoadAccess.RoadOnlyAllowed -> 1
                else -> null
            }
            // A set, so each standard appears once. It uses the same non-blank test as
            // connectorText.
            val connectors = mutableSetOf<ChargingStandard>()
            state.value.chargingSpec?.run {
                if (!this.ccs1.isNullOrBlank()) {
                    connectors.add(ChargingStandard.CCS1)
                }
                if (!this.ccs2.isNullOrBlank()) {
                    connectors.add(ChargingStandard.CCS2)
                }
                if (!this.chademo.isNullOrBlank()) {
                    connectors.add(ChargingStandard.CHAdeMO)
                }
                if (!this.j1772.isNullOrBlank()) {
                    connectors.add(ChargingStandard.J1772)
                }
                if (!this.tpc.isNullOrBlank()) {
                    connectors.add(ChargingStandard.TPC)
                }
                if (!this.type2.isNullOrBlank()) {
                    connectors.add(ChargingStandard.TYPE2)
                }
            }
            // No connectors gives a null power option instead of calling combineChargerTypes with
            // an empty set.
            val chargerType = if (connectors.isEmpty())
                null
            else
                ChargerTypeUtil.combineChargerTypes(connectors)
            val carInfo = state.value.carInfo
            // Width, height and weight are null when no car info was entered, and isSend is always
            // true.
            val car = OwnerVehicle(
                height = carInfo?.carHeight,
                weight = carInfo?.carWeight,
                width = carInfo?.carWidth,
                vehicleType = carType,
                parkingType = parkingPreference,
                powerType = energy,
                powerOption = chargerType,
                isSend = true
            )
            val response = carInfoNewRepository.uploadVehicle(getApplication(), car)
            // Only success is signalled. A failed upload emits nothing, so the screen receives no
            // event.
            if (response.isSuccess) {
                eventFlow.emit(true)
            }
        }
    }

    fun emitCurrentStatus() {
        viewModelScope.launch {
            // Resets the whole state and sets the step to Dismiss. If the step was already
            // Dismiss, the StateFlow does not notify collectors again.
            mutableStatus.emit(resetState())
        }
    }
}
