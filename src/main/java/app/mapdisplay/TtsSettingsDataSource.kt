package app.mapdisplay

import android.content.Context
import com.tortafen.model.tts.TtsModelId
import com.tortafen.navi.TtsSettings
import com.tortafen.navi.TtsSoundEngine
import identity.Credential

/**
 * As a data class, equals and hashCode compare context, engine and settings wrapper; toString
 * prints another class name.
 */
data class TtsSettingsDataSource(
    private val context: Context,
    private val ttsSoundEngine: TtsSoundEngine?,
    private val settingEngineWrapper: TtsSettings
) {
    fun getVoiceModelId(): TtsModelId {
        // The selected id is read and wrapped on every call, never cached.
        return TtsModelId(settingEngineWrapper.getTtsModelManager().getSelectedModelId())
    }

    suspend fun downloadVoice(id: String, credential: Credential) {
        settingEngineWrapper.getTtsModelManager().downloadModel(context, id, credential)
    }

    override fun toString(): String {
        return "SettingTtsSoundEngineDataSource(context=$context, ttsSoundEngine=$ttsSoundEngine, settingEngineWrapper=$settingEngineWrapper)"
    }
}
