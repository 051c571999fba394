/*
 * Names two route options, MAINTAIN_ROUTE and AVOID_HOV, which carry no data.
 */
package app.ui.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RouteOption {
    MAINTAIN_ROUTE,
    AVOID_HOV;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
