/*
 * Backs several screens with account, vehicle, group and payment-notification work, reaching the
 * server through WebApi and the injected repositories and keeping results in AppSettings, the
 * local vehicle store and preference helpers. Vehicle data comes from a server list and is
 * classified by the two OwnerVehicle extension properties. It is then converted with toVehicleInfo
 * and either inserted or rewritten through updateVehicleCarId, which carries over the stored uId.
 * Group results decide whether location tracking runs and whether a group notification is shown at
 * most once per calendar day. fetchAndSyncVehicleInfo, acquireAllSettingsOfGroup and
 * checkPaymentNotifyCache launch coroutines in viewModelScope and return at once, while the other
 * suspend methods return their results, several after switching dispatcher.
 */
package app.content

import com.tortafen.model.MergeUrlResult
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.account.billing.LoginMethod
import app.auth.WebApi
import app.carinfo.toVehicleInfo
import app.data.OwnerVehicleService
import app.extensions.getNaviKingApp
import app.extensions.notifyGroup
import app.group.model.GroupDataResponse
import app.group2.ListGroupsUseCase
import identity.Result
import app.license.AccountRepository
import app.loader.AppDataLoader
import app.mapdisplay.RoutePlanSetting
import app.navi.guidance.RouteType
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.parking.SubscriptionManager
import app.sync2.LocalVehicleSource
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.DetailResult
import com.tortafen.model.UserProfile
import com.tortafen.model.json.RegisterFacebookRequest
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppPreferenceHelper
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DateTimeHelper
import com.tortafen.utility.MemberNavigationHelper
import group.tracking.GroupLocationTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Application handed to AndroidViewModel is what getApplication supplies as the Context for
 * every storage, settings and network call below.
 */
class CarInfoViewModel(
        application: Application,
        private val loginRepository: AccountRepository,
        private val officialSubscriptionUseCase: SubscriptionManager,
        private val paymentNotifyCommonRepo: AppDataLoader,
        private val favoriteVehicleDaoRepository: LocalVehicleSource,
        private val carInfoNewRepository: OwnerVehicleService,
        private val getGroupUseCase: ListGroupsUseCase
) : AndroidViewModel(application) {

    // region mapper
    private fun mapVehicleTypeToRoutePlanVehicle(vehicle: VehicleType): Int {

        // Five types map one to one, for example SCOOTER yields RP_VEHICLE_MOTOR.value, and any
        // other VehicleType falls back to the car code.
        return when (vehicle) {
            VehicleType.CAR       -> RoutePlanVehicle.RP_VEHICLE_CAR.value

            VehicleType.SCOOTER   -> RoutePlanVehicle.RP_VEHICLE_MOTOR.value

            VehicleType.BIG_BIKE  -> RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value

            VehicleType.TRUCK     -> RoutePlanVehicle.RP_VEHICLE_TRUCK.value

            VehicleType.BIG_TRUCK -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK.value

            else                  -> RoutePlanVehicle.RP_VEHICLE_CAR.value
        }
    }

    /**
     * Reads the vehicle chosen for route plan 0: the display name stored under this setting's
     * vehicleTypeKey is turned back into a VehicleType and then into a route-plan code, so the
     * result can be compared with OwnerVehicle.vehicleType.
     */
    private fun getCurrentRoutePlanVehicle() = RoutePlanSetting(RouteType.ROUTE_TYPE_PLAN_0).run {
        val displayNameType = AppSettings.getRoutingModeVehicleType(getApplication(), vehicleTypeKey)

        // The !! throws NullPointerException when no display name is stored for that key, so the
        // routing-mode vehicle setting must exist before getVehicleInfoFromApi reaches this.
        val vehicleType = VehicleTypeManager.fromDisplayName(getApplication(), displayNameType!!)

        mapVehicleTypeToRoutePlanVehicle(vehicleType)
    }
    // endregion

    // region modal
    private suspend fun isVehicleNoSameAsLastTime(vehicleNo: String): Boolean {

        val lastTimeVehicleNo = favoriteVehicleDaoRepository.getAll(getApplication())

        // True when no stored vehicle has this carId, including when the store is empty; with
        // stored carIds A and B, vehicleNo C gives true and A gives false. fetchAndSyncVehicleInfo
        // passes an empty string when there is no car entry.
        return lastTimeVehicleNo.all { it.carId != vehicleNo }
    }

    /**
     * True for the CAR, VAN and TRUCK codes of vehicle.VehicleType; used to pick the first
     * car-like entry in both the garage list and the sync result.
     */
    private val OwnerVehicle.isWhiteTypeAndGreenType: Boolean
        get() {

            return   this.vehicleType == vehicle.VehicleType.CAR.code
                     || this.vehicleType == vehicle.VehicleType.VAN.code
                     || this.vehicleType == vehicle.VehicleType.TRUCK.code
        }

    /**
     * Compares vehicleType with route-plan codes, matching only the motor and heavy-motor values,
     * which are the same two values fetchAndSyncVehicleInfo may later write back into vehicleType.
     */
    private val OwnerVehicle.isMotorVehicle: Boolean
        get() {

            return listOf(
                          RoutePlanVehicle.RP_VEHICLE_MOTOR.value, RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
                         ).contains(
                                    this.vehicleType
                                   )
        }

    private fun prcessGroupListResult(groupListResult: Result.Success<*>) {

        // The cast throws ClassCastException unless the success value is a GroupDataResponse.
        val response = groupListResult.value as GroupDataResponse

        // Only a non-null, empty member list counts as having no group; a null memberList falls
        // through to the has-group branch below.
        if (response.memberList != null && response.memberList?.isEmpty()!!) {

            getNaviKingApp().let { context ->

                AppSettings.GroupState.setHasGroup(context, false)

                GroupLocationTracker.stopTracking(context)
            }

            // Returning here keeps the has-group branch from restarting tracking right after it
            // was stopped.
            return
        }

        getNaviKingApp().let { context ->

            AppSettings.GroupState.setHasGroup(context, true)
            //    個人座標更新至Server
            AppSettings.GroupState.setShouldUpdateLocation(context, true)

            GroupLocationTracker.startTracking(context)

            // The stored time is refreshed only inside the callback passed to notifyGroup, so if
            // that callback does not run, the next call tries to notify again the same day.
            AppSettings.GroupState.getLastNotificationShowTime(context).let { lastNotificationShowTime ->

                if (!DateTimeHelper.isSameDay(lastNotificationShowTime)) {

                    // A missing group name becomes an empty string so the formatted message still
                    // builds.
                    val groupName       = response.groupInfo?.groupName ?: ""

                    val notificationMsg = context.getString(R.string.share_group_notification_content, groupName)

                    response.notifyGroup(context, notificationMsg) {

                        AppSettings.GroupState.setLastNotificationShowTime(context, System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /**
     * Moves the member save off the caller's thread, onto Default unless another dispatcher is
     * passed; fetchRegisteredLocalkingAccount calls it after a successful check.
     */
    private suspend fun saveLoginState(result: DetailResult, dispatcher: CoroutineDispatcher = Dispatchers.Default) {

        withContext(dispatcher) {

            MemberNavigationHelper.saveMember(getApplication(), result.result)
        }
    }

    // region For profile activity

    suspend fun registerFacebook(body: RegisterFacebookRequest) =

            loginRepository.registerFacebook(getApplication(), request = body)
    // endregion

    // region For map activity

    suspend fun getVehicleInfoFromApi(dispatcher: CoroutineDispatcher = Dispatchers.IO) = withContext(dispatcher) {

        val response = WebApi.MemberApi.getGarageList(getApplication())

        // The block yields Unit when the call succeeds and a car-like entry exists, and null when
        // the call fails, items is null or nothing matches; Unit is returned even when a size
        // value is missing and nothing is applied.
        if (response.isSuccess) {

            response.items?.let {

                // Only the first car-like entry is considered here; motorcycles in the list are
                // ignored.
                val carItemState = it.firstOrNull { layer -> layer.isWhiteTypeAndGreenType }

                if (carItemState != null) {

                    // 車高、車重、車寬皆有值時才套用
                    carItemState.height?.let { height ->

                        carItemState.weight?.let { weight ->

                            carItemState.width?.let { width ->

                                val isCarLinkSponsorType = (getCurrentRoutePlanVehicle() == carItemState.vehicleType) && carItemState.dortaTecLink == true

                                // Applied only when height, weight and width are all present. The
                                // flag is true only when the car matches the current route-plan
                                // vehicle and dortaTecLink is true.
                                NaviSettings.SensorOffsetSettings.applySensorOffset(getApplication(), isCarLinkSponsorType, height.toFloat(), weight.toFloat(), width.toFloat())
                            }
                        }
                    }

                    Unit
                } else null
            }
        } else null
    }

    suspend fun sendDortaTecInfo(
            context: Context, loginMethod: LoginMethod, token: String = "", userId: String = "", userProfile: UserProfile? = null, dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) = withContext(dispatcher) {

        // Runs the login on IO by default and returns its result unchanged; token and userId
        // default to empty strings and userProfile to null.
        WebApi.Login.login(context, loginMethod, token, userId, userProfile)
    }
    // endregion

    // region For info activity

    fun fetchAndSyncVehicleInfo() {

        // Launched in viewModelScope, so the work stops if the view model is cleared, and callers
        // get neither a result nor an error.
        viewModelScope.launch {

            // The stored list is read before the sync, so the existence checks below compare
            // against vehicles present before this run, not ones inserted during it.
            val currentVehicles = favoriteVehicleDaoRepository.getAll(getApplication())

            val vehicleResult = carInfoNewRepository.syncVehicles(getApplication())

            // When the sync fails, nothing in the local store changes.
            if (vehicleResult.isSuccess) {

                // 四輪車或商車

                val carData = vehicleResult.items?.firstOrNull { it.isWhiteTypeAndGreenType }

                // 將四輪的 pwType 更換成對應的文字描述
                carData?.powerOption?.let { type ->

                    carData.powerOptionString = VehicleTypeManager.getChargerTypeLabel(type.toInt())
                }

                // 若有四輪車輛車牌
                val isVehicleNoDiff = isVehicleNoSameAsLastTime(carData?.carId ?: "")

                // A vehicle already stored is rewritten under its carId and keeps its uId; a new
                // one is added through insert.
                carData?.let {

                    val car = it.toVehicleInfo()

                    // A stored vehicle with the same carId is rewritten through
                    // updateVehicleCarId; otherwise the converted car is inserted.
                    currentVehicles.any { item ->

                        item.carId == car.carId
                    }.let { isExist ->

                        if (isExist) {

                            carData.carId?.let { carId ->

                                updateVehicleCarId(it, carId)
                            }
                        } else favoriteVehicleDaoRepository.insert(getApplication(), car)
                    }
                }

                // 摩托車
                vehicleResult.items?.let { array ->

                    val motorData = array.firstOrNull { it.isMotorVehicle }

                    // Only the first motor entry is synced, by the same update-or-insert rule as
                    // the car.
                    if (motorData != null) {

                        val motorVehicle = motorData.toVehicleInfo()

                        currentVehicles.any { item ->

                            item.carId == motorVehicle.carId
                        }.let { isExist ->

                            if (isExist) {

                                motorData.carId?.let { carId ->

                                    updateVehicleCarId(motorData, carId)
                                }
                            } else favoriteVehicleDaoRepository.insert(getApplication(), motorVehicle)
                        }

                        // 四輪車輛不在原有車輛清單中
                        if (isVehicleNoDiff) {

                            // Runs only when isVehicleNoDiff is true and the motorcycle has a
                            // non-blank vehicleNo.
                            motorData.vehicleNo?.let { vehicleNo ->

                                if (!vehicleNo.isBlank()) {

                                    // The two listed model strings give the motor code; any other
                                    // model, including null, gives the heavy-motor code.
                                    val driveType = if (motorData.model in listOf("白牌", "綠牌")) RoutePlanVehicle.RP_VEHICLE_MOTOR.value else RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value

                                    motorData.vehicleType = driveType

                                    // This second update overwrites the row written just above,
                                    // now carrying the recomputed vehicleType.
                                    motorData.carId?.let { carId -> updateVehicleCarId(motorData, carId) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun acquireAllSettingsOfGroup() {

        // launch returns immediately, so this suspend function completes before the group request
        // has finished.
        viewModelScope.launch {

            getGroupUseCase.listGroups(getApplication()).let { response ->

                when (response) {

                    is Result.Fail -> {

                        // A failed request clears the has-group flag but, unlike the empty-member
                        // case, leaves location tracking as it was.
                        getNaviKingApp().let { AppSettings.GroupState.setHasGroup(it, false) }

                        val msg = (response as? Result.Fail)?.value
                    }

                    is Result.Success<*> -> {

                        prcessGroupListResult(response)
                    }
                }
            }
        }
    }

    suspend fun getOwnerData(): MergeUrlResult = withContext(Dispatchers.IO) {

        // Fetches on IO and returns the server's MergeUrlResult.
        WebApi.MemberApi.getMergeUrl(getApplication())
    }

    suspend fun checkBillingByApi() = withContext(Dispatchers.IO) {

        // Billing is looked up by the device UUID string from AppUtils, on IO.
        WebApi.BillingApi.getBillingInfo(getApplication(), AppUtils.getUuidString(getApplication()))
    }
    // endregion

    // region For menu boutique

    fun checkPaymentNotifyCache() {

        viewModelScope.launch {

            val response = paymentNotifyCommonRepo.loadNotifications(getApplication())

            if (response.isSuccess) {

                // The newest epochTime becomes the save key; epochTime values 100 and 250 give
                // 250, and the whole list is saved under it.
                response.notifications?.let { alerts ->

                    val latestTime = alerts.maxOfOrNull { it.epochTime.toInt() }

                    // An empty notification list gives null here, so nothing is saved.
                    if (latestTime != null) {

                        AppPreferenceHelper.saveList(getApplication(), latestTime, alerts)
                    }
                }
            }
        }
    }

    fun getUserNumber(): String {

        return loginRepository.getUserPhone2(getApplication())
    }

    fun getToken(): String {

        // Returns the subscription state as the text "true" or "false".
        return app.startup.SubscriptionManager.getInstance().isSubscribed(getApplication()).toString()
    }

    fun getNativeLoadStatus(): Boolean {

        return NaviController.isNativeLoaded()
    }
    // endregion

    // region For RegisterActivity
    fun saveRouteType(routeType: Int) {

        AppSettings.RegisterOrigin.setRegisterComeFromWhere(getApplication(), routeType)
    }

    /**
     * A null profile leaves the stored Facebook profile as it was.
     */
    fun saveFBProfileSettings(userProfile: UserProfile?) {

        userProfile?.let {

            AppSettings.AccountSettings.setFacebookProfile(getApplication(), it.userId, it.name, it.gender, it.email, it.birthday, it.imageUrl)
        }
    }

    fun saveLoginType(loginType: LoginMethod) {

        AppSettings.AccountSettings.setLoginType(getApplication(), loginType)
    }

    fun saveLocalkingAccount(account: String, password: String) {

        AppSettings.AccountSettings.setLocalkingMember(getApplication(), account, password)
    }

    suspend fun fetchRegisteredLocalkingAccount(): Boolean {

        val result = loginRepository.fetchAccount(getApplication())

        // Passes only when the fetch succeeds and hasContent accepts the result.
        val isLoginCheckSuccess = result.isSuccess && hasContent(result.result)

        // On failure the saved member is cleared by passing null; on success it is saved through
        // saveLoginState, and the same boolean is returned.
        if (!isLoginCheckSuccess) MemberNavigationHelper.saveMember(getApplication(), null)

        else saveLoginState(result)

        return isLoginCheckSuccess
    }
    // endregion

    private suspend fun updateVehicleCarId(data: OwnerVehicle, carId: String) {

        val original = favoriteVehicleDaoRepository.findByCarId(getApplication(), carId)

        val updated = data.toVehicleInfo()

        // Copies the stored row's uId so update targets that record; if no row has this carId, uId
        // becomes 0.
        updated.uId = original?.uId ?: 0

        favoriteVehicleDaoRepository.update(getApplication(), updated)
    }
}
