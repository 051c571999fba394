package app.di;

import app.navi.core.ReceiptSyncManager;
import app.startup.SubscriptionManager;
import qj.c_2;
import qj.d_2;

public abstract class TrafficInfoProvider implements d_2 {
    /**
     * Takes the app.startup SubscriptionManager and casts the c_2.d result to ReceiptSyncManager.
     */
    public static ReceiptSyncManager provide(AppModule module, SubscriptionManager receiptManager) {
        return (ReceiptSyncManager) c_2.d(module.provideReceiptSyncManager(receiptManager));
    }
}
