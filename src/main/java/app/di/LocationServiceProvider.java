/*
 * Supplies a SettingsFlagAccessor from AppModule.provideVrTtsEngineSource, which needs no
 * arguments. A null result throws NullPointerException.
 */
package app.di;

import app.mapdisplay.SettingsFlagAccessor;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocationServiceProvider implements Factory<SettingsFlagAccessor> {
  public static SettingsFlagAccessor provideLocationService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideVrTtsEngineSource());
  }
}
