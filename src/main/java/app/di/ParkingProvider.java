package app.di;

import android.content.Context;
import app.owner.OwnerCouponProvider;
import qj.c_2;
import qj.d_2;

public abstract class ParkingProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideOwnerCouponProvider(context) to OwnerCouponProvider.
     */
    public static OwnerCouponProvider provide(AppModule module, Context context) {
        return (OwnerCouponProvider) c_2.d(module.provideOwnerCouponProvider(context));
    }
}
