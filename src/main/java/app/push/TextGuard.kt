/*
 * Returns any text passed to guardText unchanged.
 */
package app.push

object TextGuard {
    fun guardText(text: String): String = text
}
