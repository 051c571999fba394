/*
 * Drives the voice selection screen by building the Mandarin, Taiwanese Hokkien and English voice
 * lists into a LanguageUiState StateFlow and by answering VoiceSelectionCallback events. Selecting
 * a voice looks it up and recomputes the membership status from LicenseManager. For a privileged
 * voice the user cannot use, it opens a login or pick-up dialog; otherwise it requests the voice
 * from VoiceRepository and records it as selected. updateVoice verifies a license for privileged
 * voices before taking the same selection path, and the wav player is released when the view model
 * is cleared.
 */
package app.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ApiClient
import app.context.LicenseManager
import app.context.LicenseResult
import app.mapdisplay.NaviWavPlayer
import app.settings.voice.LanguageSettingDialogStatus.Closed
import app.settings.voice.LanguageSettingDialogStatus.Dismissed
import app.settings.voice.LanguageSettingDialogStatus.Hidden
import app.settings.voice.LanguageSettingDialogStatus.MemberNotYetLoginDialog
import app.settings.voice.LanguageSettingDialogStatus.PrivilegePickUpDialog
import app.settings.voice.LanguageUiState
import app.settings.voice.TtsSealedState
import app.settings.voice.TtsUiItem
import app.settings.voice.VoiceSelectionCallback
import app.settings.voice.VoiceStatus
import app.settings.voice.VoiceStatus.HAS_ACTIVE
import app.settings.voice.VoiceStatus.NOT_YET_PICK_UP
import app.settings.voice.VoiceStatus.NO_MEMBER
import app.voice.tts.VoiceRepository
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsCategoryEnum.ENGLISH
import com.tortafen.model.tts.TtsCategoryEnum.MANDARIN
import com.tortafen.model.tts.TtsCategoryEnum.TAIWANESE_HOKKIEN
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.navi.TtsVoiceModelDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TtsPlayerViewModel(
    private val repository: VoiceRepository,
    private val memberRepository: LicenseManager,
    private val ttsPlayerRepository: NaviWavPlayer,
) : ViewModel(), VoiceSelectionCallback {

    companion object {}

    private var playJob: Result<TtsVoiceModel>? = null

    /**
     * Holds the last status computed by computeMemberStatus, and stays NO_MEMBER until init runs
     * that method.
     */
    private var memberStatus: VoiceStatus = VoiceStatus.NO_MEMBER

    private val mutableState = MutableStateFlow(LanguageUiState())
    override val state: StateFlow<LanguageUiState> = mutableState.asStateFlow()

    /**
     * Created with no replay and no buffer, so an emit reaches only the collectors that are
     * subscribed at that moment.
     */
    private val mutableEvents = MutableSharedFlow<TtsSealedState>()
    val events: SharedFlow<TtsSealedState> = mutableEvents.asSharedFlow()

    /**
     * Runs once at construction, and the status is computed first so that each item's hint label
     * reflects it. Mandarin items get no subtitle while the other two categories do. A category
     * missing from the voice map yields an empty list rather than null.
     */
    init {
        val initialStatus = computeMemberStatus()
        val mandarinTts = repository.getVoiceMap()[MANDARIN]?.map { it.toUiItem(MANDARIN, false, initialStatus) } ?: emptyList()
        val taiwaneseTts = repository.getVoiceMap()[TAIWANESE_HOKKIEN]?.map { it.toUiItem(TAIWANESE_HOKKIEN, true, initialStatus) } ?: emptyList()
        val englishTts = repository.getVoiceMap()[ENGLISH]?.map { it.toUiItem(ENGLISH, true, initialStatus) } ?: emptyList()

        mutableState.update {
            it.copy(
                mandarin = mandarinTts,
                taiwanese = taiwaneseTts,
                english = englishTts,
                selectedTtsModelId = repository.getCurrentLanguage(),
                privilegeStatus = initialStatus
            )
        }
    }

    private fun computeMemberStatus(): VoiceStatus {
        memberStatus = checkMemberStatus(ApiClient.ServiceApi.privilegeName)
        return memberStatus
    }

    /**
     * Without a license the result is always NO_MEMBER, whatever the voices are. With a license,
     * it is HAS_ACTIVE if hasMember accepts the voices tied to privilegeName, and NOT_YET_PICK_UP
     * otherwise.
     */
    private fun checkMemberStatus(privilegeName: PrivilegeApiName): VoiceStatus {
        if (!memberRepository.isLicensed()) {
            return VoiceStatus.NO_MEMBER
        }

        return if (memberRepository.hasMember(repository.getVoicesForLanguage(privilegeName))) {
            VoiceStatus.HAS_ACTIVE
        } else {
            VoiceStatus.NOT_YET_PICK_UP
        }
    }

    private fun isNotActive(status: VoiceStatus): Boolean {
        return status != VoiceStatus.HAS_ACTIVE
    }

    private fun clearSelectionState() {
        mutableState.update {
            it.copy(
                languageSettingDialogStatus = Dismissed,
            )
        }
    }

    private fun markClosed() {
        mutableState.update {
            it.copy(
                languageSettingDialogStatus = Closed,
            )
        }
    }

    private fun selectVoiceModelInternal(model: TtsVoiceModel) {
        onSelect(model.modelIdentifier, true)
    }

    /**
     * onSelect calls this only when the status is not HAS_ACTIVE. NO_MEMBER opens the login dialog
     * and NOT_YET_PICK_UP opens the pick-up dialog; each dialog carries the model, and the status
     * is stored alongside it.
     */
    private fun showPrivilegeDialog(model: TtsVoiceModel, status: VoiceStatus) {

        when (status) {
            HAS_ACTIVE -> {
                hideUnlessActive(status)
            }

            NO_MEMBER -> {
                mutableState.update {
                    it.copy(
                        languageSettingDialogStatus = MemberNotYetLoginDialog(
                            model
                        ),
                        privilegeStatus = status
                    )
                }
            }

            NOT_YET_PICK_UP -> {
                mutableState.update {

                    it.copy(
                        languageSettingDialogStatus = PrivilegePickUpDialog(
                            model
                        ),
                        privilegeStatus = status
                    )

                }
            }
        }
    }

    /**
     * Sets the dialog to Hidden for NO_MEMBER and NOT_YET_PICK_UP, while HAS_ACTIVE leaves the
     * state untouched.
     */
    private fun hideUnlessActive(status: VoiceStatus) {
        when (status) {
            NO_MEMBER,
            NOT_YET_PICK_UP -> {
                mutableState.update {

                    it.copy(
                        languageSettingDialogStatus = Hidden,
                    )

                }
            }

            HAS_ACTIVE -> { }
        }
    }

    /**
     * When refresh is true, the Mandarin list is rebuilt from the repository with the new status,
     * so hint labels follow membership changes. Otherwise the list already in state is kept.
     */
    private fun mandarinVoices(
        currentState: LanguageUiState,
        refresh: Boolean,
        status: VoiceStatus
    ): List<TtsUiItem> {
        val updatedTtsMandarin: List<TtsUiItem>

        if (refresh) {
            updatedTtsMandarin = repository.getVoiceMap().get(MANDARIN)
                ?.map { ttsVoice -> ttsVoice.toUiItem( MANDARIN, false, status ) }
                ?: emptyList()
        } else {
            updatedTtsMandarin = currentState.mandarin
        }
        return updatedTtsMandarin
    }

    override fun onClick() {
        mutableState.update {
            it.copy(
                languageSettingDialogStatus = Hidden,
            )
        }
    }

    override fun onDismiss() {
        mutableState.update {
            it.copy(
                languageSettingDialogStatus = Hidden,
            )
        }
    }

    override fun onReset() {
        mutableState.update {
            it.copy(
                languageSettingDialogStatus = Hidden,
            )
        }
    }

    /**
     * The state update and the emit run in viewModelScope because emit suspends while a subscribed
     * collector receives the event.
     */
    override fun onVoiceSelected(model: TtsVoiceModel) {
        playJob = Result.success(model)
        viewModelScope.launch {
            mutableState.update {
                it.copy(
                    languageSettingDialogStatus = Hidden,
                )
            }
            mutableEvents.emit(TtsSealedState.TtsEmptyState)
        }
    }

    /**
     * For example, a privileged voice under NOT_YET_PICK_UP stops at the pick-up dialog and is
     * never requested. A free voice, or any voice under HAS_ACTIVE, is requested and becomes
     * selectedTtsModelId.
     */
    override fun onSelect(id: TtsModelId, refresh: Boolean) {
        viewModelScope.launch {
            val model: TtsVoiceModel? = repository.findVoice(id)
            // An unknown id ends the call without touching the state.
            if (model == null) return@launch

            val status = computeMemberStatus()
            // The dialog is marked Closed before the privilege check. The earlier dialog status is
            // then replaced either by a privilege dialog or, after the request, by Hidden.
            markClosed()

            if (model.privilege && isNotActive(status)) {
                showPrivilegeDialog(model, status)
                return@launch
            }

            val dispatcher = TtsVoiceModelDispatcher.getDispatcherContext()

            repository.requestVoice(id.modelIdentifier, dispatcher)

            mutableState.update { currentState ->
                currentState.copy(
                    selectedTtsModelId = id,
                    mandarin = mandarinVoices(currentState, refresh, status),
                    languageSettingDialogStatus = Hidden,
                    privilegeStatus = status
                )
            }

            // The intro wav plays only when the chosen voice's language tag equals the Mandarin
            // category id, after the state already shows the new selection.
            repository.getLanguageTag(id).let { if (it == MANDARIN.categoryId) playMandarinIntro() }
        }
    }

    private fun playMandarinIntro() {
        ttsPlayerRepository.playWav(NaviWavId.WV_VOICE_INTRO)
    }

    override fun updateVoice(refresh: Boolean, model: TtsVoiceModel) {

        viewModelScope.launch {
            mutableState.update { currentState ->
                currentState.copy()
            }

            // Non-privileged voices need no license check, so nothing further happens for them
            // here.
            if (!model.privilege) return@launch

            val modelCategory = repository.getVoiceName(model)
            val voices = repository.getVoicesForLanguage(modelCategory)
            // A null category gives an empty token through orEmpty instead of failing.
            val result = memberRepository.verifyLicense(
                token = modelCategory?.apiName.orEmpty(),
                checkTtsVoiceModels = voices
            )

            // SUCCESS goes through onSelect with refresh set to true, which repeats the status
            // check and the request. Both failure results set the dialog to Dismissed.
            when (result) {
                LicenseResult.SUCCESS -> selectVoiceModelInternal(model)
                LicenseResult.FAILURE_NO_MEMBER_UPDATE,
                LicenseResult.FAILURE_ON_ACQUIRE_LICENSE -> clearSelectionState()
            }
        }
    }

    /**
     * Releases the injected wav player as part of this view model's cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        ttsPlayerRepository.release()
    }
    fun release () {}
}
