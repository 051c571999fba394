/*
 * Looks up screen states by integer code; codes outside 0 to 2, such as 5, give UNKNOWN.
 */
package com.tortafen.ui.download

enum class ScreenState(val code: Int) {
    UNKNOWN(0),
    OPENING(1),
    SETTINGS(2);

    companion object {
        fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
