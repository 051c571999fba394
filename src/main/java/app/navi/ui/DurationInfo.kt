package app.navi.ui

/** A remaining or planned travel time in seconds, shown as hours and minutes. */
data class DurationInfo(val totalSec: Int) {

    val text: String get() = format()

    /** 3900 s gives "1小時5分", 300 s gives "5分"; seconds below a minute round up to one minute. */
    fun format(): String {
        val minutes = (totalSec.coerceAtLeast(0) + 59) / 60
        val hours = minutes / 60
        return if (hours > 0) "${hours}小時${minutes % 60}分" else "${minutes}分"
    }
}
