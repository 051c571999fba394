package app.fuel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun OilPriceData.formatDate(includeYear: Boolean): String {

    val df = SimpleDateFormat(if (includeYear) {
        "yyyy/MM/dd"
    } else {
        /*no year.*/
        "MM/dd"
    }, Locale.TAIWAN)

    // Shift by UTC+8 and format in GMT to get the local date.
    var epochTime = startDate
    // Example: startDate 0 becomes 28800 s, then 28800000 ms, which formats as 1970/01/01 in GMT.
    epochTime += 8 * 3600
    // Date takes milliseconds, and startDate is in seconds.
    epochTime *= 1000
    df.timeZone = TimeZone.getTimeZone("GMT")

    return df.format(Date(epochTime))
}

fun OilPriceData.isForecastZero(): Boolean =
    forecast == 0
