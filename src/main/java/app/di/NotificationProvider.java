package app.di;

import app.parking.BillingGateway;
import qj.c_2;
import qj.d_2;

public abstract class NotificationProvider implements d_2 {
    /**
     * Returns provideBillingGateway() through c_2.d, cast to BillingGateway.
     */
    public static BillingGateway provide(AppModule module) {
        return (BillingGateway) c_2.d(module.provideBillingGateway());
    }
}
