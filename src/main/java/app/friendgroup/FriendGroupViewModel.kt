/*
 * Runs the create-group and join-group flows for the friend-group screen. Each submit method first
 * checks the network through executeIfNetworkAvailable, then validates the input locally, and only
 * then launches a viewModelScope coroutine that calls the matching use case. Results are reported
 * in two ways: uiState, a single StateFlow changed atomically with update and copy, carries the
 * loading flag, the network flag and the failure dialog; on success, the SharedFlows deliver an
 * analytics event and the use case's returned value. Membership queries skip this flow and read
 * ContextDataProvider directly.
 */
package app.friendgroup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.context.ContextDataProvider
import app.data.ContextSettings
import app.group.list.executeIfNetworkAvailable
import app.group2.CreateGroupUseCase
import app.group2.JoinGroupUseCase
import identity.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FriendGroupViewModel(
    application: Application,
    private val memberRepository: ContextDataProvider,
    private val createGroupUseCase: CreateGroupUseCase,
    private val joinGroupUseCase: JoinGroupUseCase,
    private val settingRepository: ContextSettings
) : AndroidViewModel(application) {

    private  val _uiState = MutableStateFlow(FriendGroupMainUiState())

    val uiState: StateFlow<FriendGroupMainUiState> = _uiState.asStateFlow()

    /**
     * No other path in this class clears showFailDialogFlag, so the UI must call this with false
     * to dismiss the dialog.
     */
    fun setShowFailDialog(flag: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(showFailDialogFlag = flag)
        }
    }

    fun setNetworkUnavailable(flag: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(isNetworkUnavailable = flag)
        }
    }

    fun isInGroup(): Boolean {
        return memberRepository.isEnabled(getApplication())
    }

    fun getCurrentGroupName(): String {
        return memberRepository.getSubtitle(getApplication())
    }

    /**
     * When offline, only isNetworkUnavailable is set; the name is not validated and the use case
     * is not called.
     */
    fun submitCreateGroup(groupName: String) {
        executeIfNetworkAvailable(
            block = { validateAndCreateGroup(groupName) },
            onUnavailable = { showCreateNetworkError() }
        )
    }

    private fun validateAndCreateGroup(groupName: String) {
        if (isValidGroupName(groupName)) {
            createGroupRemote(groupName)
        } else {
            showFailDialog("群組名稱錯誤")
        }
    }

    private fun isValidGroupName(name: String): Boolean {
        // Only an upper bound is checked: an empty name passes, 100 characters pass, and 101
        // characters fail.
        return name.length <= 100
    }

    private fun createGroupRemote(groupName: String) {
        viewModelScope.launch {
            // Clears any earlier offline flag and shows loading before the suspending call.
            _uiState.update { it.copy(isNetworkUnavailable = false, isLoading = true) }
            val result = createGroupUseCase.createGroup(getApplication(), groupName)
            when (result) {
                is Result.Success -> {
                    _uiState.update { it.copy(isNetworkUnavailable = false, isLoading = false) }
                    // Loading is cleared before these emits, unlike the join flow, which emits
                    // first.
                    _analyticsEvents.emit(
                        Pair("group_create", Bundle())
                    )
                    _groupResult.emit(result.value)
                }
                is Result.Fail -> {
                    // The use case's failure value is ignored here; the message is always the same
                    // fixed text.
                    _uiState.update {
                        it.copy(
                            isNetworkUnavailable = false,
                            isLoading = false,
                            showFailDialogFlag = true,
                            failMsg = "建立群組失敗"
                        )
                    }
                }
            }
        }
    }

    private fun showCreateNetworkError() {
        _uiState.update {
            it.copy(isNetworkUnavailable = true)
        }
    }

    /**
     * Shared by both validation failures; it leaves isNetworkUnavailable unchanged.
     */
    private fun showFailDialog(message: String) {
        _uiState.update {
            it.copy(
                isLoading = false,
                showFailDialogFlag = true,
                failMsg = message
            )
        }
    }

    fun submitJoinGroup(groupCode: String) {
        executeIfNetworkAvailable(
            block = { validateAndJoinGroup(groupCode) },
            onUnavailable = { showJoinNetworkError() }
        )
    }

    /**
     * Created with no replay or buffer, so a value emitted while nothing collects is dropped, and
     * emit suspends until every active collector has taken it.
     */
    private val _groupResult = MutableSharedFlow<Any?>()
    val groupResult: SharedFlow<Any?> = _groupResult.asSharedFlow()

    private val _analyticsEvents = MutableSharedFlow<Pair<String, Bundle>>()
    val analyticsEvents: SharedFlow<Pair<String, Bundle>> = _analyticsEvents.asSharedFlow()

    private fun validateAndJoinGroup(groupCode: String) {
        if (isValidGroupCode(groupCode)) {
            joinGroupRemote(groupCode)
        } else {
            showFailDialog("群組碼錯誤")
        }
    }

    private fun isValidGroupCode(code: String): Boolean {
        // matches requires the whole string to fit, so "12345678" passes while "1234567" and
        // "123456789" fail.
        val codeRg = Regex("""\d{8}""")
        return codeRg.matches(code)
    }

    private fun joinGroupRemote(groupCode: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isNetworkUnavailable = false, isLoading = true) }
            val res = joinGroupUseCase.joinGroup(getApplication(), groupCode)
            when (res) {
                is Result.Success -> {
                    // Sync is switched on before any event is emitted, so collectors of
                    // groupResult see it already enabled.
                    settingRepository.setSyncEnabled(getApplication(), true)
                    _analyticsEvents.emit(
                        Pair(
                            "group_add_invite_code",
                            Bundle())
                    )
                    _groupResult.emit(res.value)
                    // Because the emits above can suspend, isLoading stays true until every
                    // groupResult collector has received the value.
                    _uiState.update { it.copy(isNetworkUnavailable = false, isLoading = false) }
                }
                is Result.Fail -> {
                    _uiState.update {
                        it.copy(
                            isNetworkUnavailable = false,
                            isLoading = false,
                            showFailDialogFlag = true,
                            failMsg = res.value as String
                        )
                    }
                }
            }
        }

    }

    private fun showJoinNetworkError() {
        _uiState.update {
            it.copy(isNetworkUnavailable = true)
        }
    }

    companion object

}
