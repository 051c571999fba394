package app.di;

import app.sdk.PluginHost;
import app.sdk.StartupRepository;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class BillingProvider implements ProvidesFactory<StartupRepository> {
  public static StartupRepository provideBilling(AppModule instance, PluginHost in2) {
    // The PluginHost goes to provideGroupDataSource; the returned StartupRepository is
    // null-checked.
    return Preconditions.checkNotNull(instance.provideGroupDataSource(in2));
  }
}
