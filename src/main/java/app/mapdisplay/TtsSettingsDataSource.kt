/*
 * Gives voice code access to the TTS model manager inside TtsSettings. It reads the current model
 * id wrapped as a TtsModelId, and it persists a model by id using the stored context and the
 * caller's credential.
 */
package app.mapdisplay

import android.content.Context
import com.tortafen.model.tts.TtsModelId
import com.tortafen.navi.TtsSettings
import com.tortafen.navi.TtsSoundEngine
import identity.ContextProvider

/**
 * As a data class, equals and hashCode cover all three constructor values, including the Context.
 */
data class TtsSettingsDataSource(
    private val context: Context,
    private val ttsSoundEngine: TtsSoundEngine?,
    private val settingEngineWrapper: TtsSettings
) {
    fun getVoiceModelId(): TtsModelId {
        return TtsModelId(settingEngineWrapper.ttsModelManager.getTtsModelId())
    }

    /**
     * Runs in the caller's coroutine context, because no dispatcher switch happens here.
     */
    suspend fun downloadVoice(id: String, credential: ContextProvider) {
        settingEngineWrapper.ttsModelManager.persistTtsModel(context, id, credential)
    }

    override fun toString(): String {
        return "SettingTtsSoundEngineDataSource(context=$context, ttsSoundEngine=$ttsSoundEngine, settingEngineWrapper=$settingEngineWrapper)"
    }
}
