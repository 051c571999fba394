/*
 * Names the two reroute triggers, ON_ROUTE_FAIL and ON_USER_CANCEL, which carry no data.
 */
package app.ui.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RerouteAction {
    ON_ROUTE_FAIL,
    ON_USER_CANCEL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
