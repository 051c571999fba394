/*
 * Returns the ContextItemLoader made by AppModule.provideDisplayHelper, which takes no input. A
 * null value raises NullPointerException.
 */
package app.di;

import app.logs.ContextItemLoader;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DeviceInfoProvider implements Factory<ContextItemLoader> {
  public static ContextItemLoader provideDeviceInfo(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDisplayHelper());
  }
}
