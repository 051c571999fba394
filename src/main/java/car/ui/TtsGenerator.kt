package car.ui

/**
 * Speaks one sentence. The car voice settings screen hands in a player that uses the engine's
 * sound engine.
 */
interface TtsGenerator {
    fun playTts(sentence: String)
}
