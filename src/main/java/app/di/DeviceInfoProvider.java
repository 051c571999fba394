package app.di;

import app.logs.ContextItemLoader;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class DeviceInfoProvider implements ProvidesFactory<ContextItemLoader> {
  public static ContextItemLoader provideDeviceInfo(AppModule instance) {
    // No inputs; provideDisplayHelper alone supplies the ContextItemLoader returned.
    return Preconditions.checkNotNull(instance.provideDisplayHelper());
  }
}
