/*
 * Runs the create-group and join-group flows for a screen. Each input is checked locally before a
 * use case is called in viewModelScope, and the outcome lands in a single UiState flow. One-off
 * events go out on two separate flows: results on resultFlow and analytics on analyticsFlow. Both
 * are shared flows without replay, so a value emitted while nothing is collecting is lost.
 */
package com.tortafen.feature.group.main

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import member.MemberRepository
import guard.ActionGuard
import state.UiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.SettingRepository
import result.UploadResult
import usecase.AddGroupUseCase
import usecase.CreateGroupUseCase

class FriendGroupMainViewModel(
    application: Application,
    private val memberRepository: MemberRepository,
    private val createGroupUseCase: CreateGroupUseCase,
    private val addGroupUseCase: AddGroupUseCase,
    private val settingRepository: SettingRepository
) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(UiState())
    /**
     * Every change goes through update with copy, so each change alters only the fields it names
     * and keeps the rest.
     */
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * Carries the value from a successful UploadResult; typed Any because the create and join use
     * cases emit their own result values.
     */
    private val _resultFlow = MutableSharedFlow<Any>()
    val resultFlow: SharedFlow<Any> = _resultFlow.asSharedFlow()

    /**
     * Each event is a name with an empty Bundle, for example "group_create" after a successful
     * create.
     */
    private val _analyticsFlow = MutableSharedFlow<Pair<String, Bundle>>()
    val analyticsFlow: SharedFlow<Pair<String, Bundle>> = _analyticsFlow.asSharedFlow()

    /**
     * A getter with no backing field, so every read asks the repository again.
     */
    val groupCode get() = memberRepository.getGroupCode(getApplication())

    fun isInGroup(): Boolean {
        return memberRepository.isInGroup(getApplication())
    }

    /**
     * The guard receives both lambdas: the validating action and a fallback that only raises the
     * progress flag.
     */
    fun createGroup(groupName: String) {
        ActionGuard.runIfAllowed(
            scope = this,
            action = {
                if (isValidGroupName(groupName)) {
                    launchCreateGroup(groupName)
                } else {
                    postError("群組名稱錯誤")
                }
            },
            disabledAction = {
                _uiState.update { it.copy(progressVisible = true) }
            }
        )
    }

    /**
     * Follows the same pattern as createGroup, but validates the text with the invite-code pattern
     * instead of the name length.
     */
    fun joinGroup(groupCode: String) {
        ActionGuard.runIfAllowed(
            scope = this,
            action = {
                if (matchesInviteCode(groupCode)) {
                    launchJoinGroup(groupCode)
                } else {
                    postError("群組碼錯誤")
                }
            },
            disabledAction = {
                _uiState.update { it.copy(progressVisible = true) }
            }
        )
    }

    fun setDialogVisible(visible: Boolean) {
        _uiState.update { it.copy(dialogVisible = visible) }
    }

    fun setProgressVisible(visible: Boolean) {
        _uiState.update { it.copy(progressVisible = visible) }
    }

    private fun launchCreateGroup(groupName: String) {
        viewModelScope.launch {
            // Before the suspend call, the progress flag is replaced by the loading flag.
            _uiState.update { it.copy(progressVisible = false, loading = true) }
            val result = createGroupUseCase(getApplication(), groupName)
            when (result) {
                is UploadResult.Success -> {
                    _uiState.update { it.copy(progressVisible = false, loading = false) }
                    _analyticsFlow.emit(Pair("group_create", Bundle()))
                    // The state is reset before the emits, so the UI stops loading even while emit
                    // waits for collectors.
                    _resultFlow.emit(result.value)
                }

                is UploadResult.Failure -> {
                    _uiState.update {
                        it.copy(
                            progressVisible = false,
                            loading = false,
                            dialogVisible = true,
                            errorMessage = "建立群組失敗"
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    private fun launchJoinGroup(inviteCode: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(progressVisible = false, loading = true) }
            val result = addGroupUseCase(getApplication(), inviteCode)
            when (result) {
                is UploadResult.Success -> {
                    // The joined flag is persisted before any event is emitted.
                    settingRepository.setGroupJoined(getApplication(), true)
                    _analyticsFlow.emit(Pair("group_add_invite_code", Bundle()))
                    _resultFlow.emit(result.value)
                    // Loading is cleared only after both emits return, which can wait on slow
                    // collectors.
                    _uiState.update { it.copy(progressVisible = false, loading = false) }
                }

                is UploadResult.Failure -> {
                    _uiState.update {
                        it.copy(
                            progressVisible = false,
                            loading = false,
                            dialogVisible = true,
                            errorMessage = result.message
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    private fun matchesInviteCode(code: String): Boolean {
        // matches needs the whole string to fit, so "12345678" passes while "1234567" and
        // "1234-5678" fail.
        return code.matches(Regex("\\d{$INVITE_CODE_LENGTH}"))
    }

    private fun isValidGroupName(name: String): Boolean {
        // Length is counted in UTF-16 chars, so an empty name passes and 101 chars fails.
        return name.length <= GROUP_NAME_LENGTH
    }

    /**
     * The progress flag is left unchanged, so a raised progress indicator stays visible beside the
     * error dialog.
     */
    private fun postError(message: String) {
        _uiState.update {
            it.copy(
                loading = false,
                dialogVisible = true,
                errorMessage = message
            )
        }
    }

    companion object {
        const val INVITE_CODE_LENGTH = 8
        const val GROUP_NAME_LENGTH = 100
    }
}
