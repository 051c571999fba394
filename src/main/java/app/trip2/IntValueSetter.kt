package app.trip2

import app.listener.DaySelectListener
import v0.u0_2

/**
 * Writes each selected day into the shared state unchanged.
 */
class IntValueSetter(private val state: u0_2<Int>) : DaySelectListener {
    override fun onDaySelected(day: Int) {
        state.value = day
    }
}
