package app.billing2;

import tk.EnumEntries;
import tk.EnumEntriesFactory;

public enum SubscriptionOffer {
    SUBSCRIBE_NOW,
    FREE_ONE_MONTH;

    /**
     * Built once from values(), so the entries follow declaration order.
     */
    private static final EnumEntries<SubscriptionOffer > lookup =
            EnumEntriesFactory.enumEntries(SubscriptionOffer.values());
}
