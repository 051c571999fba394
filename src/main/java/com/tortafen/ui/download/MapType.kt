/*
 * Looks up map kinds by integer code; an unmatched code, such as 1, resolves to UNKNOWN.
 */
package com.tortafen.ui.download

enum class MapType(val code: Int) {
    UNKNOWN(0),
    MAP(2),
    VR(3),
    VR_MAP_UPDATE(4);

    companion object {
        fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
