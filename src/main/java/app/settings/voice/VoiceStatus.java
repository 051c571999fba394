/*
 * Three status values; entries holds them in declaration order, NO_MEMBER first, HAS_ACTIVE last.
 */
package app.settings.voice;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VoiceStatus {
    NO_MEMBER,
    NOT_YET_PICK_UP,
    HAS_ACTIVE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
