package app.listener

/**
 * Told which day tab of a trip was selected.
 */
fun interface DaySelectListener {
    fun onDaySelected(day: Int)
}
