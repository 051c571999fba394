/*
 * Maps provider labels to enum constants, matching case-insensitively, and gives null for unknown
 * labels.
 */
package app.parse

enum class Provider(val label: String) {
    ALTAVO("altavo"),
    GOOGLE("google");

    companion object {
        fun fromLabel(type: String): Provider? {
            return entries.firstOrNull { it.label.equals(type, ignoreCase = true) }
        }
    }
}
