package app.di;

import app.sdk.PluginHost;
import app.sdk.StartupRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class BillingProvider implements Factory<StartupRepository> {
  public static StartupRepository provideBilling(AppModule instance, PluginHost in2) {
    // The PluginHost goes to provideStartupRepository; the returned StartupRepository is
    // null-checked.
    return Preconditions.checkNotNull(instance.provideStartupRepository(in2));
  }
}
