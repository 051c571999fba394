/*
 * Turns a Context into an OwnerCouponProvider through AppModule; nothing is cached between calls,
 * and a null from the module throws NullPointerException during injection.
 */
package app.di;

import android.content.Context;
import app.owner.OwnerCouponProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ParkingProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideLocationServices(context) to OwnerCouponProvider.
     */
    public static OwnerCouponProvider provide(AppModule module, Context context) {
        return (OwnerCouponProvider) Preconditions.checkNotNullFromProvides(module.provideLocationServices(context));
    }
}
