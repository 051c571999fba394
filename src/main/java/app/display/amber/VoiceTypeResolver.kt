/*
 * Maps the saved TTS voice to an AmberStyle. It looks up the voice model from the id stored in the
 * repository, then checks both the license for that voice's language group and the voice's
 * availability. If both pass, it picks a style from the saved id.
 */
package app.display.amber

import app.settings.viewmodel.TtsVoice
import app.voice.tts.VoiceRepository
import app.context.LicenseManager
import com.tortafen.model.tts.TtsVoiceModel

class VoiceTypeResolver(
    private val memberHelperRepository: LicenseManager,
    private val voiceRepository: VoiceRepository,
) {

    fun getVoiceType(): AmberStyle {

        val savedTtsVoiceId = voiceRepository.getCurrentLanguage()
        val currentVoiceModel: TtsVoiceModel? =
            voiceRepository.findVoice(savedTtsVoiceId)

        // If no model matches the saved id, there is no style.
        if (currentVoiceModel == null) {
            return AmberStyle.NONE
        } else {
            val voiceName = voiceRepository.getVoiceName(currentVoiceModel)
            val voices = voiceRepository.getVoicesForLanguage(voiceName)
            val currentMemberAlreadyPickedUpVoicePrivilege =
                memberHelperRepository.hasMember(voices)

            return if (currentMemberAlreadyPickedUpVoicePrivilege && voiceRepository.isVoiceAvailable(
                    voiceName
                )
            ) {
                // Only the two listed ids get their own style; any other licensed, available voice
                // falls back to AMBER_AN_CLASSIC.
                when (savedTtsVoiceId) {
                    TtsVoice.AMBER_AN_V3.id -> AmberStyle.AMBER_AN_3
                    TtsVoice.AMBER_AN_V2.id -> AmberStyle.AMBER_AN_2
                    else -> AmberStyle.AMBER_AN_CLASSIC
                }
            } else {
                AmberStyle.NONE
            }
        }
    }
}
