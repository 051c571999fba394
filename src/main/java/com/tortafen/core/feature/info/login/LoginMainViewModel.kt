/*
 * Backs the login flow: it calls auth, vehicle, group and parking-notification APIs, and keeps
 * login state, credentials and session flags in preferences. Network calls switch to IO with
 * withContext, while the fire-and-forget methods run in viewModelScope. refreshLoginState decides
 * the stored logged-in flag from the group result. syncVehicles merges the first car-like and the
 * first motorcycle entry from the server into the local favourite store. The class holds no
 * in-memory state, so everything it shares with the rest of the app goes through preferences and
 * the favourite repository.
 */
package com.tortafen.core.feature.info.login

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.tortafen.NaviKingApp
import com.tortafen.R
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.LoginCredentials
import com.tortafen.model.MemberInfoResult
import com.tortafen.model.json.RegisterFacebookRequest
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.navi.NaviState
import com.tortafen.navi.NaviVehicles

import payment.PaymentNotifyCommonRepo

import vehicle.VehicleHelper
import vehicle.VehicleKind

import ui.PopupHelper

import routeplan.RoutePlanConfig

import favorite.FavoriteVehicleDaoRepository

import mapper.toFavorite

import api.ApiClient

import subscription.OfficialSubscriptionUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.navi.guidance.RouteType

import vehicleinfo.CarInfoNewRepository

import category.VehicleCategory

import upload.UploadResult

import account.LoginType

import util.ConnectionChecker
import util.DeviceUtils
import util.ParkingNotificationHelper
import prefs.PermissionPrefs
import util.TimeHelper

import group.GetGroupUseCase

import auth.LoginRepository

import settings.AppSettings

import session.SessionNotifier

class LoginMainViewModel(
    application: Application,

    private val loginRepository: LoginRepository,
    private val officialSubscriptionUseCase: OfficialSubscriptionUseCase,
    private val paymentNotifyCommonRepo: PaymentNotifyCommonRepo,
    private val favoriteVehicleDaoRepository: FavoriteVehicleDaoRepository,
    private val carInfoNewRepository: CarInfoNewRepository,
    private val getGroupUseCase: GetGroupUseCase,
) : AndroidViewModel(application) {

    fun savedToken() = loginRepository.getSavedToken(getApplication())
    /**
     * Only the success flag is returned; member info is saved through saveMemberInfo on the main
     * dispatcher, and only when the fetch succeeded, so a failed fetch leaves stored data
     * untouched.
     */
    suspend fun loadMemberInfo() =
        loginRepository.fetchMemberInfo(getApplication()).also { m ->
            if (m.isSuccess) saveMemberInfo(m)
        }.isSuccess

    suspend fun loadVehicleInfo() = withContext(Dispatchers.IO) {
        ApiClient.VehicleApi.getVehicleInfo(getApplication())
    }

    suspend fun loadDeviceStatus() = withContext(Dispatchers.IO) {
        ApiClient.AuthApi.fetchDeviceStatus(getApplication(), DeviceUtils.getDeviceId(getApplication()))
    }

    fun settingValue() = AppSettings.getSettingValue(getApplication())
    fun isNavigating() = NaviState.isNavigating()

    fun setVehicleType(type: Int) {
        PermissionPrefs.CarPrefs.setVehicleType(getApplication(), type)
    }

    /**
     * A null argument writes nothing, so earlier saved credentials stay in place.
     */
    fun saveLoginInfo(info: LoginCredentials?) {
        info?.let {
            PermissionPrefs.UserPrefs.saveLogin(
                getApplication(),
                it.account,
                it.token,
                it.refreshToken,
                it.nickname,
                it.avatar,
                it.memberId
            )
        }
    }

    fun setLoginType(loginType: LoginType) =
        PermissionPrefs.UserPrefs.setLoginType(getApplication(), loginType)

    fun setLoginCredentials(userId: String, secret: String) =
        PermissionPrefs.UserPrefs.setLoginCredentials(getApplication(), userId, secret)

    suspend fun registerFacebook(request: RegisterFacebookRequest) =
        loginRepository.registerFacebook(getApplication(), request)

    /**
     * The check uses == true, so only an empty list logs the user out; a null vehicleList takes
     * the logged-in branch like a non-empty one.
     */
    private fun handleLoginResult(r: UploadResult.Success) {
        val data = r.data
        if (data.vehicleList?.isEmpty() == true) {
            PermissionPrefs.LoginPrefs.setLoggedIn(getApplication<NaviKingApp>(), false)
            SessionNotifier.clearSession(getApplication<NaviKingApp>())
        } else {
            PermissionPrefs.LoginPrefs.setLoggedIn(getApplication<NaviKingApp>(), true)
            PermissionPrefs.LoginPrefs.setMemberSynced(getApplication<NaviKingApp>(), true)
            SessionNotifier.saveSession(getApplication<NaviKingApp>())

            val last =
                PermissionPrefs.LoginPrefs.lastPopupTime(getApplication<NaviKingApp>())
            // The popup is skipped whenever TimeHelper.isExpired(last) is true; the stored time is
            // renewed only in the onOkay callback below.
            if (TimeHelper.isExpired(last)) return

            // A missing errorInfo or message formats the warning with an empty string.
            val msg = r.data.errorInfo?.message ?: ""
            PopupHelper.showPopup(
                data, getApplication<NaviKingApp>(),
                getApplication<NaviKingApp>().getString(R.string.popup_warning, msg),
                onOkay = {
                    PermissionPrefs.LoginPrefs.setLastPopupTime(
                        getApplication<NaviKingApp>(), System.currentTimeMillis()
                    )
                })
        }
    }

    /**
     * Defaults to the main dispatcher, so callers on IO still save on the main thread unless they
     * pass another dispatcher.
     */
    private suspend fun saveMemberInfo(
        m: MemberInfoResult, dispatcher: CoroutineDispatcher = Dispatchers.Main
    ) = withContext(dispatcher) {
        ConnectionChecker.saveMember(
            getApplication(), m.memberInfo
        )
    }

    /** 使用者登入API */
    suspend fun login(
        context: Context,
        loginType: LoginType,
        userName: String = "",
        userPwd: String = "",
        loginCredentials: LoginCredentials? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) = withContext(dispatcher) {
        // Username and password default to empty strings, so credential-based login types can pass
        // only loginCredentials.
        ApiClient.AuthApi.loginRequest(context, loginType, userName, userPwd, loginCredentials)
    }

    /** 更新車輛資訊 */
    fun syncVehicles() {
        viewModelScope.launch {
            // The local list is read once, before any insert, and both the car check and the
            // motorcycle check use this snapshot.
            val localList = favoriteVehicleDaoRepository.getAll(getApplication())
            val result = carInfoNewRepository.fetchVehicles(getApplication())

            if (result.isSuccess) {
                // Only the first car-like vehicle is used; its powerOptionString is derived from
                // powerOption before toFavorite converts it.
                val car = result.vehicles?.firstOrNull { isCarLike(it) }
                car?.powerOption?.let {
                    car.powerOptionString = VehicleHelper.powerOptionString(it)
                }

                val carId = car?.carId.orEmpty()
                // Computed before the insert below, so it reports whether the car's id was already
                // stored; a null car yields the empty id.
                val firstLogin = isNotFavorite(carId)
                car?.let {
                    val carNew = it.toFavorite()
                    if (localList.any { fav -> fav.carId == carNew.carId }) {
                        // A vehicle with a null carId is neither updated nor inserted on this
                        // path.
                        it.carId?.let { id ->
                            updateFavorite(it, id)
                        }
                    } else {
                        favoriteVehicleDaoRepository.insert(getApplication(), carNew)
                    }
                }

                // Without a motorcycle the coroutine ends here; the car was already written above.
                val motorcycle =
                    result.vehicles?.firstOrNull { isMotorcycle(it) } ?: return@launch
                val motorNew = motorcycle.toFavorite()
                if (localList.any { it.carId == motorNew.carId }) {
                    motorcycle.carId?.let { updateFavorite(motorcycle, it) }
                } else {
                    favoriteVehicleDaoRepository.insert(getApplication(), motorNew)
                }

                // The kind is set from the model only when the car was not yet stored and the
                // motorcycle has a non-blank plate number.
                if (firstLogin && !motorcycle.vehicleNo.isNullOrBlank()) {
                    motorcycle.applyVehicleKind(motorcycle.model)
                }
            }
        }
    }

    /**
     * Although suspend, it only launches a job in viewModelScope and returns without waiting for
     * the group request.
     */
    suspend fun refreshLoginState() {
        viewModelScope.launch {
            val result = getGroupUseCase.execute(getApplication())

            when (result) {
                is UploadResult.Success -> {
                    handleLoginResult(result)
                }

                is UploadResult.Failure -> {
                    // A failed group request always clears the logged-in flag before handling the
                    // error.
                    PermissionPrefs.LoginPrefs.setLoggedIn(
                        getApplication<NaviKingApp>(), isLogin = false
                    )

                    result.handleError()
                }
            }
        }
    }

    /**
     * Returns null when the request fails, the list is missing or no car-like vehicle exists.
     * Returns Unit when that car lacks height, weight or width. Otherwise it returns the result of
     * NaviVehicles.setVehicle.
     */
    suspend fun applyVehicleNavSettings(dispatcher: CoroutineDispatcher = Dispatchers.IO) =
        withContext(dispatcher) {
            val res = ApiClient.VehicleApi.getVehicleList(getApplication())
            if (!res.isSuccess) return@withContext null

            val vehicles =
                res.vehicles ?: return@withContext null

            val firstCar =
                vehicles.firstOrNull { isCarLike(it) } ?: return@withContext null

            val h = firstCar.height ?: return@withContext Unit
            val w = firstCar.weight ?: return@withContext Unit
            val width = firstCar.width ?: return@withContext Unit

            // The link flag is true only when the route-plan vehicle type matches this car's type
            // and dortaTecLink is true; null counts as false.
            val isDortaTecLink =
                currentVehicleType() == firstCar.vehicleType && firstCar.dortaTecLink == true

            NaviVehicles.setVehicle(
                getApplication(), isDortaTecLink, h, w, width
            )
        }

    fun updateParkingNotifications() {
        viewModelScope.launch {
            val res = paymentNotifyCommonRepo.fetchParkingNotifications(getApplication())
            if (!res.isSuccess) return@launch

            val items =
                res.items
            // Takes the largest count after toInt, e.g. counts 3 and 7 give 7; a null or empty
            // list gives null and nothing is shown.
            val maxEnd = items?.maxOfOrNull { it.count.toInt() }

            if (maxEnd != null && items != null) {
                ParkingNotificationHelper.show(getApplication(), maxEnd, items)
            }
        }
    }

    /**
     * Car-like means the VehicleCategory codes for car, van or truck; motorcycles are matched
     * against RoutePlanVehicle values instead.
     */
    private fun isCarLike(v: OwnerVehicle): Boolean =
        v.vehicleType == VehicleCategory.CAR.code ||
                v.vehicleType == VehicleCategory.VAN.code ||
                v.vehicleType == VehicleCategory.TRUCK.code

    private fun isMotorcycle(vehicle: OwnerVehicle): Boolean {
        val type = vehicle.vehicleType
        return type == RoutePlanVehicle.RP_VEHICLE_MOTOR.value
                || type == RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
    }

    /**
     * The result depends only on kind; any kind not listed falls back to RP_VEHICLE_CAR.
     */
    private fun RoutePlanVehicle.mapVehicleFromKind(kind: VehicleKind) = when (kind) {
        VehicleKind.CAR -> RoutePlanVehicle.RP_VEHICLE_CAR
        VehicleKind.SCOOTER -> RoutePlanVehicle.RP_VEHICLE_MOTOR
        VehicleKind.BIG_BIKE -> RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR
        VehicleKind.TRUCK -> RoutePlanVehicle.RP_VEHICLE_TRUCK
        VehicleKind.BIG_TRUCK -> RoutePlanVehicle.RP_VEHICLE_HEAVY_TRUCK
        else -> RoutePlanVehicle.RP_VEHICLE_CAR
    }

    /**
     * Reads the stored route-plan setting for ROUTE_TYPE_PLAN_0; if no value is stored, the !!
     * throws NullPointerException.
     */
    private fun currentVehicleType(): Int {
        val setting = RoutePlanConfig(RouteType.ROUTE_TYPE_PLAN_0)
        val key = setting.planKey()
        return RoutePlanVehicle.RP_VEHICLE_CAR.mapVehicleFromKind(
            VehicleHelper.kindOf(getApplication(), PermissionPrefs.getRoutePlanSetting(getApplication(), key)!!)
        ).value
    }

    // The plate colour decides between an ordinary scooter and a heavy motorcycle
    private fun OwnerVehicle.applyVehicleKind(model: String?) {
        // Either of the two listed model values gives RP_VEHICLE_MOTOR; any other value, including
        // null, gives RP_VEHICLE_HEAVY_MOTOR.
        vehicleType = if (model in listOf("白牌", "綠牌")) {
            RoutePlanVehicle.RP_VEHICLE_MOTOR.value
        } else {
            RoutePlanVehicle.RP_VEHICLE_HEAVY_MOTOR.value
        }
    }

    /**
     * Reads the store again instead of using the snapshot from syncVehicles, so inserts made
     * earlier are visible.
     */
    private suspend fun isNotFavorite(carId: String): Boolean {
        val list = favoriteVehicleDaoRepository.getAll(getApplication())
        return list.none { it.carId == carId }
    }

    private suspend fun updateFavorite(car: OwnerVehicle, carId: String) {
        val app: Application = getApplication()
        val existing = favoriteVehicleDaoRepository.findByCarId(app, carId)
        // The server data replaces the stored record, but powerOption is copied from the existing
        // entry so a locally kept power option survives the update.
        car.toFavorite().apply {
            powerOption = existing.powerOption
        }.also {
            favoriteVehicleDaoRepository.update(app, it)
        }
    }
}
