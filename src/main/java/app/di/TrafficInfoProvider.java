/*
 * Feeds the app.startup SubscriptionManager type that CommunityProvider supplies into AppModule
 * and returns a ReceiptSyncManager; nothing is cached, and a null module result throws
 * NullPointerException.
 */
package app.di;

import app.navi.core.ReceiptSyncManager;
import app.startup.SubscriptionManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficInfoProvider implements Factory {
    /**
     * Takes the app.startup SubscriptionManager and casts the Preconditions.checkNotNullFromProvides result to ReceiptSyncManager.
     */
    public static ReceiptSyncManager provide(AppModule module, SubscriptionManager receiptManager) {
        return (ReceiptSyncManager) Preconditions.checkNotNullFromProvides(module.provideInfoMainRepository(receiptManager));
    }
}
