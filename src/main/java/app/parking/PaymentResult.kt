/*
 * Sealed payment outcome type, with PaymentResultNone as a singleton case.
 */
package app.parking

sealed class PaymentResult {
    object PaymentResultNone : PaymentResult()
}
