/*
 * Five states; ordinals run from IDLE at 0 to READY at 4, and entries mirrors values().
 */
package app.navigation.auto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseState {
    IDLE,
    WAITING_PREREQUISITES,
    STARTING_ENGINE_TIMER,
    WAITING_ENGINE_TIMER_INITIALIZED,
    READY;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
