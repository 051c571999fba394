/*
 * Sends each sentence to the wrapped TtsGenerator for playback.
 */
package car.ui

class AndroidTtsSpeaker(
    private val generator: TtsGenerator
) {
    fun speak(sentence: String) {
        generator.playTts(sentence)
    }

    fun stop() {
    }
}
