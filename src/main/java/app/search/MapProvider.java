/*
 * Lists the two map providers, each carrying a lowercase string key exposed through getKey;
 * entries holds them as Kotlin EnumEntries.
 */
package app.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapProvider {
    Altavo("altavo"),
    Google("google");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String key;

    private MapProvider(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
