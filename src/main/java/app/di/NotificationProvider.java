/*
 * Supplies a BillingGateway from AppModule; each call invokes the module again, and Dagger's null
 * check throws NullPointerException rather than returning null.
 */
package app.di;

import app.parking.BillingGateway;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NotificationProvider implements Factory {
    /**
     * Returns provideBillingRepository() through Preconditions.checkNotNullFromProvides, cast to BillingGateway.
     */
    public static BillingGateway provide(AppModule module) {
        return (BillingGateway) Preconditions.checkNotNullFromProvides(module.provideBillingRepository());
    }
}
