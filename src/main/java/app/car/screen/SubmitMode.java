package app.car.screen;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * The two constants carry no data, so callers can rely only on which one they hold.
 */
public enum SubmitMode {
    LocalEmptyFallback,
    ExplicitSubmit;

    private static final EnumEntries entries = EnumEntriesFactory.entriesOf(values());
}
