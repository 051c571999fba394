/*
 * Runs a multi-step vehicle setup, keeping the answers in a CarInfoState flow and the current step
 * in a Status flow, and sends the finished setup to the repository as an OwnerVehicle. Each public
 * setter copies one field into the state and then calls refreshStatus, which moves the status one
 * step forward along a path chosen by car type. updateStatusByRules walks the same path backwards
 * and clears the field tied to the step it leaves. Both directions fall back to resetStatus, which
 * restores the initial Car state and yields Idle, for any step they do not handle. The getters
 * read the current state to build labels, while submitVehicle maps it to numeric codes and emits
 * true on events after a successful submit.
 */
package com.tortafen.feature.settings.personalsetting

import repository.CarInfoNewRepository
import repository.SettingRepository
import vehicle.CarInfo
import vehicle.CarType
import vehicle.ChargingSpec
import vehicle.Energy
import vehicle.ParkingPreference
import settingstate.CarInfoState
import settingstate.Status
import resources.CarTypeRes
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.route.RoutePlanVehicle
import charging.ChargingConnector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import connector.ConnectorMask

class PersonalSettingViewModel(
    application: Application,
    private val carInfoNewRepository: CarInfoNewRepository,
    private val settingRepository: SettingRepository
) : AndroidViewModel(application) {

    /**
     * Starts as a Car with every other field null; resetStatus writes back this same shape, so the
     * two must be kept in step.
     */
    private var carInfoState: MutableStateFlow<CarInfoState> =
        MutableStateFlow(
            CarInfoState(
                carType = CarType.Car(),
                energy = null,
                carInfo = null,
                parkingPreference = null,
                chargingSpec = null
            )
        )
    val carInfoStateFlow: StateFlow<CarInfoState> = carInfoState.asStateFlow()

    /**
     * Idle is the first step; refreshStatus and updateStatusByRules each emit exactly one new
     * value per call.
     */
    private val statusState: MutableStateFlow<Status> = MutableStateFlow(Status.Idle)
    val statusStateFlow: StateFlow<Status> = statusState.asStateFlow()

    /**
     * Created with default arguments, so it has no replay: a success event emitted while nothing
     * collects events is not delivered later.
     */
    private var eventChannel = MutableSharedFlow<Boolean>()
    val events = eventChannel.asSharedFlow()

    // Steps the status back, clearing the value collected at the current step.
    fun updateStatusByRules() {
        viewModelScope.launch {
            // Both values are read once here, so the branch below decides on this snapshot even
            // after it has changed the state.
            val currentStatus = statusState.value
            val carType = carInfoState.value.carType

            // Every branch that calls resetStatus also sets carType back to Car, so stepping back
            // from a Motor or Truck flow switches the form to Car.
            val newStatus = when (carType) {
                is CarType.Motor -> resetStatus()
                is CarType.Car -> {
                    when (currentStatus) {
                        // The charging spec is collected at Edited, so leaving it backwards clears
                        // chargingSpec and returns to Checked.
                        Status.Edited -> {
                            // 編輯電動車的充電規格
                            carInfoState.update { previous ->
                                previous.copy(
                                    chargingSpec = null
                                )
                            }
                            Status.Checked
                        }
                        // In the Car flow Error follows Pending, so going back drops carInfo and
                        // lands on Pending.
                        Status.Error -> {
                            carInfoState.update { previous ->
                                previous.copy(
                                    carInfo = null
                                )
                            }
                            Status.Pending
                        }
                        Status.Pending -> {
                            carInfoState.update { previous ->
                                previous.copy(
                                    parkingPreference = null
                                )
                            }

                            // Picks the step before Pending from the path taken forward: a kept
                            // charging spec means the electric path through Edited, otherwise the
                            // direct Checked-to-Pending path.
                            if (carInfoState.value.chargingSpec == null) {
                                Status.Checked
                            } else {
                                Status.Edited
                            }
                        }
                        else -> resetStatus()
                    }
                }
                is CarType.HeavyMotor -> {
                    // HeavyMotor steps back only from Pending; from Checked or any other step it
                    // resets fully.
                    when (currentStatus) {
                        Status.Pending -> {
                            carInfoState.update { previous ->
                                previous.copy(
                                    parkingPreference = null
                                )
                            }
                            Status.Checked
                        }
                        else -> resetStatus()
                    }
                }

                is CarType.Truck, is CarType.HeavyTruck -> resetStatus()
            }

            // The state updates above finish inside this coroutine before the new status is
            // emitted, so collectors of statusStateFlow see the cleared fields by the time the
            // step changes.
            statusState.emit(newStatus)
        }
    }

    /**
     * The setters all follow one pattern: copy one field into the state in a coroutine, then
     * advance the status one step. The step does not depend on which field was set, so calling a
     * setter twice advances the status twice.
     */
    fun setParkingPreference(parkingPreference: ParkingPreference) {
        viewModelScope.launch {
            carInfoState.update { previous ->
                previous.copy(
                    parkingPreference = parkingPreference
                )
            }
        }

        refreshStatus()
    }

    fun setCarType(carType: CarType) {
        viewModelScope.launch {
            carInfoState.update { previous ->
                previous.copy(
                    carType = carType
                )
            }
        }

        refreshStatus()
    }

    fun setCarInfo(carInfo: CarInfo) {
        viewModelScope.launch {
            carInfoState.update { previous ->
                previous.copy(
                    carInfo = carInfo
                )
            }
        }

        refreshStatus()
    }

    fun setChargingSpec(carChargingSpec: ChargingSpec) {
        viewModelScope.launch {
            carInfoState.update { previous ->
                previous.copy(
                    chargingSpec = carChargingSpec
                )
            }
        }

        refreshStatus()
    }

    fun setEnergy(energy: Energy) {
        viewModelScope.launch {
            carInfoState.update { previous ->
                previous.copy(
                    energy = energy
                )
            }
        }

        refreshStatus()
    }

    /**
     * Reads the current snapshot without suspending; it is null until setEnergy is called and
     * again after any reset.
     */
    fun getEnergy() = carInfoState.value.energy

    // Moves the status forward after a setting has changed.
    private fun refreshStatus() {
        viewModelScope.launch {
            val currentStatus = statusState.value
            val carType = carInfoState.value.carType
            // Forward paths: electric Car goes Idle, Checked, Edited, Pending, Error, Done; any
            // other Car skips Edited. Motor goes Idle, Checked, Done; HeavyMotor goes Idle,
            // Checked, Pending, Done; Truck and HeavyTruck go Idle, Error, Done. Once Done,
            // further calls stay Done.
            val newStatus = when (carType) {
                is CarType.Motor -> {
                    when (currentStatus) {
                        Status.Idle -> Status.Checked
                        else -> Status.Done
                    }
                }
                is CarType.Car -> {
                    when (currentStatus) {
                        Status.Idle -> Status.Checked
                        Status.Checked -> {
                            // Only an electric energy sends a Car through Edited, where the
                            // charging spec is collected; every other energy goes straight to
                            // Pending.
                            if (carInfoState.value.energy == Energy.Electric()) {
                                Status.Edited
                            } else {
                                Status.Pending
                            }
                        }
                        Status.Edited -> {
                            Status.Pending
                        }
                        Status.Pending -> {
                            Status.Error
                        }
                        Status.Error -> {
                            Status.Done
                        }
                        else -> Status.Done
                    }
                }
                is CarType.HeavyMotor -> {
                    when (currentStatus) {
                        Status.Idle -> Status.Checked
                        Status.Checked -> {
                            Status.Pending
                        }
                        else -> Status.Done
                    }
                }
                is CarType.Truck, is CarType.HeavyTruck -> {
                    // Trucks skip Checked: Idle jumps directly to Error.
                    when (currentStatus) {
                        Status.Idle -> Status.Error
                        else -> Status.Done
                    }
                }
            }

            statusState.emit(newStatus)
        }
    }

    // Clears the collected values and returns the initial status.
    private fun resetStatus(): Status {
        // All five fields are replaced in one update. The reset runs on the caller's thread and
        // emits no status itself; the caller publishes the returned Idle.
        carInfoState.update { previous ->
            previous.copy(
                carType = CarType.Car(),
                energy = null,
                carInfo = null,
                parkingPreference = null,
                chargingSpec = null
            )
        }

        return Status.Idle
    }

    /**
     * Clears every collected value and publishes Idle, so the form restarts from its first step.
     */
    fun emitCurrentStatus() {
        viewModelScope.launch {
            statusState.emit(resetStatus())
        }
    }

    /**
     * The when has no else, so a new CarType subtype will not compile until it gets a branch here
     * and in the other mappings below.
     */
    fun getCarTypeLabelRes(): Int {
        return when (carInfoState.value.carType) {
            is CarType.HeavyMotor -> CarTypeRes.heavyMotor
            is CarType.Motor -> CarTypeRes.motor
            is CarType.Car -> CarTypeRes.car
            is CarType.HeavyTruck -> CarTypeRes.heavyTruck
            is CarType.Truck -> CarTypeRes.truck
        }
    }

    /**
     * For the three types that collect energy, the label joins the type and the energy with a
     * slash, and a null energy gives the bare type label. Both truck types get a fixed label
     * whatever their energy.
     */
    fun getCarTypeName() =
        when (carInfoState.value.carType) {
            is CarType.HeavyMotor -> {
                when (carInfoState.value.energy) {
                    is Energy.Electric -> "重型機車/電動"
                    is Energy.Fuel -> "重型機車/燃油"
                    is Energy.Other -> "重型機車/其他"
                    null -> "重型機車"
                }
            }
            is CarType.Motor -> {
                when (carInfoState.value.energy) {
                    is Energy.Electric -> "一般機車/電動"
                    is Energy.Fuel -> "一般機車/燃油"
                    is Energy.Other -> "一般機車/其他"
                    null -> "一般機車"
                }
            }
            is CarType.Car -> {
                when (carInfoState.value.energy) {
                    is Energy.Electric -> "客車/電動"
                    is Energy.Fuel -> "客車/燃油"
                    is Energy.Other -> "客車/其他"
                    null -> "客車"
                }
            }
            is CarType.HeavyTruck -> "大貨車"
            is CarType.Truck -> "貨車"
        }

    fun submitVehicle() {
        viewModelScope.launch {
            // Each car type maps one-to-one to the numeric value of a RoutePlanVehicle constant.
            val vehicleType = when (carInfoState.value.carType) {
                is CarType.Car -> RoutePlanVehicle.RP_VEHICLE_CAR.value
                is CarType.Motor -> RoutePlanVehicle.RP_VEHICLE_MOTOR.value
                is CarType.HeavyMotor -> RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
                is CarType.Truck -> RoutePlanVehicle.RP_VEHICLE_TRUCK.value
                is CarType.HeavyTruck -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value
            }

            // Energy codes are Fuel 0, Electric 1 and Other 2; a null energy leaves powerType
            // null.
            val flatType = when(carInfoState.value.energy) {
                is Energy.Electric -> 1 //Electric
                is Energy.Fuel -> 0 //Fuel
                is Energy.Other -> 2 //Other
                else -> null
            }

            // Flat maps to 0, Limited to 1, and no preference to null.
            val parkingType = when(carInfoState.value.parkingPreference) {
                is ParkingPreference.Flat -> 0
                is ParkingPreference.Limited -> 1
                else -> null
            }

            // A connector counts as chosen when its spec field is non-blank. A null chargingSpec
            // makes every this?. read null, so the set stays empty; using a set means each
            // connector appears at most once.
            val connectors = mutableSetOf<ChargingConnector>()
            with(carInfoState.value.chargingSpec) {
                val ccs1 = this?.ccs1
                if (!ccs1.isNullOrBlank()) {
                    connectors.add(ChargingConnector.CCS1)
                }
                val ccs2 = this?.ccs2
                if (!ccs2.isNullOrBlank()) {
                    connectors.add(ChargingConnector.CCS2)
                }
                val chadmo = this?.chademo
                if (!chadmo.isNullOrBlank()) {
                    connectors.add(ChargingConnector.CHAdeMO)
                }
                val j1772 = this?.j1772
                if (!j1772.isNullOrBlank()) {
                    connectors.add(ChargingConnector.J1772)
                }
                val tpc = this?.tpc
                if (!tpc.isNullOrBlank()) {
                    connectors.add(ChargingConnector.TPC)
                }
                val type2 = this?.type2
                if (!type2.isNullOrBlank()) {
                    connectors.add(ChargingConnector.TYPE2)
                }
            }

            // An empty set sends null instead of a mask, so an unset spec and a spec with no
            // chosen connectors reach the repository the same way.
            val connectorList = if (connectors.isNotEmpty()) {
                ConnectorMask.toBitmask(connectors)
            } else {
                null
            }

            // The three carInfo values are passed through unchanged and are all null together when
            // carInfo was never set or was cleared by stepping back from Error.
            val ownerVehicle = OwnerVehicle(
                vehicleType = vehicleType,
                electricEconomy = carInfoState.value.carInfo?.electricEconomy,
                fuelTankCapacity = carInfoState.value.carInfo?.fuelTankCapacity,
                batteryCapacity = carInfoState.value.carInfo?.batteryCapacity,
                parkingType = parkingType,
                powerType = flatType,
                powerOption =  connectorList,
                isSend = true
            )
            // Only success is acted on: a failed Result emits nothing and leaves the state as it
            // was.
            val result = carInfoNewRepository.submit(getApplication(), ownerVehicle).isSuccess
            if (result) {
                eventChannel.emit(true)
            }
        }
    }

    /**
     * Lists the chosen connectors in the same fixed order as submitVehicle, separated by 、. For
     * example, with ccs2 and type2 set the text is CCS2、TYPE2. With no spec the builder is
     * returned empty.
     */
    fun getChargingSpecText(): StringBuilder {
        val stringBuilder: StringBuilder = StringBuilder()
        with(carInfoState.value.chargingSpec) {
            val ccs1 = this?.ccs1
            if (!ccs1.isNullOrBlank()) {
                stringBuilder.append("CCS1")
            }
            val ccs2 = this?.ccs2
            if (!ccs2.isNullOrBlank()) {
                // A separator is added only once something has been written, so the text never
                // starts with one.
                if (stringBuilder.isNotBlank()) {
                    stringBuilder.append("、")
                }
                stringBuilder.append("CCS2")
            }
            val chadmo = this?.chademo
            if (!chadmo.isNullOrBlank()) {
                if (stringBuilder.isNotBlank()) {
                    stringBuilder.append("、")
                }
                stringBuilder.append("CHAdeMO")
            }
            val j1772 = this?.j1772
            if (!j1772.isNullOrBlank()) {
                if (stringBuilder.isNotBlank()) {
                    stringBuilder.append("、")
                }
                stringBuilder.append("J1772")
            }
            val tpc = this?.tpc
            if (!tpc.isNullOrBlank()) {
                if (stringBuilder.isNotBlank()) {
                    stringBuilder.append("、")
                }
                stringBuilder.append("TPC")
            }
            val type2 = this?.type2
            if (!type2.isNullOrBlank()) {
                if (stringBuilder.isNotBlank()) {
                    stringBuilder.append("、")
                }
                stringBuilder.append("TYPE2")
            }
        }

        return stringBuilder
    }

    /**
     * A null preference maps to an empty label.
     */
    fun getParkingPreferenceName() =
        when (carInfoState.value.parkingPreference) {
            is ParkingPreference.Flat -> "平面與機械皆可"
            is ParkingPreference.Limited -> "限平面(避開機械)"
            else -> ""
        }

    /**
     * Reads the current snapshot; after any reset this returns Car and getCarInfo returns null.
     */
    fun getCarType() = carInfoState.value.carType

    fun getCarInfo() = carInfoState.value.carInfo

}
