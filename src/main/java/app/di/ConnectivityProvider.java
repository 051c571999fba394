/*
 * Yields a SmartTripStore from AppModule.provideTripSettingStore, which takes no arguments, and
 * throws NullPointerException if that returns null.
 */
package app.di;

import app.navi.core.SmartTripStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ConnectivityProvider implements Factory<SmartTripStore> {
  public static SmartTripStore provideConnectivity(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTripSettingStore());
  }
}
