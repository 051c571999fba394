/*
 * Two offer constants, SUBSCRIBE_NOW and FREE_ONE_MONTH, with a private Kotlin entries list.
 */
package app.billing2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionOffer {
    SUBSCRIBE_NOW,
    FREE_ONE_MONTH;

    private static final EnumEntries<SubscriptionOffer > lookup =
            EnumEntriesKt.enumEntries(SubscriptionOffer.values());
}
