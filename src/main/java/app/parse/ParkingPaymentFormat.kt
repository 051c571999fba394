/*
 * Formats a payment amount as a dollar sign followed by the amount's string form, with no further
 * formatting.
 */
package app.parse

import com.tortafen.model.webdata.response.ParkingPaymentHistory

fun ParkingPaymentHistory.formatAmount(): String {
    return "$" + this.amount
}
