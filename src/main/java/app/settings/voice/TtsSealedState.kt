/*
 * Sealed TTS state hierarchy; its only case is the TtsEmptyState object.
 */
package app.settings.voice

sealed class TtsSealedState {
    object TtsEmptyState: TtsSealedState()
}
