/*
 * Provides the app.startup SubscriptionManager, a different type from app.parking's.
 */
package app.di;

import app.startup.SubscriptionManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CommunityProvider implements Factory {
    /**
     * Calls provideBillingReceiptManager on each invocation; a null result throws
     * NullPointerException.
     */
    public static SubscriptionManager provide(AppModule module) {
        return (SubscriptionManager) Preconditions.checkNotNullFromProvides(module.provideBillingReceiptManager());
    }
}
