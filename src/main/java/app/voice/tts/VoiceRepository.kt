package app.voice.tts

import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsCategoryId
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import identity.ContextProvider

interface VoiceRepository {
    fun getCurrentLanguage(): TtsModelId

    fun findVoice(id: TtsModelId): TtsVoiceModel?

    fun getLanguageTag(id: TtsModelId): TtsCategoryId?

    fun getVoiceMap(): Map<TtsCategoryEnum, List<TtsVoiceModel>>

    fun getVoiceName(ttsVoiceModel: TtsVoiceModel): PrivilegeApiName?

    fun getVoicesForLanguage(language: PrivilegeApiName?): List<TtsVoiceModel>

    fun isVoiceAvailable(language: PrivilegeApiName?): Boolean

    /**
     * Downloads the voice on the context the provider gives.
     */
    suspend fun requestVoice(language: String, credential: ContextProvider)
}
