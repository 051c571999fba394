package app.di;

import app.parking.SubscriptionManager;
import app.parking.SubscriptionRepository;
import qj.c_2;
import qj.d_2;

public abstract class MapMatchProvider implements d_2 {
    /**
     * Returns the app.parking SubscriptionManager, not the app.startup one, built from the
     * repository.
     */
    public static SubscriptionManager provide(AppModule module, SubscriptionRepository membersRepository) {
        return (SubscriptionManager) c_2.d(module.provideParkingSubscriptionManager(membersRepository));
    }
}
