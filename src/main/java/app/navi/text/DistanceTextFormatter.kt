/*
 * Turns an OilPriceData's change into localized text, then adds a yearless date and a label
 * template to that text.
 */
package app.navi.text

import android.content.Context
import app.fuel.OilPriceData
import app.fuel.formatDate
import app.fuel.isForecastZero
import kf.StringRes
import kotlin.math.abs

fun OilPriceData.formatDistance(context: Context) = with(context) {
    when {
        // The absolute value is passed, so the template carries the direction: a change of -3
        // picks decrease with "3".
        change > 0 -> getString(StringRes.increase, abs(change).toString())
        change < 0 -> getString(StringRes.decrease, abs(change).toString())
        else -> getString(StringRes.noChange)
    }
}

fun OilPriceData.formatDistanceWithLabel(context: Context) = with(context) {
    // A zero forecast picks the forecastDistance template. Otherwise the plain distance template
    // is used, with the same arguments.
    if (isForecastZero()) {
        getString(StringRes.forecastDistance, formatDate(includeYear = false), formatDistance(context))
    } else {
        getString(StringRes.distance, formatDate(includeYear = false), formatDistance(context))
    }
}
