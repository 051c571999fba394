/*
 * Backs the voice-language settings screen: it builds the Mandarin, Hokkien and English voice
 * lists, tracks the chosen voice and the member's license state, and drives a detail panel through
 * `detailUIState`. Screen state flows out through `state`, and one-shot events go out through
 * `event`. When a voice is picked, `selectVoice` refreshes the member state. A paid voice picked
 * by a member without an active license only opens a Selected or Unlocked detail. Any other voice
 * is downloaded and becomes current, and a Mandarin pick plays an intro prompt.
 * `checkVoiceLicense` acquires a license first and, on success, re-enters `selectVoice`.
 */
package com.tortafen.ui.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.TtsCategoryEnum.ENGLISH
import com.tortafen.model.tts.TtsCategoryEnum.MANDARIN
import com.tortafen.model.tts.TtsCategoryEnum.TAIWANESE_HOKKIEN
import com.tortafen.model.tts.TtsCategoryId
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.navi.NaviConfig
import D4.MemberRepository
import D4.MembershipResult
import f8.MemberManager.MemberSession
import L4.TtsPlayerRepository
import M4.VoiceRepository
import Z5.MemberState
import Z5.PrefSettingVoiceDetailUIState
import Z5.VoiceItem
import Z5.VoiceLanguageEvent
import Z5.VoiceLanguageState
import Z5.VoiceLanguageViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import o7.VoiceItemFactory

class PrefSettingVoiceLanguageViewModelImpl(
    private val repository: VoiceRepository,
    private val memberRepository: MemberRepository,
    private val ttsPlayerRepository: TtsPlayerRepository
) : ViewModel(), VoiceLanguageViewModel {

    /**
     * Cached result of the last `refreshMemberState` call. It holds NO_MEMBER only until `init`
     * resolves the real state.
     */
    private var memberState: MemberState = MemberState.NO_MEMBER

    private val _state = MutableStateFlow(VoiceLanguageState())
    override val state: StateFlow<VoiceLanguageState> = _state.asStateFlow()

    /**
     * Created with no replay or extra buffer, so `emit` suspends until current collectors take the
     * event, and an event sent while nobody collects is lost.
     */
    private val _event = MutableSharedFlow<VoiceLanguageEvent>()
    val event: SharedFlow<VoiceLanguageEvent> = _event.asSharedFlow()

    /**
     * Resolves the member state once, then builds each category list from the repository. A
     * category with no entry gives an empty list. Mandarin items start unchecked, while Hokkien
     * and English items start checked.
     */
    init {
        val state = refreshMemberState()
        _state.update {
            val mandarinVoices =
                repository.voicesByCategory()[MANDARIN]?.map {
                    VoiceItemFactory.create(it, MANDARIN, isChecked = false, memberState = state)
                } ?: emptyList()
            val hokkienVoices =
                repository.voicesByCategory()[TAIWANESE_HOKKIEN]?.map {
                    VoiceItemFactory.create(it, TAIWANESE_HOKKIEN, isChecked = true, memberState = state)
                } ?: emptyList()
            val englishVoices =
                repository.voicesByCategory()[ENGLISH]?.map {
                    VoiceItemFactory.create(it, ENGLISH, isChecked = true, memberState = state)
                } ?: emptyList()
            // The current voice comes from the repository's stored selection, not from the checked
            // flags above.
            it.copy(
                mandarinVoices = mandarinVoices,
                hokkienVoices = hokkienVoices,
                englishVoices = englishVoices,
                currentVoice = repository.getSelectedVoiceId(),
                memberState = state,
            )
        }
    }

    /**
     * Leaving the page and coming back both return the detail panel to Default.
     */
    override fun onPageResumed() {
        _state.update { it.copy(detailUIState = PrefSettingVoiceDetailUIState.Default) }
    }

    override fun onPagePaused() {
        _state.update { it.copy(detailUIState = PrefSettingVoiceDetailUIState.Default) }
    }

    override fun playVoiceIntro(model: TtsVoiceModel) {
        // `runCatching` on a plain value always yields a successful `Result` that wraps the model.
        introModel = runCatching { model }
        viewModelScope.launch {
            _state.update { it.copy(detailUIState = PrefSettingVoiceDetailUIState.Default) }
            // The detail panel is reset before the event goes out, so collectors that react to
            // `PlayIntro` see the Default state.
            _event.emit(VoiceLanguageEvent.PlayIntro)
        }
    }

    override fun checkVoiceLicense(enable: Boolean, model: TtsVoiceModel) {
        viewModelScope.launch {
            _state.update { it.copy() }
            // A voice without privilege needs no license, so the call ends here with no further
            // effect.
            if (!model.privilege) return@launch
            val modelId = repository.getModelId(model)
            val licenses = repository.getLicenses(modelId)
            // SUCCESS goes through `selectVoice`, which checks the member state again. Both
            // failure results close the detail panel, and any other result leaves the state as it
            // is.
            when (memberRepository.acquireLicense(modelId, licenses)) {
                MembershipResult.SUCCESS -> onVoiceSelected(model)
                MembershipResult.FAILURE_ON_ACQUIRE_LICENSE -> setDetailClosed()
                MembershipResult.FAILURE_NO_MEMBER_UPDATE -> setDetailClosed()
                else -> Unit
            }
        }
    }

    /**
     * 選擇語音：付費語音且會員未啟用時只更新詳細狀態，否則下載語音資料並更新選取
     */
    override fun selectVoice(id: String, checked: Boolean) {
        viewModelScope.launch {
            // An unknown id stops the call before any state changes.
            val voiceModel = repository.findVoice(id) ?: return@launch
            val checkedMemberState = refreshMemberState()
            // Idle is set before branching. The paid-voice branch may replace it with a detail
            // state, and the download branch later replaces it with Default.
            setIdleState(_state)
            // 付費語音且會員未啟用時，依會員狀態顯示對應的詳細狀態
            if (voiceModel.privilege && isNotActiveMember(checkedMemberState)) {
                // Example: for a paid voice where the user is logged in but `hasActiveMember` is
                // false, the state is NOT_YET_PICK_UP, so the panel shows Unlocked and nothing is
                // downloaded.
                applyVoiceState(voiceModel, checkedMemberState)
                return@launch
            }
            // 下載語音資料
            repository.downloadVoice(id, NaviConfig.licenseType())
            // Only the Mandarin list is rebuilt here; the Hokkien and English lists keep the items
            // built in `init`.
            _state.update {
                it.copy(
                    mandarinVoices = mapVoicesFor(it, checked, checkedMemberState),
                    currentVoice = id,
                    detailUIState = PrefSettingVoiceDetailUIState.Default,
                    memberState = checkedMemberState,
                )
            }
            onCategoryChanged(repository.getCategoryId(id))
        }
    }

    override fun onReset() {
        _state.update { it.copy(detailUIState = PrefSettingVoiceDetailUIState.Default) }
    }

    private fun onVoiceSelected(voiceModel: TtsVoiceModel) {
        // The model identifier is passed as the id that `selectVoice` looks up through
        // `findVoice`.
        selectVoice(voiceModel.modelIdentifier, true)
    }

    private var introModel: Result<TtsVoiceModel>? = null

    /**
     * Refreshes the shared `memberState` field and returns the new value, so callers and later
     * reads agree.
     */
    private fun refreshMemberState() : MemberState {
        val id = MemberSession.currentMemberId()
        memberState = resolveMemberState(id)
        return memberState
    }

    private fun resolveMemberState(id: String): MemberState {
        // A user who is not logged in gets NO_MEMBER without any license lookup. Otherwise the
        // licenses are fetched for the current member id.
        if (!memberRepository.isLoggedIn()) return MemberState.NO_MEMBER
        val licenses = repository.getLicenses(id)
        return if (memberRepository.hasActiveMember(licenses)) {
            MemberState.HAS_ACTIVE
        } else {
            MemberState.NOT_YET_PICK_UP
        }
    }

    /**
     * NO_MEMBER and NOT_YET_PICK_UP both count as not active.
     */
    private fun isNotActiveMember(memberState: MemberState) = memberState != MemberState.HAS_ACTIVE

    /**
     * Only NO_MEMBER and NOT_YET_PICK_UP reset the detail panel to Default; any other state leaves
     * the flow unchanged.
     */
    private fun resetIdleIfNoMember(flow: MutableStateFlow<VoiceLanguageState>, state: MemberState) {
        when (state) {
            MemberState.NO_MEMBER, MemberState.NOT_YET_PICK_UP ->
                flow.update { it.copy(detailUIState = PrefSettingVoiceDetailUIState.Default) }
            else -> {}
        }
    }

    private fun setDetailClosed() {
        _state.update { it.copy(detailUIState = PrefSettingVoiceDetailUIState.Closed) }
    }

    /**
     * NO_MEMBER opens a Selected detail and NOT_YET_PICK_UP opens an Unlocked detail. Both also
     * store the member state passed in.
     */
    private fun applyVoiceState(item: TtsVoiceModel, state: MemberState) {
        when (state) {
            MemberState.NO_MEMBER -> _state.update { withVoiceSelected(it, item, state) }
            MemberState.NOT_YET_PICK_UP -> _state.update { withVoiceUnlocked(it, item, state) }
            MemberState.HAS_ACTIVE -> resetIdleIfNoMember(_state, state)
            else -> {}
        }
    }

    private fun withVoiceSelected(
        currentState: VoiceLanguageState,
        item: TtsVoiceModel,
        state: MemberState
    ) = currentState.copy(
        detailUIState = PrefSettingVoiceDetailUIState.Selected(item),
        memberState = state
    )

    private fun withVoiceUnlocked(
        currentState: VoiceLanguageState,
        item: TtsVoiceModel,
        state: MemberState
    ) = currentState.copy(
        detailUIState = PrefSettingVoiceDetailUIState.Unlocked(item),
        memberState = state
    )

    /**
     * 切換語音為 國語 時播放提示
     */
    private fun onCategoryChanged(categoryId: TtsCategoryId?) {
        // A voice with no category id plays nothing.
        categoryId ?: return
        if (categoryId == MANDARIN.categoryId) {
            ttsPlayerRepository.play(NaviWavId.WV_VOICE_INTRO)
        }
    }

    private fun setIdleState(flow: MutableStateFlow<VoiceLanguageState>) {
        flow.update {
            it.copy(detailUIState = PrefSettingVoiceDetailUIState.Idle)
        }
    }

    // 根據最新狀態映射國語語音列表
    private fun mapVoicesFor(
        current: VoiceLanguageState,
        isChecked: Boolean,
        state: MemberState,
    ): List<VoiceItem> = if (isChecked) {
        // When checked is true, the list is rebuilt from the repository with every item unchecked.
        // When checked is false, the current list is returned as it stands.
        repository.voicesByCategory()[MANDARIN]?.map {
            VoiceItemFactory.create(it, MANDARIN, isChecked = false, memberState = state)
        } ?: emptyList()
    } else current.mandarinVoices

    fun onDetached() {

    }

    override fun onCleared() {
        super.onCleared()
        // Any TTS playback still running is stopped once the view model is cleared.
        ttsPlayerRepository.stop()
    }

    companion object
}
