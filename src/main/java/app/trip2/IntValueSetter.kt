/*
 * Day-selection listener that writes each selected day into the given Compose state.
 */
package app.trip2

import app.listener.DaySelectListener
import androidx.compose.runtime.MutableState

class IntValueSetter(private val state: MutableState<Int>) : DaySelectListener {
    override fun onDaySelected(day: Int) {
        state.value = day
    }
}
