/*
 * Time formatting helpers for the Taiwan locale. They build a relative label from Unix seconds and
 * a short label from ISO-8601 strings, check a time against the current day, and provide a ticker
 * flow that emits a running count at a fixed period. Formatters are created per call, and no state
 * is shared between methods.
 */
package com.tortafen.utility

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object DateTimeHelper {

    fun formatTimeAgo(timestamp: Int): String {
        val nowMillis = System.currentTimeMillis()
        // The timestamp is in seconds, so now is reduced to seconds before subtracting; a future
        // timestamp gives a negative value and takes the first branch.
        val elapsedSeconds = nowMillis / 1000 - timestamp
        return when {
            elapsedSeconds < 60 -> "剛剛"
            elapsedSeconds in 60..3599 -> "${elapsedSeconds / 60}分"
            elapsedSeconds in 3600..86399 -> "${elapsedSeconds / 3600}小時"
            // The day branch includes exactly 345600 seconds (four days), so at most 4 days is
            // shown; e.g. 200000 seconds gives 2.
            elapsedSeconds in 86400..345600 -> "${elapsedSeconds / 86400}天"
            else -> {
                val locale = Locale.TAIWAN
                // Older times show month/day within the same calendar year and add the year
                // otherwise; timestamp * 1000L widens to Long before multiplying, so the product
                // cannot overflow Int.
                val sameYear = SimpleDateFormat("yyyy", locale).format(Date(nowMillis)) ==
                        SimpleDateFormat("yyyy", locale).format(Date(timestamp * 1000L))
                val pattern = if (sameYear) "MM/dd" else "yyyy/MM/dd"
                SimpleDateFormat(pattern, locale).format(Date(timestamp * 1000L))
            }
        }
    }

    /**
     * 將以 ISO-8601 格式描述的時間字串，轉換為以台灣當地語言描述之格式
     */
    fun formatDateString(dateString: String): String {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.TAIWAN)
        try {
            // The pattern has no zone, so the string is read in the default time zone; text after
            // the seconds is ignored by parse.
            val date: Date = parser.parse(dateString) ?: return ""
            val now = Date()
            val formatterYear = SimpleDateFormat("yyyy", Locale.TAIWAN)
            val formatterMonth = SimpleDateFormat("M", Locale.TAIWAN)
            val formatterDay = SimpleDateFormat("dd", Locale.TAIWAN)
            val formatterHour = SimpleDateFormat("H", Locale.TAIWAN)
            val formatterMinute = SimpleDateFormat("m", Locale.TAIWAN)
            // Today gives hour:minute without padding (09:05 becomes 9:5), this year gives
            // month/day with a two-digit day, and other years give year/month/day.
            return when {
                formatterYear.format(date) == formatterYear.format(now) &&
                        formatterMonth.format(date) == formatterMonth.format(now) &&
                        formatterDay.format(date) == formatterDay.format(now) ->
                    "${formatterHour.format(date)}:${formatterMinute.format(date)}"
                formatterYear.format(date) == formatterYear.format(now) ->
                    "${formatterMonth.format(date)}/${formatterDay.format(date)}"
                else ->
                    "${formatterYear.format(date)}/${formatterMonth.format(date)}/${formatterDay.format(date)}"
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 每隔一段時間發出當前流水號
     */
    fun tickerFlow(interval: Long, timeUnit: TimeUnit, immediate: Boolean): Flow<Long> {
        return flow {
            // The interval is converted to milliseconds for delay; sub-millisecond units are
            // truncated, e.g. 1500 microseconds becomes 1 ms and anything under 1 ms becomes 0.
            val period: Long = when (timeUnit) {
                TimeUnit.MICROSECONDS -> interval / 1000
                TimeUnit.NANOSECONDS -> interval / 1000/ 1000
                TimeUnit.MILLISECONDS -> interval
                TimeUnit.SECONDS -> interval * 1000
                TimeUnit.MINUTES -> interval * 60 * 1000
                TimeUnit.HOURS -> interval * 3600 * 1000
                TimeUnit.DAYS -> interval * 86400 * 1000
            }
            var count = 0L
            // With immediate, 0 is emitted at once and the first delayed value is 1; otherwise 0
            // arrives after one period.
            if (immediate) {
                emit(count)
                count++
            }
            // The loop never exits by itself; the flow stops only when the collector is cancelled,
            // which delay observes.
            while(true) {
                delay(period)
                emit(count)
                count++
            }
        }
    }

    /**
     * 與系統目前時間比較年、月、日，判斷是否為同一天
     */
    fun isSameDay(timeInMillis: Long): Boolean {
        // Compares calendar year, month and day in the default time zone.
        val calendar = Calendar.getInstance(Locale.TAIWAN)
        calendar.time = Date(timeInMillis)
        val now = Calendar.getInstance(Locale.TAIWAN)
        now.time = Date(System.currentTimeMillis())
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
    }
}
