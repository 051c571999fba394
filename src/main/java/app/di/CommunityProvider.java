package app.di;

import app.startup.SubscriptionManager;
import qj.c_2;
import qj.d_2;

public abstract class CommunityProvider implements d_2 {
    /**
     * Returns the app.startup SubscriptionManager, which is distinct from the app.parking one.
     */
    public static SubscriptionManager provide(AppModule module) {
        return (SubscriptionManager) c_2.d(module.provideSubscriptionManager());
    }
}
