/*
 * Handles the rating prompt from arrival counts as a process-wide singleton. incrementCount counts
 * arrivals in AppSettings up to a cap, saveTimestamp records a cancel that starts a cooldown, and
 * setOptOut turns prompting off; shouldShow combines all three. The shown flag is separate
 * in-memory state, and only setFlag changes it.
 */
package app.rating

import android.content.Context
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object RatingPrompt {

    private val shownState = MutableStateFlow(false)

    val shown: StateFlow<Boolean> = shownState.asStateFlow()

    fun setFlag(flag: Boolean) {
        shownState.value = flag
    }

    /**
     * Cap for the stored arrival count; once the count reaches it, incrementCount stops writing.
     */
    private const val LIMIT = 100

    fun incrementCount(context: Context) {
        val isInactive = AppSettings.ArrivalPrompt.isNeverPrompt(context)
        if (isInactive) return

        val count = AppSettings.ArrivalPrompt.getArrivalCount(context)
        if (count < LIMIT) {
            AppSettings.ArrivalPrompt.setArrivalCount(context, count + 1)
        }
    }

    fun resetCount(context: Context) {
        AppSettings.ArrivalPrompt.setArrivalCount(context, 0)
    }

    fun saveTimestamp(context: Context) {
        AppSettings.ArrivalPrompt.setLastCancelTimestamp(context, System.currentTimeMillis())
    }

    fun setOptOut(context: Context, optOut: Boolean) {
        AppSettings.ArrivalPrompt.setNeverPrompt(context, optOut)
    }

    fun shouldShow(context: Context): Boolean {
        val isInactive = AppSettings.ArrivalPrompt.isNeverPrompt(context)
        if (isInactive) return false

        val lastCancelTime = AppSettings.ArrivalPrompt.getLastCancelTimestamp(context)
        // Long arithmetic is needed here because 30 days is 2,592,000,000 ms, which is above
        // Int.MAX_VALUE.
        val thirtyDaysInMillis = 30L * 24 * 60 * 60 * 1000

        val isWithinCooldown =
            System.currentTimeMillis() - lastCancelTime < thirtyDaysInMillis
        if (isWithinCooldown) return false

        val count = AppSettings.ArrivalPrompt.getArrivalCount(context)
        // Outside the cooldown, one recorded arrival is enough to show the prompt.
        return count >= 1
    }
}
