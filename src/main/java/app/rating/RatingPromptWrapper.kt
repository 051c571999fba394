/*
 * Binds one Context to the RatingPrompt singleton so callers need not pass it. Every member
 * forwards unchanged, so the counts, the opt-out and the shown flag are shared with every other
 * RatingPrompt user.
 */
package app.rating

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

class RatingPromptWrapper(
    private val context: Context
) {
    fun setFlag(flag: Boolean) {
        RatingPrompt.setFlag(flag)
    }

    val shown: StateFlow<Boolean>
        get() = RatingPrompt.shown

    fun incrementCount() {
        RatingPrompt.incrementCount(context)
    }

    fun resetCount() {
        RatingPrompt.resetCount(context)
    }

    fun saveTimestamp() {
        RatingPrompt.saveTimestamp(context)
    }

    fun setOptOut(optOut: Boolean) {
        RatingPrompt.setOptOut(context, optOut)
    }

    fun shouldShow(): Boolean {
        return RatingPrompt.shouldShow(context)
    }

}
