/*
 * An infix test of whether a channel's code equals a raw integer, as in GooglePlay matches 1.
 */
package app.account.billing

infix fun BillingChannel.matches(code: Int): Boolean = this.code == code
