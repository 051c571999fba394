package app.di;

import app.navi.core.SmartTripStore;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class ConnectivityProvider implements ProvidesFactory<SmartTripStore> {
  public static SmartTripStore provideConnectivity(AppModule instance) {
    // No inputs; provideTripSettingStore alone supplies the SmartTripStore returned.
    return Preconditions.checkNotNull(instance.provideTripSettingStore());
  }
}
