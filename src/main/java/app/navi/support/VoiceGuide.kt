package app.navi.support

import com.tortafen.model.tmc.CityEventInfo
import kotlinx.coroutines.flow.Flow

/**
 * Voice prompts: start, mute control, speaking status, language and a state flow.
 */
interface VoiceGuide {
    fun start()
    var isMuted: Boolean
    val isSpeaking: Boolean
    val language: String?
    val stateFlow: Flow<CityEventInfo>
}
