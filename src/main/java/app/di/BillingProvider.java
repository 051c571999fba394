package app.di;

import app.sdk.OilPriceDataSource;
import app.sdk.OilPriceRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class BillingProvider implements Factory<OilPriceRepository> {
  public static OilPriceRepository provideBilling(AppModule instance, OilPriceDataSource in2) {
    // The OilPriceDataSource goes to provideStartupRepository; the returned OilPriceRepository is
    // null-checked.
    return Preconditions.checkNotNull(instance.provideStartupRepository(in2));
  }
}
