/*
 * Returns app.parking.SubscriptionManager, a different type from the app.startup one that
 * CommunityProvider provides, built from a SubscriptionRepository.
 */
package app.di;

import app.parking.SubscriptionManager;
import app.parking.SubscriptionRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapMatchProvider implements Factory {
    /**
     * A null result from provideGuideStatusRepository throws NullPointerException.
     */
    public static SubscriptionManager provide(AppModule module, SubscriptionRepository membersRepository) {
        return (SubscriptionManager) Preconditions.checkNotNullFromProvides(module.provideGuideStatusRepository(membersRepository));
    }
}
