package app.common

/**
 * The record of one request that came back with an output code needing recovery: the code, the
 * action name (Base64) and the steps taken, appended as the recovery goes on.
 */
class LogEntry(val code: Int, val action: String, message: String) {
    private val steps = StringBuilder(message)

    fun append(step: String) {
        steps.append(',').append(step)
    }

    override fun toString(): String = "$code,$action,$steps"
}
