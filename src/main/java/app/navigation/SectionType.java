/*
 * Four road section kinds, where NONE is kept apart from NORMAL for the no-data case; the static
 * block wraps values() in an EnumEntries list at class load.
 */
package app.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 路段型態
 */
public enum SectionType {
    /**
     * 正常(非測速路段)
     */
    NORMAL,

    /**
     * 平均測速路段
     */
    SECTION_NORMAL,

    /**
     * 隧道平均測速
     */
    SECTION_TUNNEL,

    /**
     * 無任何資料
     */
    NONE;

    private static final EnumEntries entries;

    static {
        SectionType[] constants = values();
        entries = EnumEntriesKt.enumEntries(constants);
    }
}
