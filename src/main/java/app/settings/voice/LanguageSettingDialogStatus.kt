/*
 * Lists the dialog states of the language setting screen. Only the two dialog cases carry the
 * TtsVoiceModel they concern.
 */
package app.settings.voice

import com.tortafen.model.tts.TtsVoiceModel

sealed interface LanguageSettingDialogStatus {

    object Hidden : LanguageSettingDialogStatus

    data class PrivilegePickUpDialog(val privilegeTtsModel: TtsVoiceModel) : LanguageSettingDialogStatus

    data class MemberNotYetLoginDialog(val privilegeTtsModel: TtsVoiceModel) : LanguageSettingDialogStatus

    object Dismissed : LanguageSettingDialogStatus

    object Closed : LanguageSettingDialogStatus
}
