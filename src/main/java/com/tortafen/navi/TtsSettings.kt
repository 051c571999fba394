/*
 * Keeps the chosen text-to-speech model id in SharedPreferences and applies it to the engine's TTS
 * sound engine. TtsModelManager reads the stored id with a fixed fallback, loadTtsModel applies
 * the stored id, and persistTtsModel writes a new id and then applies it. Applying the id takes
 * the engine from the application object and does nothing when the engine or its new-version TTS
 * is missing.
 */
package com.tortafen.navi

import android.content.Context
import android.content.SharedPreferences
import com.tortafen.NaviKingApp
import com.tortafen.engine.extension.isNewVersionTts
import com.tortafen.model.tts.TtsModelId
import identity.ContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 語音設定管理模組
 */
class TtsSettings private constructor(
    settingEngine: NaviSettings,
    private val preferences: SharedPreferences?) {

    companion object {
        fun create(settingEngine: NaviSettings, preferences: SharedPreferences?): TtsSettings {
            return TtsSettings(
                settingEngine,
                preferences
            )
        }
    }

    /**
     * Being an inner class, the manager reads the outer preferences directly.
     */
    val ttsModelManager = TtsModelManager()

    inner class TtsModelManager {
        fun getTtsModelId(): String {
            // A null preferences object or a missing key both give the built-in default id.
            return preferences?.getString(
                "ttsModelId",
                "A0E4F1D2-3B5C-4A7F-8D6C-9E5A0B1D3E7F"
            ) ?: "A0E4F1D2-3B5C-4A7F-8D6C-9E5A0B1D3E7F"
        }

        suspend fun loadTtsModel(context: Context, provider: ContextProvider) {
            return withContext(provider.context()) {
                selectTtsModel(context, getTtsModelId(), provider)
            }
        }

        suspend fun selectTtsModel(context: Context, modelId: String, provider: ContextProvider) {
            return withContext(provider.context()) {
                val engine = (context.applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
                // Returns silently when the application is not a NaviKingApp or any engine step is
                // null; no error reaches the caller.
                val ttsSoundEngine = engine?.ttsSoundEngine ?: return@withContext
                // Older TTS engines are left untouched; only new-version engines get a model
                // selection.
                if (!ttsSoundEngine.isNewVersionTts()) return@withContext
                ttsSoundEngine.selectModel(TtsModelId(modelId))
            }
        }

        suspend fun persistTtsModel(context: Context, modelId: String, provider: ContextProvider) {
            return withContext(Dispatchers.IO) {
                val editor = preferences?.edit()
                editor?.putString("ttsModelId", modelId)
                // commit writes synchronously on the IO dispatcher before the model is selected,
                // so the stored id is saved even if selection is skipped.
                editor?.commit()
                selectTtsModel(context, modelId, provider)
            }
        }
    }

}
