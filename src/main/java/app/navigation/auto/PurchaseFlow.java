/*
 * Three states in declaration order, IDLE first and PURCHASE_COMPLETED last; entries mirrors
 * values().
 */
package app.navigation.auto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseFlow {
    IDLE,
    WAITING_FOR_PURCHASE,
    PURCHASE_COMPLETED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
