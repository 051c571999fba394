/*
 * Names two ways a submission can be made as a plain enum.
 */
package app.car.screen;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubmitMode {
    LocalEmptyFallback,
    ExplicitSubmit;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
