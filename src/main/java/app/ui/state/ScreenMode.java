/*
 * Gives each of three screen layouts five fixed flags, set once in the constructor, for map, list,
 * toolbar and status visibility plus a compact layout.
 */
package app.ui.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenMode {
    /**
     * All three modes show the map and toolbar, only FULL_SCREEN shows the list and status, and
     * only SMALL_SCREEN is compact, which is its sole difference from TOOLBAR_SCREEN.
     */
    FULL_SCREEN(true, true, true, true, false),
    SMALL_SCREEN(true, false, true, false, true),
    TOOLBAR_SCREEN(true, false, true, false, false);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final boolean mapVisible;
    private final boolean listVisible;
    private final boolean toolbarVisible;
    private final boolean statusVisible;
    private final boolean compactLayout;

    ScreenMode(boolean mapVisible, boolean listVisible, boolean toolbarVisible, boolean statusVisible,
            boolean compactLayout) {
        this.mapVisible = mapVisible;
        this.listVisible = listVisible;
        this.toolbarVisible = toolbarVisible;
        this.statusVisible = statusVisible;
        this.compactLayout = compactLayout;
    }
}
