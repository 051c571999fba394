/*
 * Five selection kinds, with a Kotlin EnumEntries list built from values() and kept in typeLookup.
 */
package app.selection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectionType {
    TYPE_GOTO_ROUTING,
    TYPE_SELECTED_ROUTING_ACTION,
    TYPE_SELECTED_HOME_OFFICE,
    TYPE_SELECTED_TRIP,
    TYPE_SELECTED_GROUP;

    private static final EnumEntries typeLookup = EnumEntriesKt.enumEntries(values());
}
