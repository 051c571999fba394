/*
 * Backs the car main screen: it exposes one-shot events through SharedFlows, a polled navigation
 * flag through LiveData, and dialog visibility through a StateFlow of AutoMainUiState.
 * checkAndRefresh wraps a group lookup with true and then false on isNaviFlag, and emitRouteResult
 * turns a successful response into a CaptionState. All emissions run in viewModelScope, so they
 * stop when the ViewModel is cleared. The event flows keep no replay, so collectors must be
 * subscribed before an emit or the event is lost.
 */
package app.feature

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.auto.session.CarSession
import app.dortatec.JunctionIconProvider
import app.display.amber.AmberStyle
import app.display.amber.VoiceTypeResolver
import app.group.model.GroupDataResponse
import app.group2.ListGroupsUseCase
import app.license.LicenseRepository
import app.navi.core.NaviStopMonitor
import app.voice.tts.VoiceRepository
import caption.CaptionState
import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.utility.AppSettings
import identity.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AutoMainViewModel(
    application: Application,
    private val getGroupUseCase: ListGroupsUseCase,
    private val esgRepository: NaviStopMonitor,
    private val memberHelperRepositoryImpl: LicenseRepository,
    private val prefSettingVoiceLanguageRepository: VoiceRepository,
) : AndroidViewModel(application) {

    companion object {}

    // 取得車機語音設定
    private val voiceHelper = VoiceTypeResolver(
        memberHelperRepositoryImpl,
        prefSettingVoiceLanguageRepository,
    )

    //region Features

    // ---------------------------------------------------------
    // 一次性的事件，使用 MutableSharedFlow
    // ---------------------------------------------------------
    //region 事件

    // 結束 App 事件
    private val _finishAppFlow = MutableSharedFlow<UiEvent>()
    /**
     * A default MutableSharedFlow has replay 0 and no buffer, so emit suspends until every current
     * collector takes the value, and an event sent with no collector is dropped.
     */
    val finishAppFlow: SharedFlow<UiEvent> = _finishAppFlow.asSharedFlow()

    private val _mainFlag = MutableSharedFlow<Any>()
    val mainFlag: SharedFlow<Any> = _mainFlag.asSharedFlow()

    // 查詢群組進行中狀態
    private val _isNaviFlag = MutableSharedFlow<Boolean>()
    val isNaviFlag: SharedFlow<Boolean> = _isNaviFlag.asSharedFlow()

    // 更新 App 主畫面狀態
    private val _date = MutableSharedFlow<Unit>()
    val date: SharedFlow<Unit> = _date.asSharedFlow()

    // 自動查路線, 在 CaptionState 依狀態顯示
    private val _resultCaption = MutableSharedFlow<CaptionState>()
    val resultCaption: SharedFlow<CaptionState> = _resultCaption.asSharedFlow()

    //endregion 事件

    //region 狀態
    // 每 500 毫秒檢查導航狀態, 有變動才發送
    private val _isNaviStateLiveData = liveData {
        // The block runs only while the LiveData has an active observer; the builder cancels it
        // some time after the last observer leaves and restarts it for the next one.
        while (true) {
            val current = isNavigating()
            // latestValue starts null, so the first poll always emits; after that only changes are
            // emitted, e.g. polls true, true, false give true then false.
            if (latestValue != current) {
                emit(current)
            }
            delay(500)
        }
    }
    val isNaviStateLiveData: LiveData<Boolean> = _isNaviStateLiveData

    // 內部可變的 StateFlow：用於更新目前的狀態
    private val _uiState = MutableStateFlow(AutoMainUiState())
    // 對外公開的 StateFlow：UI 只需讀取，不可以直接去修改它的數值
    val uiState: StateFlow<AutoMainUiState> = _uiState.asStateFlow()
    //endregion 狀態

    //endregion Features

    //region Check Navi Route

    fun checkAndRefresh() {
        viewModelScope.launch {

            _isNaviFlag.emit(true)

            // Only Success reaches emitRouteResult, with its value cast to GroupDataResponse; a
            // Fail value is evaluated and discarded.
            when (val result = getGroupUseCase.listGroups(getApplication())) {
                is Result.Fail -> result.value

                is Result.Success -> {
                    emitRouteResult(result.value as GroupDataResponse)
                }
            }

            // Sent only after emitRouteResult returns, which may itself suspend until caption
            // collectors receive the state.
            _isNaviFlag.emit(false)
        }
    }

    /**
     * Checks run in order: an empty member list gives Empty before groupInfo is looked at, and a
     * null memberList skips that test. A null groupInfo returns with no caption. Otherwise the
     * result is Caption when ownerUid equals myUid, else Member.
     */
    private suspend fun emitRouteResult(data: GroupDataResponse) {
        // 群沒有人
        if (data.memberList?.isEmpty() == true) {
            _resultCaption.emit(CaptionState.Empty)
            return@emitRouteResult
        }
        // 未取得群組資訊
        val groupInfo = data.groupInfo ?: return
        // 取得成功, 是否群組成員
        val state =
            if (groupInfo.ownerUid == groupInfo.myUid) CaptionState.Caption(data)
            else CaptionState.Member(data)
        // 自動查路線結果事件
        _resultCaption.emit(state)
    }

    //endregion Check Navi Route

    //region Public Helper

    // 更新 App 主畫面狀態
    fun emitRefresh() {
        viewModelScope.launch {
            _date.emit(Unit)
        }
    }

    fun emitFinishApp() {
        viewModelScope.launch {
            _finishAppFlow.emit(UiEvent.FinishApp)
        }
    }

    /**
     * Returns AppSettings.isShowVrIntroduce for the application context; no other check is made
     * here.
     */
    fun isLocationReady(): Boolean =
        AppSettings.isShowVrIntroduce(getApplication())

    /**
     * Delegates to voiceHelper, built from the license and voice repositories passed to the
     * constructor.
     */
    fun getVoiceSettings(): AmberStyle = voiceHelper.getVoiceType()

    /**
     * True only when the shared navigation state is NAVIGATING and CarSession reports no in-car
     * navigation. The LiveData above polls it every 500 ms.
     */
    private fun isNavigating(): Boolean {
        return JunctionIconProvider.getNavigationState() == NavigationService.NavigationState.NAVIGATING &&
                !CarSession.isNavigatingInCar(getApplication())
    }

    // ---------------------------------------------------------
    // 封裝 MutableStateFlow
    // ---------------------------------------------------------
    // 通知 UI 顯示「確認結束對話框」
    fun showFinishDialog() {
        // update re-applies the copy if another change lands at the same time, so other fields of
        // the state are kept.
        _uiState.update { current -> current.copy(isShowFinishDialog = true) }
    }

    fun hideFinishDialog() {
        _uiState.update { current -> current.copy(isShowFinishDialog = false) }
    }
    //endregion Public Helper
}
