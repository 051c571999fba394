/*
 * Describes one row of the voice list as shown on screen, keyed by its model id.
 */
package app.settings.voice

import com.tortafen.model.tts.TtsModelId

data class TtsUiItem(
    val ttsModelId: TtsModelId,
    val displayName: String,
    val subTitle: String?,
    val privilege: Boolean,
    val useSubtitle: Boolean,
    val shouldShowHintLabel: Boolean,
    val avatarImageResId: Int,
)
