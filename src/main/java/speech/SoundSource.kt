package speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * Voice input through the platform speech recogniser: start listens once, and the finish
 * listener gets the recognised texts (empty when nothing was recognised).
 */
class SoundSource {

    fun interface OnFinishListener {
        fun onFinish(results: List<String>)
    }

    private var recognizer: SpeechRecognizer? = null
    private var finishListener: OnFinishListener? = null

    fun setFinishListener(listener: OnFinishListener?) {
        finishListener = listener
    }

    fun start(context: Context) {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            finishListener?.onFinish(emptyList())
            return
        }
        val r = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer = it }
        r.setRecognitionListener(listener)
        r.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-TW")
        )
    }

    fun cancel() {
        recognizer?.cancel()
    }

    fun release() {
        recognizer?.destroy()
        recognizer = null
    }

    private val listener = object : RecognitionListener {
        override fun onResults(results: Bundle?) {
            val texts = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: arrayListOf()
            finishListener?.onFinish(texts)
        }

        override fun onError(error: Int) {
            finishListener?.onFinish(emptyList())
        }

        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onPartialResults(partialResults: Bundle?) {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}
