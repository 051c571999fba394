package app.aspect;

import tk.EnumEntries;
import tk.EnumEntriesFactory;

public enum AspectRatio {
    LAND_16_9, PORTRAIT_9_16;

    /**
     * Built once from values(), so the entries follow declaration order.
     */
    private static final EnumEntries<AspectRatio> lookup =
            EnumEntriesFactory.enumEntries(AspectRatio.values());
}
