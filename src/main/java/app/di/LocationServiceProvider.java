package app.di;

import app.mapdisplay.SettingsFlagAccessor;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class LocationServiceProvider implements ProvidesFactory<SettingsFlagAccessor> {
  public static SettingsFlagAccessor provideLocationService(AppModule instance) {
    // No inputs; provideVrTtsEngineSource alone supplies the SettingsFlagAccessor.
    return Preconditions.checkNotNull(instance.provideVrTtsEngineSource());
  }
}
