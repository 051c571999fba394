/*
 * Maps string login codes to methods, and any unmatched value, such as "4", falls back to DEVICE.
 */
package app.account.billing

enum class LoginMethod(val value: String) {
    FACEBOOK("1"),
    PHONE("2"),
    DEVICE("3"),
    APPLE("6");

    companion object {
        fun fromValue(value: String): LoginMethod {
            return entries.find { it.value == value } ?: DEVICE
        }
    }
}
