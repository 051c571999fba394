/*
 * Defines billing channels keyed by an integer code. fromCode returns the first entry with that
 * code and falls back to Unknown, so fromCode(3) gives Unknown.
 */
package app.account.billing

import java.util.NoSuchElementException

enum class BillingChannel(val code: Int) {
    GooglePlay(1),
    OfficialTicket(5),
    ChtBillingCode(6),
    Unknown(-1);

    companion object {
        fun fromCode(code: Int): BillingChannel {
            return try {
                BillingChannel.entries.first { it.code == code }
            } catch (e: NoSuchElementException) {
                Unknown
            }
        }
    }
}
