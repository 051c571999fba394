/*
 * Turns a SettingsFlagAccessor into a PreferenceStore by calling
 * AppModule.provideNaviTtsDataSource. Preconditions.checkNotNull throws NullPointerException on a
 * null result.
 */
package app.di;

import app.license.PreferenceStore;
import app.mapdisplay.SettingsFlagAccessor;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VehicleProfileProvider implements Factory<PreferenceStore> {
  public static PreferenceStore provideVehicleProfile(AppModule instance,
      SettingsFlagAccessor in2) {
    return Preconditions.checkNotNull(instance.provideNaviTtsDataSource(in2));
  }
}
