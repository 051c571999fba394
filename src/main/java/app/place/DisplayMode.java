package app.place;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Three modes in fixed declaration order; MODE_REGISTRY mirrors that order.
 */
public enum DisplayMode {
    ANDROID_AUTO,
    NORMAL,
    SELECT_POI;

    private static final EnumEntries MODE_REGISTRY = EnumEntriesFactory.enumEntries(values());
}
