/*
 * A category name counts as expired only when it matches an entry and currentVer is below that
 * entry's version.
 */
package com.tortafen.utility

class ExpiryChecker(private val currentVer: Long) {

    private val entries = arrayOf(
        FilterData("北基", 20210901)
    )

    fun isKindExpired(kind2Name: String): Boolean {
        entries.forEach { data ->
            if (kind2Name == data.kind2Name && currentVer < data.supportedMapVersion)
                return true
        }
        return false
    }
}
