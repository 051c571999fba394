/*
 * Lists how an activity was entered; fromIndex turns a stored ordinal back into a value, giving
 * DEFAULT for any index outside 0 to 6.
 */
package com.tortafen.ui

enum class EntryType {
    ENTRY_TYPE_DEFAULT,
    ENTRY_TYPE_GO_HOME,
    ENTRY_TYPE_SETTING_HOME,
    ENTRY_TYPE_GO_COMPANY,
    ENTRY_TYPE_SETTING_COMPANY,
    ENTRY_TYPE_TRIP,
    ENTRY_TYPE_GROUP;

    companion object {

        fun fromIndex(index: Int): EntryType {
            return values().getOrElse(index) { ENTRY_TYPE_DEFAULT }
        }
    }
}
