/*
 * Enumerates owner service types, each keyed by an integer code.
 */
package com.tortafen.model.owner

enum class OwnerServiceType(val value: Int) {
    IN_APP(0),
    OPEN_WEB_INNER(1),
    OPEN_WEB_OUTER(2),
    OUTER_IGNORE_PROMPT(3);

    companion object OwnerServiceTypeLookup {
        fun fromValue(value: Int): OwnerServiceType? {
            OwnerServiceType.values().forEach {
                if (value == it.value) {
                    return it
                }
            }
            // Unlike ViewModeEnum.fromValue, an unknown code gives null rather than a default.
            return null
        }
    }
}
