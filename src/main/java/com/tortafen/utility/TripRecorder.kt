package com.tortafen.utility

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One planned trip on the map screen; a new one is made for every route plan. */
class TripRecorder {
    val startTime: Long = System.currentTimeMillis()

    companion object {
        /** A trip start time as "yyyy/MM/dd HH:mm". */
        @JvmStatic
        fun formatStartTime(time: Long): String =
            SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(time))
    }
}
