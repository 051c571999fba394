/*
 * Backs the main screen: it exposes loading, tab and coupon LiveData plus a stream of one-shot
 * NaviEvent values, and keeps the chosen route entry and an open flag in memory. Creating it
 * starts a notification fetch whose newest timestamp is saved with the list. Session refresh,
 * coupon loading and entry setting run in viewModelScope and report back through LiveData or by
 * emitting on the shared flow. That flow has no replay, so events emitted while nothing collects
 * are dropped. The nested factory builds it from the application and its four collaborators.
 */
package app.main

import app.parse.CheckResultParser
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.auth.LoginOutcome
import app.extensions.getEngine
import app.extensions.getString2
import app.extensions.isNetworkAvailable
import app.extensions.toTargetPoint
import app.loader.AppDataLoader
import app.navigation2.RouteConfig
import app.session.SessionManager
import app.navi.core.AppStartupHelper
import app.sync2.LocalVehicleSource
import group.tracking.GroupLocationTracker
import com.tortafen.model.TargetPoint
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.EntryType
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.utility.AppPreferenceHelper
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.OnceFlagStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class MainViewModel(
    application: Application,
    private val logOutUseCase: SessionManager,
    private val paymentNotifyCommonRepository: AppDataLoader,
    private val favoriteVehicleDaoRepository: LocalVehicleSource,
    private val couponRepository: AppStartupHelper
) : AndroidViewModel(application) {

    private val mutableLoading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Holds an InfoTab ordinal rather than the enum, so observers must map the number back to a
     * tab.
     */
    private val mutableFlipper = MutableLiveData<Int>()

    val flipper: LiveData<Int> = mutableFlipper

    /**
     * Filled only by loadCoupons, and only when the network check passes.
     */
    private val mutableParkingCount = MutableLiveData<CheckResultParser?>()

    val parkingCount: LiveData<CheckResultParser?> = mutableParkingCount

    private val eventFlow = MutableSharedFlow<NaviEvent>()
    val events: SharedFlow<NaviEvent> = eventFlow.asSharedFlow()

    private val mutableNavigation = MutableStateFlow(Unit)
    private val navigation : StateFlow<Unit> = mutableNavigation.asStateFlow()

    /**
     * Backs runWithKey; its per-key state lives as long as this view model.
     */
    private val sessionHelper = OnceFlagStore()

    private var isOpen = false

    /**
     * Set only by setEntry and read by getTargetPoint and isGoHomeEntry.
     */
    private var routeInfo: RouteConfig? = null
    private var entryType = EntryType.ENTRY_TYPE_DEFAULT

    /**
     * Starts the notification fetch as soon as the view model is constructed.
     */
    init {
        loadParkingCount()
    }

    /**
     * Logged-in users get SETTING and guests get MEMBER, the reverse of defaultFlipper's choice.
     */
    val settingFlipper: UIInfoMain.InfoTab
        get() =
            if (MemberNavigationHelper.isLoggedIn(getApplication()))
                UIInfoMain.InfoTab.SETTING
            else UIInfoMain.InfoTab.MEMBER

    val defaultFlipper: UIInfoMain.InfoTab
        get() = if (isMemberMode()) UIInfoMain.InfoTab.MEMBER
                else UIInfoMain.InfoTab.SEARCH

    fun isOpen(): Boolean = isOpen

    fun setOpen(open: Boolean) {
        isOpen = open
    }

    fun isNotificationAllowed(ctx: Context): Boolean {
        return AppPreferenceHelper.hasUnreadUpdates(ctx)
    }

    /**
     * A stored version of 2 returns true, while 3 or more returns false.
     */
    fun isWithinLimit(): Boolean =
        couponRepository.getStoredVersion(getApplication()) < 3

    fun isTrackingEnabled(): Boolean =
        AppSettings.ViewedNotices.hasViewedSettingNews(getApplication())

    fun isMemberMode(): Boolean = MemberNavigationHelper.isLoggedIn(getApplication())

    fun isGoHomeEntry(): Boolean = entryType == EntryType.ENTRY_TYPE_GO_HOME

    /**
     * With no entry set yet, this returns the empty target point instead of null.
     */
    fun getTargetPoint(): TargetPoint =
        routeInfo?.toTargetPoint()
            ?: TargetPointUtil.TargetPointFactory.empty

    fun setMainFlipper(mainFlipper: UIInfoMain.InfoTab) {
        this.mutableFlipper.value = mainFlipper.ordinal
    }

    /**
     * Runs on IO, so it uses postValue; when offline nothing is posted and the previous value
     * stays.
     */
    fun loadCoupons() = viewModelScope.launch(Dispatchers.IO) {
        if (isNetworkAvailable()) {
            mutableParkingCount.postValue(couponRepository.prepareData(getApplication()))
        }
    }

    fun refreshCoupons(ctx: Context) {
        couponRepository.setLastStartMode(ctx)
    }

    fun refreshLogin() {
        viewModelScope.launch {
            mutableLoading.value = true

            // Success and None both clear user data and emit LogoutEvent, while Failed or a null
            // result only emits a toast.
            when (logOutUseCase.refreshSession(getApplication())) {
                is LoginOutcome.LoginOutcomeSuccess -> clearUserData()
                is LoginOutcome.LoginOutcomeNone -> clearUserData()
                LoginOutcome.LoginOutcomeFailed, null -> eventFlow.emit(
                    NaviEvent.ShowToastEvent(getString2(R.string.not_connect_internet))
                )
            }
            // Reached after either branch, so the spinner is cleared even after the toast event.
            mutableLoading.value = false

        }
    }

    fun setEntry(info: RouteConfig, type: EntryType) {
        viewModelScope.launch {
            this@MainViewModel.routeInfo = info
            this@MainViewModel.entryType = type
            
            // An entry whose size is zero asks the screen to set home or company for this type;
            // otherwise GotoBtnEvent is emitted from a separate coroutine.
            if (this@MainViewModel.routeInfo?.isSizeZero() == true) {
                eventFlow.emit(NaviEvent.StartToSetHomeOrCompanyEvent(type))
            } else {
                emitClearEvent()
            }
        }
    }

    fun clearTracking() {
        AppSettings.ViewedNotices.markSettingNewsViewed(getApplication())
    }

    /**
     * The callback runs at once with whatever consumeOnce returns for this key and flag.
     */
    fun runWithKey(key: String, z: Boolean, execute: (Boolean) -> Unit) {
        execute.invoke(sessionHelper.consumeOnce(key, z))
    }

    private fun emitClearEvent() {
        viewModelScope.launch {
            eventFlow.emit(NaviEvent.GotoBtnEvent)
        }
    }

    /**
     * Local vehicles, group tracking and the birthday go first, so LogoutEvent collectors see the
     * cleared state; the birthday step is skipped when no engine exists.
     */
    private suspend fun clearUserData() {
        favoriteVehicleDaoRepository.clearAll(getApplication())
        GroupLocationTracker.stopTracking(getApplication())
        getEngine()?.systemEngine?.clearUserBirthday() // clear member birthday
        eventFlow.emit(NaviEvent.LogoutEvent)
    }

    private fun loadParkingCount() {
        viewModelScope.launch {
            val response = paymentNotifyCommonRepository.loadNotifications(getApplication())
            // A failed response returns without saving anything.
            if (!response.isSuccess) {
                return@launch
            }

            val list = response.notifications
            // A null or empty list gives no maximum and saves nothing; epoch times 100 and 250
            // save 250 with the full list.
            list?.maxOfOrNull { it.epochTime.toInt() }?.let { epochTime ->
                AppPreferenceHelper.saveList(getApplication(), epochTime, list)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.coroutineContext.cancel()
    }

    class Factory(
        private val application: Application,
        private val logOutUseCase: SessionManager,
        private val repository: AppDataLoader,
        private val favoriteVehicleDaoRepository: LocalVehicleSource,
        private val couponRepository: AppStartupHelper
    ) : ViewModelProvider.AndroidViewModelFactory(application) {

        /**
         * Always builds a MainViewModel, whatever modelClass asks for, and passes repository as
         * the notification loader.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(application, logOutUseCase, repository, favoriteVehicleDaoRepository, couponRepository) as T
        }
    }

    companion object
}
