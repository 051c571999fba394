package kf

import com.tortafen.naviking.telemetrics.R

/** Strings of the oil price change line. */
object StringRes {
    val increase = R.string.oil_price_increase
    val decrease = R.string.oil_price_decrease
    val noChange = R.string.oil_price_no_change
    val forecastDistance = R.string.oil_forecast_change
    val distance = R.string.oil_price_change
}
